/*
 * Verifies that the home page loads sheet.xls into QuestionList grouped by module and that each
 * button starts its own page. Only the language button finishes the home page and marks its intent
 * with restartApp. Screens.home clears showUpdate so that the language page is not opened first.
 */
package com.dravenix.adhaarcardlitehindi;

import static com.dravenix.adhaarcardlitehindi.Screens.click;
import static com.dravenix.adhaarcardlitehindi.Screens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void loadsSheetGroupedByModuleAndMakesAllCurrent() {
        home();
        QuestionList list = QuestionList.getObject();
        // There are three modules of 5, 4 and 4 questions, and the current list joins them into
        // 13.
        assertEquals(3, list.m_AllQuestions.size());
        assertEquals(5, list.m_AllQuestions.get("Enrolment").size());
        assertEquals(4, list.m_AllQuestions.get("Update").size());
        assertEquals(4, list.m_AllQuestions.get("Authentication").size());
        assertEquals(13, list.getCurrentQuestionList().size());
    }

    @Test
    public void eachButtonOpensItsPage() {
        HomePageActivity home = home().get();
        assertEquals(StudyHomePage.class.getName(), clickAndGetStarted(home, R.id.btnStudy).getComponent().getClassName());
        assertEquals(PracticeHomePage.class.getName(), clickAndGetStarted(home, R.id.btnPractice).getComponent().getClassName());
        assertEquals(TestHomeActivity.class.getName(), clickAndGetStarted(home, R.id.btnTest).getComponent().getClassName());
        // The three page buttons leave the home page running, so the same activity can still be
        // clicked below.
        assertFalse(home.isFinishing());

        Intent language = clickAndGetStarted(home, R.id.btnLanguage);
        assertEquals(ChangeLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("restartApp", false));
        assertTrue(home.isFinishing());
    }

    private static Intent clickAndGetStarted(HomePageActivity home, int buttonId) {
        click(home, buttonId);
        // getNextStartedActivity takes the intent off the queue, so each click is checked only
        // against the page it started.
        return shadowOf(home).getNextStartedActivity();
    }
}
