/*
 * Lets the user pick a display language and a question language from one shared list, with both
 * spinners preselected from stored settings, plus a checkbox that hides this page. Change asks for
 * confirmation, then saves both languages, the checkbox and the first-launch flag. In restart mode
 * it relaunches the app from its launcher intent; otherwise it applies the locale in place and
 * opens HomePageActivity. Continue saves only the checkbox, and both Continue and Back go to
 * HomePageActivity. A banner ad loads on creation.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLanguageActivity extends AppCompatActivity {

    /**
     * Stays false unless the launching intent carries restartApp=true. When true, Continue is
     * labelled R.string.prev and Change relaunches the whole app instead of opening
     * HomePageActivity.
     */
    boolean restartApp = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        AdView adView = findViewById(R.id.adViewLanguage);


        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);



        // Extras are read on every creation, so a recreated page keeps its restart mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            restartApp = extras.getBoolean("restartApp",false);
        }

        Spinner langaugeSpinner = findViewById(R.id.langaugeSpinner);
        Spinner quesLangSpinner = findViewById(R.id.quesLangSpinner);

        final Languages languages = new Languages(this);
        // Spinner positions index this list of entries; stored codes are matched to entries
        // through languagesMap and getLanguageKey.
        final ArrayList<String> langaugesList = languages.getLangaugesCanBeSet();
        final CheckBox checkBox = findViewById(R.id.checkBoxDontShowAgain);
        checkBox.setChecked(ApplicationSettings.isLanguagePageHidden(this));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_text,langaugesList);
        adapter.setDropDownViewResource(R.layout.spinner_text);
        langaugeSpinner.setAdapter(adapter);
        // Both spinners share one adapter, so a position names the same entry in either spinner.
        quesLangSpinner.setAdapter(adapter);

        String appLang = ApplicationSettings.getAppLanguage(this);
        String quesLang = ApplicationSettings.getQuesLanguage(this);
        // Preselect the currently stored languages
        for(int j =0 ;j < langaugesList.size(); j++) {
            String langKey = languages.languagesMap.get(langaugesList.get(j));
            if (appLang.equals(langKey)) {
                langaugeSpinner.setSelection(j);
            }
            if (quesLang.equals(langKey)) {
                quesLangSpinner.setSelection(j);
            }
        }
        Button continueBtn = findViewById(R.id.btnContinue);
        if (restartApp) {
            continueBtn.setText(R.string.prev);
        }
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationSettings.setLanguagePageHidden(ChangeLanguageActivity.this, checkBox.isChecked());
                // onBackPressed is overridden below, so Continue opens HomePageActivity and
                // finishes this page rather than popping the back stack.
                ChangeLanguageActivity.this.onBackPressed();
            }
        });
        Button changeBtn = findViewById(R.id.btnChange);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are read when Change is tapped and held as finals, so the dialog listeners
                // save the selection that was current at that moment.
                final String appLang =languages.getLanguageKey(langaugesList.get(langaugeSpinner.getSelectedItemPosition()));
                final String quesLang =languages.getLanguageKey(langaugesList.get(quesLangSpinner.getSelectedItemPosition()));
                if (restartApp) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangeLanguageActivity.this);
                    builder.setTitle(R.string.msg_change_language_title);
                    builder.setMessage(R.string.msg_change_language_body);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ApplicationSettings.setAppLanguage(ChangeLanguageActivity.this, appLang);
                            ApplicationSettings.setQuesLanguage(ChangeLanguageActivity.this, quesLang);
                            ApplicationSettings.setLanguagePageHidden(ChangeLanguageActivity.this, checkBox.isChecked());
                            // Relaunch the app from its launcher entry point
                            Intent mStartActivity = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            // setFlags replaces any flags the launch intent carried. CLEAR_TOP
                            // removes activities above an existing instance of the launcher
                            // activity, so the app starts again from its entry screen.
                            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mStartActivity);
                            // Clears the first-launch flag only after the user confirms a
                            // language.
                            ApplicationSettings.setFirstTime(ChangeLanguageActivity.this, false);
                            ChangeLanguageActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Declining leaves the stored settings unchanged and keeps this page
                            // open.
                            dialog.dismiss();
                        }
                    });

                    builder.create();
                    builder.show();
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangeLanguageActivity.this);
                    builder.setTitle(R.string.msg_change_language_title);
                    builder.setMessage(R.string.msg_change_language_body_withrestart);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ApplicationSettings.setAppLanguage(ChangeLanguageActivity.this, appLang);
                            ApplicationSettings.setQuesLanguage(ChangeLanguageActivity.this, quesLang);
                            ApplicationSettings.setLanguagePageHidden(ChangeLanguageActivity.this,checkBox.isChecked());
                            // Applies the new code to this process, e.g. "en" becomes
                            // Locale("en"). Updating the base context's resources lets
                            // HomePageActivity, started next, use that locale without restarting
                            // the app.
                            Locale myLocale = new Locale(appLang);
                            Locale.setDefault(myLocale);
                            Configuration config = new Configuration();
                            config.locale = myLocale;
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                            Intent intent = new Intent(ChangeLanguageActivity.this,HomePageActivity.class);
                            startActivity(intent);
                            ApplicationSettings.setFirstTime(ChangeLanguageActivity.this, false);
                            ChangeLanguageActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    builder.create();
                    builder.show();
                }

            }
        });
    }

    /**
     * Requests a new ad for the same banner view, with the same request settings as onCreate.
     */
    public void loadAd(){
        AdView adView = findViewById(R.id.adViewLanguage);
        adView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        this.finish();
    }
}
