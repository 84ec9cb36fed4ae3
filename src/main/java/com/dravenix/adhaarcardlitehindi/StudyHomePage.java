/*
 * Lets the user pick a module from a spinner holding the R.string.all entry plus the keys of
 * QuestionList's m_AllQuestions, and passes each selection's questions to QuestionList.getObject()
 * as the current set. An interstitial starts loading on creation with Start disabled; either a
 * successful or failed load re-enables it. Pressing Start shows the ad if it has loaded and
 * otherwise proceeds at once, and closing the ad also proceeds. Proceeding creates and loads a
 * fresh interstitial, opens StudyActivity with the selected module as the "module" extra and
 * finishes this screen.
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

public class StudyHomePage extends AppCompatActivity {

    protected InterstitialAd mInterstitialAd;

    public ArrayList<Question> questions;

    private Button btnStart;

    /**
     * Each spinner selection replaces this with the item's text, which StudyActivity compares with
     * its stored module before offering to resume.
     */
    private String currentModule = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_home_page);

        //Create ad request.
        AdView mAdView = findViewById(R.id.adViewStudyHome);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView.loadAd(adRequest);
        Spinner spinner = findViewById(R.id.moduleSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int pos, long id) {
                String selectedModule = parent.getItemAtPosition(pos)
                        .toString();
                currentModule = selectedModule;
                // The list is fetched again on every selection, so the current set always follows
                // the latest spinner choice.
                questions = QuestionList.getObject().getQuestions(StudyHomePage.this, selectedModule);
                QuestionList.getObject().setCurrentQuestions(questions);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add( getResources().getString( R.string.all));
        // While m_AllQuestions is null the spinner offers only the first entry.
        if(QuestionList.getObject().m_AllQuestions != null) {
            for (String module : QuestionList.getObject().m_AllQuestions.keySet()) {
                spinnerArray.add(module);
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_text, spinnerArray);
        spinnerArrayAdapter
                .setDropDownViewResource(R.layout.spinner_text);
        spinner.setAdapter(spinnerArrayAdapter);

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInterstitial();
            }
        });

        // Create the interstitial.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial(); // start loading the ad in the background.
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Both the loaded and failed callbacks re-enable Start, so the button does not stay
        // disabled once the request finishes either way.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);
                btnStart.setTextColor(Color.WHITE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                btnStart.setEnabled(true);
                btnStart.setText(R.string.start);

                btnStart.setTextColor(Color.WHITE);
            }

            // Navigation after an ad happens only here, once the user closes it.
            @Override
            public void onAdClosed() {
                // Proceed to the next level.
                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise go straight to the next level.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    private void loadInterstitial() {
        // Disable the next level button and load the ad.
        ProgressDialog progress = ProgressDialog.show(this,"", "Loading. Please wait...", true);


        // Start stays disabled with red "loading" text until one of the listener callbacks above
        // runs.
        btnStart.setEnabled(false);
        btnStart.setTextColor(Color.RED);
        btnStart.setText(R.string.msg_loading_wait);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
        progress.dismiss();
    }

    private void goToNextLevel() {
        // Show the next level and reload the ad to prepare for the level after.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        Intent intent = new Intent(this, StudyActivity.class);
        // StudyActivity compares this "module" extra with the saved one to offer resuming.
        intent.putExtra("module", currentModule);

        startActivity(intent);
        // Finishing removes this screen, so Back from the study screen does not return to it.
        finish();
    }
}
