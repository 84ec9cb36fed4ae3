/*
 * Lets the user pick a module and a question count, then starts TestActivity with them after an
 * interstitial ad. Choosing a module reloads that module's questions into QuestionList and
 * rebuilds the count spinner, whose selection sets totalQuestions. The Start button stays disabled
 * while an interstitial loads and is re-enabled by the ad listener whether loading succeeds or
 * fails. Pressing it shows the ad if one is ready; closing the ad, or having none, leads to
 * goToNextLevel, which launches the test and finishes this screen.
 */
package com.dravenix.adhaarcardlitehindi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class TestHomeActivity extends AppCompatActivity {
    protected InterstitialAd mInterstitialAd;
    /**
     * Count sent to the test until the count spinner reports a choice.
     */
    private int totalQuestions = 10;
    private String currentModule = "all";
    private Button btnStart;
    ProgressDialog loadingProgress = null;
    public ArrayList<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);

        AdView mAdView = findViewById(R.id.adViewTestHome);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        Spinner moduleSpinner = findViewById(R.id.moduleSpinner);
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Spinner spinner = findViewById(R.id.spinner);
                String val = parentView.getItemAtPosition(position).toString();
                currentModule = val;
                // The chosen module's questions are handed to QuestionList as the current set
                // before the counts are rebuilt from them.
                questions = QuestionList.getObject().getQuestions(TestHomeActivity.this, val);
                QuestionList.getObject().setCurrentQuestions(questions);
                List<Integer> questionCounts = new ArrayList<Integer>();
                // Offers 10, then steps of 25 below the total, then the total. 60 questions give
                // 10, 25, 50, 60, while 8 questions give only 8.
                if(questions.size() > 10) {
                    questionCounts.add(10);
                    int m = 25;
                    while (m < questions.size()) {
                        questionCounts.add(m);
                        m += 25;
                    }
                }
                questionCounts.add(questions.size());
                ArrayAdapter<Integer> countAdapter = new ArrayAdapter<Integer>(TestHomeActivity.this, R.layout.spinner_text,questionCounts);
                countAdapter.setDropDownViewResource(R.layout.spinner_text);
                spinner.setAdapter(countAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        List<String> modules = new ArrayList<String>();
        // The localized "all" entry comes first, followed by each key of m_AllQuestions.
        modules.add(getResources().getString(R.string.all));
        for (String key : QuestionList.getObject().m_AllQuestions.keySet()) {
            modules.add(key);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text,modules);
        adapter.setDropDownViewResource(R.layout.spinner_text);
        moduleSpinner.setAdapter(adapter);

        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each entry is an Integer, so its text parses back to the count.
                totalQuestions = Integer.parseInt(parentView.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The initial list is built from the current question list and always starts with 10; a
        // list of 8 gives 10, 8.
        List<Integer> questionCounts = new ArrayList<Integer>();
        questionCounts.add(10);
        int m = 25;
        while(m < QuestionList.getObject().currentQuestionList.size()) {
            questionCounts.add(m);
            m += 25;
        }
        questionCounts.add(QuestionList.getObject().currentQuestionList.size());
        ArrayAdapter<Integer> countAdapter = new ArrayAdapter<Integer>(this, R.layout.option_text,questionCounts);
        countAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(countAdapter);
        this.btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });
        // A fresh ad is created and starts loading at once, which disables Start until a listener
        // callback arrives.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);
                btnStart.setTextColor(Color.rgb(255,255,255));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);
                btnStart.setTextColor(Color.rgb(255,255,255));
            }

            @Override
            public void onAdClosed() {

                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    private void loadInterstitial() {
        // loadAd returns before the ad arrives, so the dialog is dismissed at once. Start is
        // re-enabled only by onAdLoaded or onAdFailedToLoad.
        ProgressDialog loadingDialog = ProgressDialog.show(TestHomeActivity.this, "", "Loading. Please wait...", true);
        btnStart.setEnabled(false);
        btnStart.setTextColor(Color.rgb(255,0, 0));
        btnStart.setText(R.string.msg_loading_wait);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
        loadingDialog.dismiss();
    }

    private void goToNextLevel() {
        // A new interstitial is prepared before leaving, which disables Start again through
        // loadInterstitial.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        Intent intent = new Intent(this, TestActivity.class);

        // TestActivity reads "questions" and "module" from these extras to size and label the
        // test.
        intent.putExtra("questions", totalQuestions);
        intent.putExtra("random",true);
        intent.putExtra("module",currentModule);
        startActivity(intent);
        finish();
    }
}
