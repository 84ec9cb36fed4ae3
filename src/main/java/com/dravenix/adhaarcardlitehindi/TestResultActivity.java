/*
 * Shows the final score and a per-question breakdown of a finished test, built from the extras
 * TestActivity sends. The correct count, skip count and total are written directly, and the
 * percentage line is red below 50 and green otherwise. Each QuestionResult becomes an inflated row
 * whose status decides its label and whether the correct answer is shown. Back goes to the test
 * home screen rather than the previous activity.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TestResultActivity extends AppCompatActivity {


    /**
     * TestActivity finishes itself before this page starts, so Back opens a new TestHomeActivity
     * and closes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TestHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);

        AdView mAdView = findViewById(R.id.adViewTestResult);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        // Views are filled on every creation, so a recreated page shows the same result.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
           int score = extras.getInt("score");
            int attempted = extras.getInt("attempted");
            int skipped = extras.getInt("skipped");
            String details = extras.getString("details");
            ArrayList<QuestionResult> resultDetails = extras.getParcelableArrayList("resultDetails");

            TextView textBox = findViewById(R.id.txtCorrect);
            textBox.setText(String.valueOf(score));
            textBox = findViewById(R.id.txtSkipped);
            textBox.setText(String.valueOf(skipped));
            textBox = findViewById(R.id.txtTotal);
            // The total is attempted plus skipped, which equals the requested question count when
            // the test ends.
            textBox.setText(String.valueOf(attempted+skipped));
            textBox = findViewById(R.id.txtPercentage);
            // The float cast avoids integer division. 7 of 10 gives 70.0, shown as 70% in green,
            // while 4 of 10 gives 40% in red.
            float percentage = ((float)score/(attempted+skipped))*100.0F;
            if(percentage < 50.0F) {
                textBox.setTextColor(Color.rgb(255,0,0));
            }
            else {
                textBox.setTextColor(Color.rgb(0,102,51));
            }
            textBox.setText(getResources().getString(R.string.msg_yourscore)+" "+String.valueOf(score)+"/"+String.valueOf(attempted+skipped)+" ( "+ String.valueOf(Math.round(percentage))+"%"+" )");
            LinearLayout layout = findViewById(R.id.txtDetails);

            // Rows follow the order in which results were recorded and are numbered from 1.
            for(int i=0; i<resultDetails.size();i++) {
                QuestionResult data = resultDetails.get(i);
                LinearLayout resultLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.result_details, null, false);

                TextView txtQuestion = resultLayout.findViewById(R.id.questionTxt);
                TextView txtStatus = resultLayout.findViewById(R.id.qestionStatus);
                TextView txtCorrectAns = resultLayout.findViewById(R.id.correctAnswer);
                TextView quesNum = resultLayout.findViewById(R.id.question_num);

                quesNum.setText(getResources().getString(R.string.question)+". "+String.valueOf(i+1));
                txtQuestion.setText(data.getQuestionTxt());

                // Status -1 is a skip and 0 a wrong answer; both show the correct answer, while 1
                // hides it. Any other value leaves the row as the layout defines it.
                if(data.getStatus() == -1) {
                    txtCorrectAns.setVisibility(View.VISIBLE);
                    txtStatus.setText(R.string.quesion_is_skipped);
                    txtStatus.setTextColor(Color.BLUE);


                    String temp = getResources().getString(R.string.correct_answer)+": ";
                    SpannableString spannableString = new SpannableString(temp+data.getCorrectAnswer());
                    // The span covers only the label's length, so the answer text keeps the normal
                    // style.
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0,temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtCorrectAns.setText(spannableString);
                }
                else if(data.getStatus() == 0){
                    txtCorrectAns.setVisibility(View.VISIBLE);
                    txtStatus.setText(R.string.answer_is_wrong);




                    String temp = getResources().getString(R.string.correct_answer)+": ";
                    SpannableString spannableString = new SpannableString(temp+data.getCorrectAnswer());
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0,temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtCorrectAns.setText(spannableString);
                }
                else if(data.getStatus() == 1){
                    txtCorrectAns.setVisibility(View.GONE);
                    txtStatus.setTextColor(getResources().getColor(R.color.greenColor));
                    txtStatus.setText(R.string.answer_is_correct);


                }
                layout.addView(resultLayout);
            }
        }
    }
}
