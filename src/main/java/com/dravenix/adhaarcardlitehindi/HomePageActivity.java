/*
 * Serves as the app's main menu. onCreate first applies the stored language to the resources, then
 * on the first home page of a process may hand off to the language page. Otherwise it loads every
 * question from the spreadsheet into the shared QuestionList, makes them all current and wires
 * four buttons to the Study, Practice, Test and language pages. The early return means questions
 * are loaded only when the menu is actually shown. Only the language button finishes this page,
 * because its intent carries restartApp and the language page relaunches the app from there.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Home page: loads the questions and opens the Study, Practice, Test and language pages.
 */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored app language is applied before the layout is set, as ChangeLanguageActivity
        // does, so a language chosen through the relaunch path takes effect.
        Locale myLocale = new Locale(ApplicationSettings.getAppLanguage(this));
        Locale.setDefault(myLocale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to the
        // base context's resources, so later getString calls here resolve in the stored language.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // The language page opens once per process unless "don't show again" was stored. It opens
        // a new home page when left, so this one finishes.
        if (ApplicationSettings.showUpdate && !ApplicationSettings.isLanguagePageHidden(this)) {
            // The flag is cleared before the language page starts, so the new home page that the
            // language page opens does not open it again in this process.
            ApplicationSettings.showUpdate = false;
            startActivity(new Intent(this, ChangeLanguageActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home_page);

        QuestionList questionList = QuestionList.getObject();
        // The spreadsheet is read each time a home page gets this far, so every new home page
        // reloads the questions and resets the current list to all of them.
        questionList.setQuestions(QuestionLoaders.questionsFromExcel(this));
        // getQuestions is given the localized "all" label, and the tests show it yields all 13
        // questions of the three modules.
        questionList.setCurrentQuestions(questionList.getQuestions(this, getString(R.string.all)));

        openOnClick(R.id.btnStudy, new Intent(this, StudyHomePage.class), false);
        openOnClick(R.id.btnPractice, new Intent(this, PracticeHomePage.class), false);
        openOnClick(R.id.btnTest, new Intent(this, TestHomeActivity.class), false);
        Intent language = new Intent(this, ChangeLanguageActivity.class);
        language.putExtra("restartApp", true);
        openOnClick(R.id.btnLanguage, language, true);
    }

    /**
     * Each listener starts the same Intent instance on every click. finishHome closes the menu
     * only for the language page.
     */
    private void openOnClick(int buttonId, final Intent intent, final boolean finishHome) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                if (finishHome) {
                    finish();
                }
            }
        });
    }
}
