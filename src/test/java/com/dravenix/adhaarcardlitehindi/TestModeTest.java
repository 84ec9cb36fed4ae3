/*
 * Covers test mode end to end. The picker offers question counts that depend on the module, and
 * starts TestActivity with the count, the module and random set. TestActivity shows the module's
 * questions in random order, counts right answers, and asks before moving past an unanswered one.
 * At the end it opens TestResultActivity with the score, the attempted and skipped counts and a
 * list of each question's result. Because the order is random, the tests find a shown question's
 * answer key by matching its text in QuestionList's current list. A test left half way is offered
 * for resuming in the same module, with its score and answers kept.
 */
package com.dravenix.adhaarcardlitehindi;

import static com.dravenix.adhaarcardlitehindi.Screens.answer;
import static com.dravenix.adhaarcardlitehindi.Screens.choose;
import static com.dravenix.adhaarcardlitehindi.Screens.click;
import static com.dravenix.adhaarcardlitehindi.Screens.follow;
import static com.dravenix.adhaarcardlitehindi.Screens.home;
import static com.dravenix.adhaarcardlitehindi.Screens.noDialogShowing;
import static com.dravenix.adhaarcardlitehindi.Screens.open;
import static com.dravenix.adhaarcardlitehindi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

    @Test
    public void takeATestOnOneModuleAndSeeTheResult() {
        ActivityController<TestActivity> controller = openFromHome("Update", 4);
        TestActivity test = controller.get();
        Set<String> asked = new HashSet<>();
        // Each step checks the counter and collects the question text. A set of four at the end
        // shows that no question was repeated.
        for (int n = 1; n <= 4; n++) {
            assertEquals("Test (" + n + "/4)", text(test, R.id.winTitle));
            assertEquals("Update", text(test, R.id.questionModule));
            asked.add(text(test, R.id.question));
            int key = shown(test).getAnswerKey();
            if (n == 4) {
                // The fourth question is left unanswered, so Next asks to skip it, and Yes ends
                // the test.
                click(test, R.id.btnNext);
                answer(AlertDialog.BUTTON_POSITIVE);
            } else {
                // The first two are answered right, the third wrong, the fourth skipped.
                click(test, optionId(n == 3 ? key % 4 + 1 : key));
                click(test, R.id.btnNext);
            }
        }
        assertEquals(4, asked.size());
        // Ending the test starts the result page and finishes this one.
        assertTrue(test.isFinishing());

        ActivityController<TestResultActivity> result = follow(controller, TestResultActivity.class);
        TestResultActivity page = result.get();
        assertEquals("2", text(page, R.id.txtCorrect));
        assertEquals("1", text(page, R.id.txtSkipped));
        assertEquals("4", text(page, R.id.txtTotal));
        // The percentage is the score over the total: 2 of 4 gives 50.
        assertEquals("Your score: 2/4 ( 50% )", text(page, R.id.txtPercentage));
        LinearLayout rows = page.findViewById(R.id.txtDetails);
        assertEquals(4, rows.getChildCount());
        // Rows follow the order in which questions were asked, so row 2 holds the wrong answer and
        // row 3 the skipped one.
        assertEquals(page.getString(R.string.answer_is_correct), rowText(rows.getChildAt(0), R.id.qestionStatus));
        assertEquals(page.getString(R.string.answer_is_wrong), rowText(rows.getChildAt(2), R.id.qestionStatus));
        assertEquals(page.getString(R.string.quesion_is_skipped), rowText(rows.getChildAt(3), R.id.qestionStatus));

        // Back from the result page returns to the test picker, not to the finished test.
        page.onBackPressed();
        assertEquals(TestHomeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void questionCountsFollowTheModule() {
        ActivityController<HomePageActivity> home = home();
        click(home.get(), R.id.btnTest);
        TestHomeActivity picker = follow(home, TestHomeActivity.class).get();
        Spinner counts = picker.findViewById(R.id.spinner);
        // With all 13 questions current the counts are 10 and 13. For the 5 Enrolment questions
        // the only count is 5.
        assertEquals("[10, 13]", items(counts));
        choose(picker, R.id.moduleSpinner, "Enrolment");
        assertEquals("[5]", items(counts));
        // Choosing a module replaces QuestionList's current list before Start is pressed.
        assertEquals(5, QuestionList.getObject().getCurrentQuestionList().size());
    }

    @Test
    public void aTestLeftHalfWayIsOfferedForResumingInTheSameModule() {
        ActivityController<TestActivity> first = openFromHome("Authentication", 4);
        TestActivity test = first.get();
        // The first question is answered right, so the saved test holds a score of 1 from 1
        // attempt.
        click(test, optionId(shown(test).getAnswerKey()));
        click(test, R.id.btnNext);
        // Turning the screen recreates the test, which offers to go on with it.
        first.recreate();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Resuming returns to the second question.
        assertEquals("Test (2/4)", text(first.get(), R.id.winTitle));
        first.pause().stop().destroy();

        TestActivity other = openFromHome("Update", 4).get();
        // The saved test belongs to Authentication, so an Update test starts without asking.
        assertTrue(noDialogShowing());
        assertEquals("Update", text(other, R.id.questionModule));

        ActivityController<TestActivity> again = openFromHome("Authentication", 4);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Test (2/4)", text(again.get(), R.id.winTitle));
        // The score and the attempt count are restored along with the position.
        assertEquals(1, again.get().m_Score);
        assertEquals(1, again.get().m_TotalQuestionsAttempted);

        // The answer given before resuming is on the result page too.
        for (int n = 2; n <= 4; n++) {
            // Each remaining question is skipped with Next and a confirmed dialog. After the
            // fourth, the result page opens.
            click(again.get(), R.id.btnNext);
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        TestResultActivity page = follow(again, TestResultActivity.class).get();
        LinearLayout rows = page.findViewById(R.id.txtDetails);
        assertEquals(4, rows.getChildCount());
        // The first row is the answer given before resuming, kept through the save and restore.
        assertEquals(page.getString(R.string.answer_is_correct), rowText(rows.getChildAt(0), R.id.qestionStatus));
    }

    @Test
    public void resultPageColoursTheScoreAndShowsTheCorrectAnswerOfEachMiss() {
        ArrayList<QuestionResult> results = new ArrayList<>();
        // The middle value is a status. The rows with -1 and 0 show their correct answer and the
        // row with 1 hides it, so 1 marks a right answer here.
        results.add(new QuestionResult("q1", -1, "a1"));
        results.add(new QuestionResult("q2", 0, "a2"));
        results.add(new QuestionResult("q3", 1, "a3"));
        Intent intent = new Intent();
        intent.putExtra("score", 1);
        intent.putExtra("attempted", 2);
        intent.putExtra("skipped", 1);
        intent.putExtra("resultDetails", results);
        // Turning the screen recreates the page, which shows the same result.
        TestResultActivity page = open(TestResultActivity.class, intent).recreate().get();
        // A score of 1 out of 3 gives 33, and a score this low is drawn in red.
        assertEquals("Your score: 1/3 ( 33% )", text(page, R.id.txtPercentage));
        assertEquals(Color.rgb(255, 0, 0), ((TextView) page.findViewById(R.id.txtPercentage)).getCurrentTextColor());
        LinearLayout rows = page.findViewById(R.id.txtDetails);
        // Rows are numbered from 1 in list order.
        assertEquals("Question. 1", rowText(rows.getChildAt(0), R.id.question_num));
        assertEquals("Correct answer: a1", rowText(rows.getChildAt(0), R.id.correctAnswer));
        assertEquals("Correct answer: a2", rowText(rows.getChildAt(1), R.id.correctAnswer));
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.correctAnswer).getVisibility());
        // recreate rebuilt the page from the same intent, and the page stays open.
        assertFalse(page.isFinishing());
    }

    /**
     * Also checks the extras the picker passes: the chosen count, random set to true and the
     * module name. peek leaves the intent queued for follow.
     */
    private static ActivityController<TestActivity> openFromHome(String module, int count) {
        ActivityController<HomePageActivity> home = home();
        click(home.get(), R.id.btnTest);
        ActivityController<TestHomeActivity> picker = follow(home, TestHomeActivity.class);
        choose(picker.get(), R.id.moduleSpinner, module);
        choose(picker.get(), R.id.spinner, String.valueOf(count));
        click(picker.get(), R.id.btnStart);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(count, intent.getIntExtra("questions", 0));
        assertTrue(intent.getBooleanExtra("random", false));
        assertEquals(module, intent.getStringExtra("module"));
        return follow(picker, TestActivity.class);
    }

    /** The question on screen, found by its text in the module's list. */
    private static Question shown(TestActivity test) {
        // Matching by text relies on question texts being unique within the current list, which
        // the picker set to the chosen module.
        for (Question q : QuestionList.getObject().getCurrentQuestionList()) {
            if (q.getQuestion().equals(text(test, R.id.question))) {
                return q;
            }
        }
        throw new AssertionError("not in the current list: " + text(test, R.id.question));
    }

    private static int optionId(int number) {
        // Maps a 1-based option number to its button id, so 0 or 5 throws.
        return new int[] {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4}[number - 1];
    }

    /**
     * Joins the items in order into the bracketed form of a list, for example [10, 13].
     */
    private static String items(Spinner spinner) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items.toString();
    }

    private static String rowText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
