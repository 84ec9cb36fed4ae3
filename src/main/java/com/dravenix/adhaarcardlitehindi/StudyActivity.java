/*
 * Shows study questions one at a time, keeping each answer hidden until its button is pressed, and
 * can resume at a saved position. onCreate reads the saved index and last module from the
 * "StudyActivity" preferences, calls the inherited init and shows the entry at index 0 of
 * m_QuestionIndices. If that saved index is positive and the incoming "module" extra matches the
 * stored module, it asks whether to continue and, on yes, calls load and clamps the index. onPause
 * writes state back through save and commit. The loadQuestion override fills the title counter,
 * the question text, an optional asset image, up to four numbered options and the hidden answer
 * views, and the banner ad is reloaded after each Next, Previous or Go-to.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class StudyActivity extends CommonActivity{

    AlertDialog.Builder builder;
    GestureDetector gestureDetector;
    /**
     * onPause opens the same file through the literal "StudyActivity", so reads here and writes
     * there stay in step only while the two strings match.
     */
    final String PREFERENCE_FILE_NAME = "StudyActivity";
    boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        final SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(
                PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

        // A missing key gives 0, the same as a position at the first question, and neither case
        // opens the resume dialog below.
        int prevIndex = sharedPrefs.getInt("CURRENT_QUESTION", 0);
        //Create ad request.

        loadAd();

        try {
            init(savedInstanceState,sharedPrefs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Button button = findViewById(R.id.btnShowAnswer);
        button.setText(R.string.msg_showanswer);

        final String currentModule;
        Bundle extras = getIntent().getExtras();
        // Without extras the module is "", which equals the default used for LAST_MODULE, so a
        // saved position can still be offered.
        if(extras == null) {
            currentModule = "";
        } else {
            currentModule = extras.getString("module");
        }

        // Every branch below overwrites this with currentModule; on the dialog path the stored
        // value stays until the user answers.
        m_LastModule = sharedPrefs.getString("LAST_MODULE","");

        // The first entry is shown right away so a question is visible behind the resume dialog.
        m_CurrentQuestionIndex = 0;

        try {
            loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Offer to resume only when a saved position past the first question exists and the module
        // being opened matches the one stored last, also after recreation.
        if(prevIndex > 0 && currentModule.equals(m_LastModule))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.study);
            builder.setMessage(R.string.msg_do_want_to_continue_body);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        load(sharedPrefs);
                        // A restored index past the end is clamped to the last entry, e.g. 40 with
                        // 25 entries becomes 24.
                        if(m_CurrentQuestionIndex >= m_QuestionIndices.size())
                        {
                            m_CurrentQuestionIndex = m_QuestionIndices.size() - 1;
                        }
                        loadQuestionByIndex(m_QuestionIndices.get(m_CurrentQuestionIndex));
                        // Assigned after load, so m_LastModule ends up holding the module passed
                        // in this time.
                        m_LastModule = currentModule;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    m_LastModule = currentModule;
                }
            });

            builder.create();
            builder.show();
        } else {
            m_LastModule = currentModule;
        }

        Button nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The banner is reloaded even when showAdd throws.
                    showAdd();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                    loadAd();
            }
        });


        Button prevButton = findViewById(R.id.btnPrev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    prevQuestion();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadAd();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        final SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(
                "StudyActivity", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPrefs.edit();
        save(edit);
        // Commit the edits!
        edit.commit();
    }

    public void openGoToDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_goto, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();


        final SeekBar seekBar = dialogView.findViewById(R.id.seekBar);
        // The seek bar is 0-based, so 50 questions give positions 0 to 49, shown in the field as 1
        // to 50.
        seekBar.setMax(m_TotalQuestions -1);
        Button goToButton = dialogView.findViewById(R.id.btnGoToDialog);
        final EditText questionEditor = dialogView.findViewById(R.id.txtQuestion);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                questionEditor.setText(String.valueOf(progress + 1));

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // When the index is already 0 the progress does not change and the listener does not fire,
        // which is why the field text is also set explicitly below.
        seekBar.setProgress(m_CurrentQuestionIndex);

        questionEditor.setText(String.valueOf(m_CurrentQuestionIndex + 1));
        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    // Only the seek bar position is used; text typed into the field is not read
                    // back.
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

    @Override
    protected void loadQuestion(Question question) throws IOException {
        TextView view = findViewById(R.id.question);
        TextView title = findViewById(R.id.winTitle);
        TextView answer = findViewById(R.id.answer);
        TextView actualAnswer = findViewById(R.id.actualAnswer);


        final Button btnShowAnswer = findViewById(R.id.btnShowAnswer);
        btnShowAnswer.setTextSize(15);

        TextView txtModule = findViewById(R.id.questionModule);
        txtModule.setText(question.getModule());

        // Each new question starts with the answer hidden and the reveal button shown; the
        // listener below is replaced on every call.
        btnShowAnswer.setVisibility(View.VISIBLE);
        answer.setVisibility(View.GONE);
        actualAnswer.setVisibility(View.GONE);

        btnShowAnswer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answer.setVisibility(View.VISIBLE);
                actualAnswer.setVisibility(View.VISIBLE);
                btnShowAnswer.setVisibility(View.GONE);
            }
        });

        // With index 2 and 50 questions the title ends in " (3/50)".
        title.setText(getResources().getString(R.string.study) + " (" + String.valueOf(m_CurrentQuestionIndex +1) + "/" + String.valueOf(m_TotalQuestions) + ")");
        String text = question.getQuestion();

        String imgStr = "<img>";
        //Get index of start
        int index =text.indexOf(imgStr);
        ImageView imageView = findViewById(R.id.questionImageView);
        // The image stays hidden unless the question contains the tag and an image name is found
        // after it.
        imageView.setVisibility(View.GONE);
        // A tag at position 0 leaves no text, only the image. No tag (-1) leaves the text as it
        // is.
        if(index >= 0) {
            // The question text is the part before the image tag
            String questionText = text.substring(0, index);
            // findImagePath gets the text from the tag onward.
            String imageName = findImagePath(text.substring(index));
            if(imageName != "") {
                imageView.setVisibility(View.VISIBLE);
                imageView.requestLayout();
                // Images come from the "images/" assets folder; a failed open throws IOException
                // out of this method, leaving the rest of the question unfilled.
                InputStream stream = getAssets().open("images/" + imageName);
                imageView.setImageDrawable(Drawable.createFromStream(stream, null));
                stream.close();
            }
            // Everything from the tag on is dropped from the text, e.g. "Which one? <img>a.png"
            // becomes "Which one? ".
            text = questionText;
        }
        view.setText(text);

        LinearLayout layout = findViewById(R.id.layoutOptions);
        // Options of the previous question are removed before the new ones are added.
        layout.removeAllViews();
        try {
            // Blank options are skipped, but numbering keeps each option's position, so an empty
            // second option leaves "1)" followed by "3)"; an exception ends the loop, and options
            // not yet added are lost.
            for(int i = 0;i <4;i++) {

                String option = question.getAnswerOption(i).trim();
                if(!option.isEmpty())
                {
                    option = String.valueOf(i + 1)+ ")" + "  " + question.getAnswerOption(i);
                    layout.addView(createTextView(option));
                }
                Log.d("Option",option);
            }
        } catch(Exception ex) {
            Log.e("LOG", ex.getMessage());
        }

        String answerOpt = "";
        try {
            // The key is 1-based, so key 3 reads option index 2; if that lookup throws, the answer
            // text stays empty while the key is still shown below.
            answerOpt = question.getAnswerOption(question.getAnswerKey()-1);
        } catch(Exception e)
        {
            Log.e("LOG", e.getMessage());
        }
        answer.setText(getResources().getString(R.string.answer) + " " + getResources().getString(R.string.option) +
                " = " + String.valueOf(question.getAnswerKey()));
        actualAnswer.setText(answerOpt);

    }

    void loadAd() {
        AdView mAdView = findViewById(R.id.adViewStudy);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView.loadAd(adRequest);
    }

    TextView createTextView(String newText)
    {
        // Inflating with a null parent drops the root's XML layout attributes, so the layout
        // params are set in code below.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView txtView =(TextView) inflater.inflate(R.layout.option_text, null);
        txtView.setText(newText);

        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Margins are in pixels, not density-independent units.
        lparam.topMargin = 10;
        lparam.leftMargin = 15;
        lparam.rightMargin = 10;
        txtView.setLayoutParams(lparam);
        return txtView;
    }
}
