/*
 * Runs a multiple-choice test over question indices kept by CommonActivity, showing one question
 * at a time and handing the score and per-question results to TestResultActivity. onCreate calls
 * init, which cuts the index list to the requested count and loads the current question. The Next
 * button either records a skip after a confirmation dialog or scores the chosen answer, and
 * gotoResultPage ends the test once attempts plus skips reach the total. Tallies and results live
 * in fields and are written to the "TestActivity" preferences in onPause. A resume dialog reads
 * them back when the saved position is non-zero and the module matches.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends CommonActivity {


    /**
     * Preference keys; DETAILS also prefixes the indexed per-question keys such as
     * DETAILS_QUESTION0 and DETAILS_SIZE.
     */
    final String CURRENT_QUESTION = "CURRENT_QUESTION";
    final String SCORE = "SCORE";
    final String ATTEMPTED = "ATTEMPTED";
    final String SKIPPED = "SKIPPED";
    final String DETAILS = "DETAILS";
    final String MODULE = "MODULE";


    /**
     * One entry per answered or skipped question, in the order recorded; its status is -1 for
     * skipped, 0 for wrong and 1 for correct (see addDetails).
     */
    ArrayList<QuestionResult> resultsDetails;
    final String PREFERENCE_FILE_NAME = "TestActivity";

    protected String m_CurrentModule;
    /**
     * Option number taken from the id suffix of the last clicked radio button. It is not reset
     * between questions, so Next uses isChecked, not this value, to decide whether an option was
     * picked.
     */
    protected int m_SelectedAnswer = 1;
    List<Integer>  results = null;
    protected int m_Score = 0;
    protected int m_TotalQuestionsAttempted = 0;
    protected int m_QuestionSkipped = 0;
    protected String details = "";

    protected void onStart() {
        super.onStart();


    }

    /**
     * Base state is saved first, then the tallies, module and per-question results. commit()
     * writes synchronously, so the values are stored before the activity can be killed.
     */
    @Override
    protected void onPause() {
            super.onPause();
            // This is the same private preferences file onCreate reads, so the values written here
            // are what the resume dialog restores.
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(PREFERENCE_FILE_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            save(editor);
            editor.putInt(SCORE, m_Score);
            editor.putInt(ATTEMPTED, m_TotalQuestionsAttempted);
            editor.putInt(SKIPPED, m_QuestionSkipped);
            editor.putString(DETAILS, details);
            editor.putString(MODULE, m_CurrentModule);
            // The list is stored as indexed keys plus a count. The resume path reads exactly that
            // count, so keys left over from a longer earlier list are ignored.
            editor.putInt(DETAILS + "_SIZE", resultsDetails.size());
            for (int i = 0; i < resultsDetails.size(); i++) {
                QuestionResult result = resultsDetails.get(i);
                editor.putString(DETAILS + "_QUESTION" + i, result.getQuestionTxt());
                editor.putInt(DETAILS + "_STATUS" + i, result.getStatus());
                editor.putString(DETAILS + "_ANSWER" + i, result.getCorrectAnswer());
            }
            editor.commit();
        }

    /**
     * The tallies and result list start empty on every creation. The question count and module
     * come from the launch extras, also on recreation.
     */
    protected void init(Bundle savedInstanceState, SharedPreferences prefs) throws IOException {
        super.init(savedInstanceState,prefs);
        resultsDetails = new ArrayList<>();
        m_Score = 0;
        m_TotalQuestionsAttempted = 0;
        m_QuestionSkipped = 0;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            m_TotalQuestions = extras.getInt("questions");
            m_CurrentModule = extras.getString("module");
        }
        Log.d("Log", String.valueOf(m_TotalQuestions));
        // subList keeps only the first m_TotalQuestions indices, as a view of the base list. With
        // 10 requested from 40 indices, only the first 10 are tested. The count must not exceed
        // the list size, or subList throws IndexOutOfBoundsException.
        m_QuestionIndices = m_QuestionIndices.subList(0,m_TotalQuestions);
        loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex).intValue());
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        loadAd();
        View rootView = findViewById(R.id.rootView);
        rootView.setBackgroundColor(Color.WHITE);
        String module = getResources().getString(R.string.all);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            module = extras.getString("module");
        }
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(PREFERENCE_FILE_NAME,MODE_PRIVATE);
        // The saved position and module are read before init runs; init's base call receives the
        // same preferences.
        int q = sharedPref.getInt(CURRENT_QUESTION,0);
        final String lastModule = sharedPref.getString(MODULE,"");
        try {
            init(savedInstanceState, sharedPref);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A saved position outside the current question set cannot be resumed
        if(q > 0 && q >= m_QuestionIndices.size()) {
            q = 0;
        }
        // Resume is offered only for a non-zero position in the same module. Position 0 counts as
        // a fresh start, and gotoResultPage writes 0 when a test completes.
        if(q > 0 && lastModule.equals(module)) {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.test);

            builder.setMessage(R.string.msg_do_want_to_continue_body);

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Base state is restored first, then the tallies. init emptied resultsDetails,
                    // so the loop rebuilds exactly the saved list, and the question at the
                    // restored index replaces the one init showed.
                    load(sharedPref);
                    m_CurrentModule = lastModule;
                    m_Score = sharedPref.getInt(SCORE, 0);
                    m_TotalQuestionsAttempted = sharedPref.getInt(ATTEMPTED, 0);
                    m_QuestionSkipped = sharedPref.getInt(SKIPPED, 0);
                    details = sharedPref.getString(DETAILS, "");
                    int size = sharedPref.getInt(DETAILS + "_SIZE", 0);
                    for (int i = 0; i < size; i++) {
                        resultsDetails.add(new QuestionResult(sharedPref.getString(DETAILS + "_QUESTION" + i, ""),
                                sharedPref.getInt(DETAILS + "_STATUS" + i, 0), sharedPref.getString(DETAILS + "_ANSWER" + i, "")));
                    }

                    try {
                        loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex).intValue());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
            // Declining keeps the fresh state from init; the stored values remain until the next
            // onPause overwrites them.
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            });
            // Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            // Show dialog
            dialog.show();
        }

        Button button = findViewById(R.id.btnNext);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new banner request is made on every press.
                loadAd();


                // An unchecked group is treated as a skip and needs confirmation; otherwise the
                // selected option is scored.
                if(! isChecked()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                        builder.setTitle(R.string.msg_skip_question_title);

                        builder.setMessage(R.string.msg_skip_question_body);

                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    // A status of -1 marks the skip. The record is added before
                                    // the skip counter is incremented.
                                    addDetails(m_CurrentQuestionIndex, -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    showAdd();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                resetRadioButtons();
                                    m_QuestionSkipped++;

                                    try {
                                        loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex).intValue());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                // The completion check runs after every skip, so skipping the last
                                // question also ends the test.
                                gotoResultPage();
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                        // Get the AlertDialog from create()
                        AlertDialog dialog = builder.create();
                        // Show dialog
                        dialog.show();

                } else {
                    try {
                        validateQuestion();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Counts an attempt, records the result, and adds a point when the answer key equals
     * m_SelectedAnswer. addDetails uses the same comparison, so the score added here matches the
     * number of status 1 entries added here.
     */
    void validateQuestion() throws Exception {
        int i = m_CurrentQuestionIndex;
        int questionIndex = m_QuestionIndices.get(i).intValue();
        Question q = QuestionList.getObject().currentQuestionList.get(questionIndex);
        m_TotalQuestionsAttempted++;

        addDetails(i,m_SelectedAnswer);
        if(q.getAnswerKey() == m_SelectedAnswer) {
            m_Score++;
        }
        showAdd();
        resetRadioButtons();
        Log.d("Log", String.valueOf(m_Score));
        gotoResultPage();
    }
    /**
     * Acts only when attempts plus skips equal the requested total; for example, 7 answered and 3
     * skipped out of 10 ends the test. The position is reset to 0 in memory and in the
     * preferences, which onCreate treats as nothing to resume. The tallies and results then go to
     * TestResultActivity as extras, and this activity finishes.
     */
    void gotoResultPage() {
        if((m_TotalQuestionsAttempted+m_QuestionSkipped) == m_TotalQuestions) {
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(PREFERENCE_FILE_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            m_CurrentQuestionIndex = 0;
            editor.putInt(CURRENT_QUESTION, 0);
            editor.commit();
            Intent intent = new Intent(this, TestResultActivity.class);
            intent.putExtra("score",m_Score);
            intent.putExtra("attempted",m_TotalQuestionsAttempted);
            intent.putExtra("skipped",m_QuestionSkipped);
            intent.putExtra("details",details);
            intent.putExtra("resultDetails",resultsDetails);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Scans the options group child by child and stops at the first checked one. Every child must
     * be a RadioButton, or the cast fails.
     */
    boolean isChecked() {
        boolean isChecked = false;
        RadioGroup rg = findViewById(R.id.options);
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton btn = (RadioButton) rg.getChildAt(i);
            if (btn.isChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }
    /**
     * Clearing the check makes isChecked report false for the next question.
     */
    void resetRadioButtons() {
        RadioGroup rg = findViewById(R.id.options);
        rg.clearCheck();
    }

    /**
     * The correct text is read at getAnswerKey()-1 because keys count from 1 and options from 0,
     * so key 3 reads option 2. A selectedResult of -1 records a skip, a value equal to the key
     * records 1, and anything else records 0.
     */
    void addDetails(int questionNumber,int selectedResult) throws Exception {
        int questionIndex = m_QuestionIndices.get(questionNumber).intValue();
        Question q = QuestionList.getObject().currentQuestionList.get(questionIndex);
        String value = q.getAnswerOption(q.getAnswerKey()-1);
        if(selectedResult == -1) {
            resultsDetails.add(new QuestionResult(q.getQuestion(),-1,value));
        }
        else if(selectedResult == q.getAnswerKey()) {
            resultsDetails.add(new QuestionResult(q.getQuestion(),1,value));
        }
        else {
            resultsDetails.add(new QuestionResult(q.getQuestion(),0,value));
        }
    }


    void loadAd(){
        AdView mAdView = findViewById(R.id.adViewTest);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }

    protected void loadQuestion(Question question) throws IOException {
        TextView tView = findViewById(R.id.question);
        TextView winTitleView = findViewById(R.id.winTitle);
        String questionText = question.getQuestion();
        int index = questionText.indexOf("<img>");

        ImageView imageView = findViewById(R.id.questionImageView);
        // The image is hidden first, so a question without the marker never shows the previous
        // picture.
        imageView.setVisibility(View.GONE);
        // Text before "<img>" is shown, and the rest is resolved to an asset under "images/". A
        // marker at position 0 leaves no text, only the image.
        if(index >= 0) {

            final String text = questionText.substring(0,index);
            // This part still starts with the marker and is passed to findImagePath unchanged.
            final String imageAssetPath = questionText.substring(index);
            final String path = findImagePath(imageAssetPath);
            if(path != "") {
                imageView.setVisibility(View.VISIBLE);
                imageView.requestLayout();
                // The stream is closed once the drawable is built. A failure to open the asset
                // propagates to the caller as IOException.
                InputStream stream = getAssets().open("images/"+path);
                Drawable d = Drawable.createFromStream(stream, null);
                stream.close();
                imageView.setImageDrawable(d);
            }
            questionText = text;
        }

        tView.setText(questionText);
        // The title shows a 1-based position; index 2 of 10 gives "(3/10)".
        winTitleView.setText(getResources().getString(R.string.test)+" ("+String.valueOf(m_CurrentQuestionIndex+1)+"/"+String.valueOf(m_TotalQuestions)+")");


        TextView module = findViewById(R.id.questionModule);
        module.setText(question.getModule());

        RadioGroup group = findViewById(R.id.options);
        int optionsCount = group.getChildCount();
        for (int i = 0; i < optionsCount; i++) {
            final RadioButton b = (RadioButton) group.getChildAt(i);
            b.setTextColor(Color.rgb(102, 102, 102));

            if(i==0) {
                // Only the first button gets the selected state, which is separate from checked,
                // so isChecked is not affected.
                b.setSelected(true);
            }
            b.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton rb = (RadioButton) v;
                    // Option ids are named "<prefix>_<number>"
                    String idName = getResources().getResourceEntryName(v.getId());
                    // An id named like x_2 yields 2. This number is compared with getAnswerKey, so
                    // the suffixes must count from 1 like the keys.
                    int num = Integer.parseInt(idName.split("_")[1]);
                    m_SelectedAnswer = num;
                }
            });
            Log.d("Log", String.valueOf(b.getId()));

            try {
                // An empty option hides its button, so a question with fewer options shows fewer
                // choices. An exception from getAnswerOption is logged and leaves the button as it
                // was.
                if(question.getAnswerOption(i).length() == 0){
                    b.setVisibility(View.GONE);
                }
                else {
                    b.setVisibility(View.VISIBLE);
                }
                b.setText(String.valueOf(i+1)+") "+question.getAnswerOption(i)+".");

            }
            catch(Exception e) {
                Log.e("LOG",e.getMessage());
            }
        }
    }

}
