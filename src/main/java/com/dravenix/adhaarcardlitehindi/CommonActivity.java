/*
 * Base class for question screens. It keeps a position in an order list of indices into
 * QuestionList's currentQuestionList and moves through it with next, previous and jump-to-number.
 * Each move hands the chosen Question to the subclass's loadQuestion. init builds the order from
 * the current list, shuffled when requested. save and load persist the position, count, order and
 * last module through SharedPreferences so a subclass can restore progress. showAdd simply
 * advances to the next question.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CommonActivity extends AppCompatActivity {

    protected final String CURRENT_QUESTION_INDEX = "CURRENT_QUESTION";
    protected final String LAST_MODULE = "LAST_MODULE";
    /**
     * Each order entry is stored under INDEX followed by its position, e.g. INDEX0, INDEX1.
     */
    final String INDEX = "INDEX";
    final String INDEX_SIZE = "INDEX_SIZE";
    final String TOTAL = "TOTAL";

    private Date ad_Time = null;
    /**
     * A position in m_QuestionIndices, not an index into the question list.
     */
    protected int m_CurrentQuestionIndex = 0;
    protected int m_TotalQuestions = 0;
    /**
     * Null until init or load fills it; save and navigation read it.
     */
    List<Integer> m_QuestionIndices = null;
    protected String currentModule = "";
    protected String m_LastModule = "";

    protected boolean updateQuestions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showAdd() throws IOException {
        nextQuestion();
    }

    void save(SharedPreferences.Editor editor) {
        editor.putInt(CURRENT_QUESTION_INDEX, m_CurrentQuestionIndex);
        editor.putInt(TOTAL, m_TotalQuestions);
        editor.putInt(INDEX_SIZE, m_QuestionIndices.size());
        // Writes m_TotalQuestions entries, so the order list must hold at least that many; with a
        // total of 3 it writes INDEX0 to INDEX2.
        for (int i = 0; i < m_TotalQuestions; i++) {
            editor.putInt(INDEX + String.valueOf(i), m_QuestionIndices.get(i));
        }
        editor.putString(LAST_MODULE, m_LastModule);
    }

    public void displayAdd() {
    }

    void load(SharedPreferences prefs) {
        m_CurrentQuestionIndex = prefs.getInt(CURRENT_QUESTION_INDEX, 0);
        m_TotalQuestions = prefs.getInt(TOTAL, 0);
        m_LastModule = prefs.getString(LAST_MODULE, getResources().getString(R.string.all));
        // A saved total of 0 leaves the order list as it was.
        if (m_TotalQuestions > 0) {
            m_QuestionIndices = new ArrayList<Integer>();
            for (int i = 0; i < m_TotalQuestions; i++) {
                m_QuestionIndices.add(prefs.getInt(INDEX + String.valueOf(i), 0));
            }
        }
    }

    /**
     * Builds the order 0 to n-1 over currentQuestionList and shuffles it when the "random" extra
     * is true. A recreated screen reads its launch extras again.
     */
    protected void init(Bundle savedInstanceState,SharedPreferences prefs) throws IOException {
        // When no QuestionList object exists, the total and order keep their previous values.
        if (QuestionList.getObject() != null) {

            m_TotalQuestions = QuestionList.getObject().currentQuestionList.size();

            m_QuestionIndices = new ArrayList<Integer>();
            for (int i = 0; i < m_TotalQuestions; i++) {
                m_QuestionIndices.add(i);
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean val = extras.getBoolean("random");
            if (val) {
                // Shuffles positions only; [0,1,2] might become [2,0,1], so position 0 then loads
                // question 2.
                Collections.shuffle(m_QuestionIndices);
            }
        }
    }

    protected abstract void loadQuestion(Question question) throws IOException;

    // Strips a 5-character prefix and a 6-character suffix from the path
    protected String findImagePath(String path) {
        // Paths shorter than 11 characters make substring throw; a 20-character path yields
        // characters 5 to 13.
        int start = 5;
        int end = path.length() - 6;
        return path.substring(start, end);
    }

    protected void loadQuestionByIndex(int quesIndex) throws IOException {
        // The guard checks the current position against the total, while quesIndex itself indexes
        // the question list.
        if (m_TotalQuestions > m_CurrentQuestionIndex) {
            loadQuestion(QuestionList.getObject().currentQuestionList.get(quesIndex));
        }

    }

    void loadQuestionByNumber(int number) throws IOException {
        // Out-of-range numbers are ignored and leave the position unchanged.
        if (number >= 0 && number < m_TotalQuestions) {
            m_CurrentQuestionIndex = number;
            int quesIndex = m_QuestionIndices.get(m_CurrentQuestionIndex);
            loadQuestionByIndex(quesIndex);
        }

    }

    void nextQuestion() throws IOException {
        m_CurrentQuestionIndex++;
        // Clamps at the last position: with 5 questions at position 4, next stays at 4 and reloads
        // that question.
        if (m_CurrentQuestionIndex >= m_TotalQuestions) {
            m_CurrentQuestionIndex = m_TotalQuestions - 1;
        }
        int number = m_QuestionIndices.get(m_CurrentQuestionIndex);
        loadQuestionByIndex(number);
    }

    void prevQuestion() throws IOException {
        m_CurrentQuestionIndex--;
        // Clamps at the first position, so previous at position 0 reloads the first question.
        if (m_CurrentQuestionIndex < 0) {
            m_CurrentQuestionIndex = 0;
        }
        int number = m_QuestionIndices.get(m_CurrentQuestionIndex);
        loadQuestionByIndex(number);
    }
}
