/*
 * Start screen for practice. It fills a spinner with an "all" entry followed by every module key
 * in QuestionList, and on selection stores that module's list as the shared current list. Start
 * stays disabled while an interstitial loads and is re-enabled whether the load succeeds or fails.
 * Tapping Start shows a loaded ad and moves on when it closes; otherwise it moves straight on.
 * Moving on opens PracticeActivity with the chosen module as the "module" extra and closes this
 * screen. QuestionList's m_AllQuestions must already be set, since its keys are read here.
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
import java.util.Set;

public class PracticeHomePage extends AppCompatActivity {
    private int totalQuestions = 10;
    /**
     * The list for the last selected module; it is null when QuestionList does not know the
     * module.
     */
    public ArrayList<Question> questions;
    private String currentModule = "";
    private Button btnStart;
    protected InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_home_page);
        final Spinner spinner = this.findViewById(R.id.moduleSpinner);
        ((AdView) findViewById(R.id.adViewPracticeHome)).loadAd(
                new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build()
        );
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
                //Initialise Questions object
                currentModule = item;
                // The localised "all" entry yields one merged list of every module; any other
                // entry yields that module's stored list.
                questions = QuestionList.getObject().getQuestions(PracticeHomePage.this, currentModule);
                QuestionList.getObject().setCurrentQuestions(questions);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        List<String> list = new ArrayList<>();
        // The "all" entry is first, so it is position 0 in the spinner.
        list.add(getResources().getString(R.string.all));
        Set<String> keys = QuestionList.getObject().m_AllQuestions.keySet();
        for (String key : keys) {
            list.add(key);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);

        spinner.setAdapter(dataAdapter);

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });

        // Must run after btnStart is looked up, because loading and the ad callbacks both change
        // the button.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    private void showInterstitial() {
        // Show the ad if it's ready; otherwise go straight to the practice screen.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Loaded and failed both re-enable Start, so a failed ad never leaves the user stuck on
        // this screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);
                btnStart.setTextColor(Color.rgb(255, 255, 255));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);
                btnStart.setTextColor(Color.rgb(255, 255, 255));
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is the only way the shown-ad path reaches PracticeActivity.
                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        // loadAd returns at once, so this dialog is dismissed right away. The disabled red Start
        // button is what shows that loading is still going on.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        btnStart.setEnabled(false);
        btnStart.setTextColor(Color.rgb(255, 0, 0));
        btnStart.setText(R.string.msg_loading_wait);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
        progress.dismiss();
    }

    private void goToNextLevel() {
        // A fresh interstitial is created and loaded before leaving, because one that has already
        // been shown is not shown again.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        Intent intent = new Intent(PracticeHomePage.this, PracticeActivity.class);
        // PracticeActivity compares this module with the saved LAST_MODULE to decide whether to
        // offer a resume.
        intent.putExtra("module", currentModule);
        startActivity(intent);
        this.finish();
    }
}
