/*
 * Builds questions from two bundled assets. questions reads "QuestionAnswers.csv" into a flat list
 * with no module set. questionsFromExcel reads the first sheet of "sheet.xls" into lists grouped
 * by module. Both read each question with four options and an integer answer key. Errors are only
 * printed, and each method returns whatever it collected before the error.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;

public class QuestionLoaders {
    static ArrayList<Question> questions(Context context) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        ArrayList<Question> result = new ArrayList<>();
        try {
            is = am.open("QuestionAnswers.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                Question question;
                // A plain comma split, so a comma inside any field changes the field count and the
                // row is skipped.
                String[] tokens = line.split(",");
                // Only 8-field rows are used: field 1 is the question, fields 3 to 6 are the
                // options and field 7 is the key. Fields 0 and 2 are ignored.
                if (tokens.length == 8) {
                    question = new Question(4);
                } else {
                    continue;
                }
                question.setQuestion(tokens[1]);
                question.setAnswerOption(0, tokens[3]);
                question.setAnswerOption(1, tokens[4]);
                question.setAnswerOption(2, tokens[5]);
                question.setAnswerOption(3, tokens[6]);
                // A non-numeric key throws and ends the loop, so later rows are lost while earlier
                // ones are kept.
                question.setAnswerKey(Integer.parseInt(tokens[7]));
                result.add(question);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    static HashMap<String, ArrayList<Question>> questionsFromExcel(Context context) {
        InputStream myInput;
        HashMap<String, ArrayList<Question>> result = new HashMap<>();
        try {
            myInput = context.getAssets().open("sheet.xls");
            POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
            Iterator<Row> rowIter = mySheet.rowIterator();
            while (rowIter.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIter.next();
                // Header rows whose first cell reads "SrNo" are skipped wherever they appear.
                if (myRow.getCell(0).toString().equals("SrNo")) {
                    continue;
                }
                String rawQuestion = myRow.getCell(1).toString();
                // The first row with an empty question cell ends reading, so rows after a blank
                // one are ignored.
                if(rawQuestion.isEmpty()) {
                    break;
                }
                String module = myRow.getCell(2).toString();
                // "<br>" markers are removed, but an "<img>" tag is kept for PracticeActivity to
                // split out.
                String question = rawQuestion.replace("<br>", "");
                String rightAnswerOption = myRow.getCell(7).toString().trim();
                // Numeric cells print as decimals, so the key is parsed as a float and truncated:
                // "2.0" becomes 2.
                int rightAnswerKey = (int) Float.parseFloat(rightAnswerOption);
                Question tempQuestion = new Question(4);
                tempQuestion.setQuestion(question);
                tempQuestion.setAnswerKey(rightAnswerKey);
                tempQuestion.setAnswerOption(0, myRow.getCell(3).toString());
                tempQuestion.setAnswerOption(1, myRow.getCell(4).toString());
                tempQuestion.setAnswerOption(2, myRow.getCell(5).toString());
                tempQuestion.setAnswerOption(3, myRow.getCell(6).toString());
                tempQuestion.setModule(module);
                // Questions are grouped by the text of column 2 and keep their sheet order within
                // each module.
                if (!result.containsKey(module)) {
                    result.put(module, new ArrayList<Question>());
                    result.get(module).add(tempQuestion);
                } else {
                    result.get(module).add(tempQuestion);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
