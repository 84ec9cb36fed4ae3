/*
 * Checks the two question loaders against the bundled data. questionsFromExcel reads sheet.xls
 * into a map from module name to questions in sheet order, and questions reads a CSV into a flat
 * list. Answer keys are 1-based while getAnswerOption is 0-based, so key 3 names the option at
 * index 2.
 */
package com.dravenix.adhaarcardlitehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QuestionLoadersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void excelSkipsHeaderRowsGroupsBySheetOrderAndStopsAtTheFirstEmptyQuestion() throws Exception {
        HashMap<String, ArrayList<Question>> modules = QuestionLoaders.questionsFromExcel(context);
        // sheet.xls repeats its "SrNo" header before each module, and a row after the empty
        // question names the module "Notes".
        assertEquals(3, modules.size());
        // Rows after the first empty question are not read, so the module they name never appears.
        assertFalse(modules.containsKey("Notes"));
        ArrayList<Question> update = modules.get("Update");
        assertEquals(4, update.size());
        assertEquals("Which detail can be updated online with an OTP?", update.get(0).getQuestion());
        assertEquals("What is given after an update request?", update.get(3).getQuestion());
        assertEquals(3, update.get(0).getAnswerKey());
        assertEquals("Fingerprints", update.get(0).getAnswerOption(0));
        assertEquals("Photograph", update.get(0).getAnswerOption(3));
        assertEquals("Update", update.get(0).getModule());
        // The image tag stays in the loaded text; the study page shows the text before the tag and
        // the picture in a separate view.
        assertEquals("Which document is shown in the picture? <img>card.png</img>",
                modules.get("Enrolment").get(4).getQuestion());
    }

    @Test
    public void csvReadsLinesOfEightFieldsAndSkipsOthers() throws Exception {
        ArrayList<Question> questions = QuestionLoaders.questions(context);
        // The fourth line has a comma inside its question, so it splits into nine fields.
        assertEquals(3, questions.size());
        Question second = questions.get(1);
        assertEquals("How many digits does an Aadhaar number have?", second.getQuestion());
        assertEquals("10", second.getAnswerOption(0));
        assertEquals("16", second.getAnswerOption(3));
        // Key 2 names index 1, so with "10" at index 0 the answer is the second option.
        assertEquals(2, second.getAnswerKey());
    }
}
