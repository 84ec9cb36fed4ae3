/*
 * Shows one multiple-choice practice question at a time, colours the tapped option green or red
 * against the question's answer key, and lets the user step forward, step back or jump to a
 * question through a seek-bar dialog. Position state lives in inherited fields (m_QuestionIndices,
 * m_CurrentQuestionIndex, m_LastModule) and in the private "PracticeActivity" preferences file.
 * onPause writes them through the inherited save, and onCreate reads them back. onCreate always
 * shows the first position, then offers to resume only when a positive saved position exists for
 * the same module the screen was opened with. loadQuestion is the override that draws a question's
 * text, optional image, counter and options.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class PracticeActivity extends CommonActivity {
    /**
     * Preference key for the saved position; it is read with a default of 0, so 0 counts as
     * nothing to resume.
     */
    final String CURRENT_QUESTION = "CURRENT_QUESTION";
    /**
     * Both onPause and onCreate open this same private file, which is what lets a saved position
     * be found again.
     */
    final String PREFERENCE_FILE_NAME = "PracticeActivity";

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(
                PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Whatever the inherited save puts into the editor is written by commit, which writes
        // synchronously before onPause returns.
        save(editor);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        loadAd();
        final SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(
                PREFERENCE_FILE_NAME,
                MODE_PRIVATE
        );

        try {
            // Exceptions are only printed, so the rest of onCreate still runs when init fails.
            init(savedInstanceState, sharedPrefs);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays empty when the intent carries no extras; that value then matches only an empty
        // LAST_MODULE.
        String module = "";
        // Read on recreation too, so turning the screen offers to resume the same module.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            module = extras.getString("module");
        }

        // Read before the first question is drawn, so the comparison below uses the module from
        // the previous session.
        m_LastModule = sharedPrefs.getString("LAST_MODULE", "");
        final int savedQuestionNumber = sharedPrefs.getInt(CURRENT_QUESTION, 0);
        // Position 0 is drawn at once, so the screen already has a question behind the resume
        // dialog and keeps it if the user answers No.
        m_CurrentQuestionIndex = 0;
        try {
            loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: saved position 5, intent module "A", LAST_MODULE "A" gives the dialog. If the
        // intent says "B", no dialog is shown and m_LastModule becomes "B".
        if (savedQuestionNumber > 0 && module.equals(m_LastModule)) {
            //Show Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.practice) + " " + getResources().getString(R.string.test));
            builder.setMessage(R.string.msg_do_want_to_continue_body);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // load restores the position from the same preferences. The clamp keeps it
                    // inside the list if the list is now shorter: a saved 12 with 10 questions
                    // becomes index 9.
                    load(sharedPrefs);
                    if (m_CurrentQuestionIndex >= m_QuestionIndices.size()) {
                        m_CurrentQuestionIndex = m_QuestionIndices.size() - 1;
                    }
                    try {
                        loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();
        } else {
            m_LastModule = module;
        }

        final Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen the user must confirm the skip. Yes reloads the banner and
                // calls showAdd, not the nextQuestion used on the answered path, then clears the
                // choice.
                if (!isChecked()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
                    builder.setTitle(getResources().getString(R.string.msg_skip_question_title));
                    builder.setMessage(getResources().getString(R.string.msg_skip_question_body));
                    builder.setPositiveButton(
                            getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadAd();
                                    try {
                                        showAdd();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    resetRadioButtons();
                                }
                            });
                    builder.setNegativeButton(
                            getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create();
                    builder.show();
                } else {
                    loadAd();
                    try {
                        nextQuestion();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Clearing the check makes isChecked false for the next question; option
                    // colours are reset separately in loadQuestion.
                    resetRadioButtons();
                }
            }
        });

        Button btnPrev = findViewById(R.id.btnPrev);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-before-skip rule as Next, but going back reloads no banner and
                // calls prevQuestion on both paths.
                if (!isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
                    builder.setTitle(R.string.msg_skip_question_title);
                    builder.setMessage(getResources().getString(R.string.msg_skip_question_body));
                    builder.setPositiveButton(
                            getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        prevQuestion();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    resetRadioButtons();
                                }
                            });
                    builder.setNegativeButton(
                            getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.create();
                    builder.show();
                } else {
                    try {
                        prevQuestion();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    resetRadioButtons();
                }
            }
        });
    }

    /**
     * Builds a go-to dialog whose seek bar is zero-based while the text box shows one-based
     * numbers. For example, with 20 questions the bar runs 0 to 19 and shows "1" to "20". The Go
     * button passes the zero-based progress to loadQuestionByNumber, reloads the banner and closes
     * the dialog.
     */
    public void openGoToDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_goto, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        final SeekBar seekBar = layout.findViewById(R.id.seekBar);
        seekBar.setMax(m_TotalQuestions - 1);
        final Button btnGoTo = layout.findViewById(R.id.btnGoToDialog);
        final EditText txtQuestion = layout.findViewById(R.id.txtQuestion);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the text box one above the bar position, e.g. progress 4 shows "5".
                txtQuestion.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The text is also set directly below, because setProgress does not fire the listener when
        // the value is unchanged, for example when it is already at 0.
        seekBar.setProgress(m_CurrentQuestionIndex);
        txtQuestion.setText(String.valueOf(m_CurrentQuestionIndex + 1));

        btnGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadQuestionByNumber(seekBar.getProgress());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadAd();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Casts every child of the options group to RadioButton, so the layout must hold only radio
     * buttons there. It returns true as soon as one is checked.
     */
    boolean isChecked() {
        boolean flag = false;
        RadioGroup radioGroup = findViewById(R.id.options);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Asks for a fresh banner each time; called on create, on Next, on a confirmed skip and after
     * a go-to.
     */
    void loadAd() {
        ((AdView) findViewById(R.id.adViewPractice)).loadAd(
                new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build()
        );
    }

    void resetRadioButtons() {
        ((RadioGroup) findViewById(R.id.options)).clearCheck();
    }

    @Override
    protected void loadQuestion(final Question question) throws IOException {
        TextView showQuestion = findViewById(R.id.question);
        final TextView txtAnswerTip = findViewById(R.id.answerTip);
        TextView winTitle = findViewById(R.id.winTitle);

        txtAnswerTip.setVisibility(View.INVISIBLE);

        //Check if Image path present
        String qstn = question.getQuestion();
        // Everything from "<img>" onward is treated as an image reference handed to findImagePath.
        // Only the text before the tag is shown, even when no image path is found.
        int imgTagLocation = qstn.indexOf("<img>");
        ImageView imgView = findViewById(R.id.questionImageView);
        imgView.setVisibility(View.GONE);
        if (imgTagLocation >= 0) {
            String questionHtml = qstn.substring(0, imgTagLocation);
            String imgPath = findImagePath(qstn.substring(imgTagLocation));
            if (imgPath != "") {
                imgView.setVisibility(View.VISIBLE);
                imgView.requestLayout();
                // The path is resolved under the app's assets "images/" folder. The stream is
                // closed once the drawable has been decoded from it.
                InputStream stream = getAssets().open("images/" + imgPath);
                imgView.setImageDrawable(Drawable.createFromStream(stream, null));
                stream.close();
                // Full width and wrapped height with FIT_XY stretches the image to fill the width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                imgView.setLayoutParams(params);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            qstn = questionHtml;
        }
        showQuestion.setText(qstn);
        final TextView questionModule = findViewById(R.id.questionModule);
        questionModule.setText(question.getModule());
        // The counter uses m_CurrentQuestionIndex as it stands when this runs and the size of the
        // shared current list, e.g. index 2 of 10 gives "(3/10)".
        winTitle.setText(
                getResources().getString(R.string.practice) + " (" +
                        String.valueOf(m_CurrentQuestionIndex + 1) + "/" +
                        String.valueOf(QuestionList.getObject().currentQuestionList.size()) + ")");
        RadioGroup radioGroup = findViewById(R.id.options);
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final RadioButton rdo = (RadioButton) radioGroup.getChildAt(i);
            // Resets every option to grey, undoing the green or red left by the previous
            // question's taps.
            rdo.setTextColor(Color.rgb(102, 102, 102));
            rdo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton rdo = (RadioButton) v;
                    String optionId = getResources().getResourceEntryName(v.getId());
                    // The option number comes from the view's resource entry name after its first
                    // underscore, e.g. "option_2" gives 2. Ids must follow that pattern and match
                    // the numbering of the answer key.
                    int id = Integer.parseInt(optionId.split("_")[1]);
                    txtAnswerTip.setVisibility(View.VISIBLE);
                    // Each tap recolours the tapped option and the tip. Earlier wrong taps stay
                    // red until the next question loads.
                    if (id == question.getAnswerKey()) {
                        txtAnswerTip.setTextColor(Color.rgb(0, 102, 51));
                        rdo.setTextColor(Color.rgb(0, 102, 51));
                        txtAnswerTip.setText(getResources().getString(R.string.msg_right_answer));
                    } else {
                        rdo.setTextColor(Color.rgb(255, 0, 0));
                        txtAnswerTip.setTextColor(Color.rgb(255, 0, 0));
                        txtAnswerTip.setText(R.string.msg_wrong_answer);
                    }
                }
            });
            Log.d("Log", String.valueOf(rdo.getId()));
            try {
                // Options with empty text are hidden. The others read like "1) text." with a
                // one-based number.
                if (question.getAnswerOption(i).length() == 0) {
                    rdo.setVisibility(View.GONE);
                } else {
                    rdo.setVisibility(View.VISIBLE);
                }
                rdo.setText(String.valueOf(i + 1) + ") " + question.getAnswerOption(i) + ".");
            } catch (Exception exception) {
                Log.e("LOG", exception.getMessage());
            }
        }
    }
}
