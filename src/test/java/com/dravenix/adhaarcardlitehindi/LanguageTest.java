/*
 * Drives the language page through its two entry points. One is the first home page of a run,
 * where showUpdate opens the page with no restartApp extra. The other is the home page's language
 * button, which sets restartApp. The tests check what each outcome stores in ApplicationSettings,
 * which page opens next, and that the new locale reaches the Study button's label. Confirming the
 * change dialog commits the app language, the question language and the don't-show-again choice
 * together; declining leaves all of them untouched and starts nothing.
 */
package com.dravenix.adhaarcardlitehindi;

import static com.dravenix.adhaarcardlitehindi.Screens.answer;
import static com.dravenix.adhaarcardlitehindi.Screens.choose;
import static com.dravenix.adhaarcardlitehindi.Screens.click;
import static com.dravenix.adhaarcardlitehindi.Screens.dialog;
import static com.dravenix.adhaarcardlitehindi.Screens.follow;
import static com.dravenix.adhaarcardlitehindi.Screens.home;
import static com.dravenix.adhaarcardlitehindi.Screens.open;
import static com.dravenix.adhaarcardlitehindi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The language page that the first home page of a run opens. */
    private ActivityController<ChangeLanguageActivity> firstRunPage() {
        // Setting the static flag imitates a fresh process. The home page then finishes at once
        // and starts the language page instead of showing its menu.
        ApplicationSettings.showUpdate = true;
        ActivityController<HomePageActivity> home = open(HomePageActivity.class, null);
        assertTrue(home.get().isFinishing());
        ActivityController<ChangeLanguageActivity> page = follow(home, ChangeLanguageActivity.class);
        // Without restartApp, the continue button reads Continue, whereas the home page's path
        // shows Back.
        assertFalse(page.get().getIntent().hasExtra("restartApp"));
        return page;
    }

    @Test
    public void continueWithDontShowAgainKeepsTheFirstRunPageFromOpeningAgain() {
        ActivityController<ChangeLanguageActivity> page = firstRunPage();
        assertEquals("Continue", text(page.get(), R.id.btnContinue));
        click(page.get(), R.id.checkBoxDontShowAgain);
        click(page.get(), R.id.btnContinue);
        assertTrue(page.get().isFinishing());
        // follow asserts that Continue started a home page and then opens it.
        follow(page, HomePageActivity.class);

        // The flag is raised again as a new process would raise it; the stored don't-show-again
        // choice must now keep the home page on its menu, starting nothing.
        ApplicationSettings.showUpdate = true;
        HomePageActivity nextRun = open(HomePageActivity.class, null).get();
        assertFalse(nextRun.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The checkbox shows the stored choice when the page is opened again.
        assertTrue(((CheckBox) open(ChangeLanguageActivity.class, null).get()
                .findViewById(R.id.checkBoxDontShowAgain)).isChecked());
    }

    @Test
    public void changingToHindiOnTheFirstRunPageOpensAHindiHomePage() {
        ActivityController<ChangeLanguageActivity> page = firstRunPage();
        chooseHindi(page.get());
        click(page.get(), R.id.checkBoxDontShowAgain);
        click(page.get(), R.id.btnChange);
        // On the first-run page the dialog uses the with-restart wording.
        assertEquals(app.getString(R.string.msg_change_language_body_withrestart), message());
        answer(AlertDialog.BUTTON_POSITIVE);

        // Confirming stores both spinner choices as locale keys, saves the checkbox and clears the
        // first-time flag.
        assertEquals("hi", ApplicationSettings.getAppLanguage(app));
        assertEquals("hi", ApplicationSettings.getQuesLanguage(app));
        assertTrue(ApplicationSettings.isLanguagePageHidden(app));
        assertFalse(ApplicationSettings.isFirstTime(app));
        HomePageActivity home = follow(page, HomePageActivity.class).get();
        // The Hindi label on the Study button shows that the new home page applied the stored
        // locale before inflating its layout.
        assertEquals("अध्ययन", text(home, R.id.btnStudy));
    }

    @Test
    public void changingFromTheHomePageRelaunchesTheAppInHindi() throws Exception {
        ActivityController<HomePageActivity> home = home();
        click(home.get(), R.id.btnLanguage);
        ActivityController<ChangeLanguageActivity> page = follow(home, ChangeLanguageActivity.class);
        assertEquals("Back", text(page.get(), R.id.btnContinue));
        chooseHindi(page.get());
        click(page.get(), R.id.btnChange);
        // From the home page the dialog uses the plain wording, even though this is the path that
        // relaunches.
        assertEquals(app.getString(R.string.msg_change_language_body), message());
        answer(AlertDialog.BUTTON_POSITIVE);

        // peek leaves the intent queued so that follow can take it below. The splash screen is
        // started with CLEAR_TOP and NEW_TASK, as a relaunch of the app.
        Intent relaunch = shadowOf(app).peekNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.getFlags());
        assertEquals("hi", ApplicationSettings.getAppLanguage(app));
        ActivityController<SplashScreen> splash = follow(page, SplashScreen.class);
        // The splash screen opens the home page from its own thread, so the test waits for the
        // splash to finish before following it.
        Screens.awaitFinish(splash.get());
        assertEquals("अध्ययन", text(follow(splash, HomePageActivity.class).get(), R.id.btnStudy));
    }

    @Test
    public void noLeavesTheStoredSettingsAsTheyWere() {
        ActivityController<ChangeLanguageActivity> page = firstRunPage();
        chooseHindi(page.get());
        click(page.get(), R.id.checkBoxDontShowAgain);
        click(page.get(), R.id.btnChange);
        // Declining closes the dialog and keeps the language page open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        // The settings keep their defaults: English for both languages, the page not hidden and
        // the first-time flag still set.
        assertEquals("en", ApplicationSettings.getAppLanguage(app));
        assertEquals("en", ApplicationSettings.getQuesLanguage(app));
        assertFalse(ApplicationSettings.isLanguagePageHidden(app));
        assertTrue(ApplicationSettings.isFirstTime(app));
        assertFalse(page.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void chooseHindi(ChangeLanguageActivity page) {
        // Both spinners list Hindi by its Devanagari name, and Screens.choose fails if no item
        // matches.
        choose(page, R.id.langaugeSpinner, "हिन्दी");
        choose(page, R.id.quesLangSpinner, "हिन्दी");
    }

    private static String message() {
        // android.R.id.message is the TextView that AlertDialog uses for its message.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
