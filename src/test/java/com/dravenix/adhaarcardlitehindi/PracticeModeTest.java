/*
 * Walks practice mode from the home page. Each module's questions appear in order, with a title
 * counting the position out of the total. A picked option shows a colored right or wrong tip, and
 * moving past an unanswered question asks for confirmation. The position is stored in the
 * PracticeActivity preferences when the page is destroyed. A new page for the same module then
 * offers to resume there, while another module opens at its start with no dialog. The texts and
 * counts follow sheet.xls.
 */
package com.dravenix.adhaarcardlitehindi;

import static com.dravenix.adhaarcardlitehindi.Screens.answer;
import static com.dravenix.adhaarcardlitehindi.Screens.choose;
import static com.dravenix.adhaarcardlitehindi.Screens.click;
import static com.dravenix.adhaarcardlitehindi.Screens.dialog;
import static com.dravenix.adhaarcardlitehindi.Screens.follow;
import static com.dravenix.adhaarcardlitehindi.Screens.goTo;
import static com.dravenix.adhaarcardlitehindi.Screens.home;
import static com.dravenix.adhaarcardlitehindi.Screens.noDialogShowing;
import static com.dravenix.adhaarcardlitehindi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PracticeModeTest {

    @Test
    public void practiceAModuleFromTheHomePage() {
        ActivityController<PracticeActivity> controller = openFromHome("Authentication");
        PracticeActivity practice = controller.get();
        assertEquals("Practice (1/4)", text(practice, R.id.winTitle));
        assertEquals("Authentication", text(practice, R.id.questionModule));
        assertEquals("What does OTP stand for?", text(practice, R.id.question));
        assertEquals("2) One Time Password.", text(practice, R.id.option_2));
        assertEquals(View.INVISIBLE, practice.findViewById(R.id.answerTip).getVisibility());

        // Option 1 is wrong for this question, so the tip turns red. Picking option 2 then turns
        // it green with the right-answer message, without leaving the question.
        click(practice, R.id.option_1);
        TextView tip = practice.findViewById(R.id.answerTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(practice.getString(R.string.msg_wrong_answer), tip.getText().toString());
        assertEquals(Color.rgb(255, 0, 0), tip.getCurrentTextColor());
        click(practice, R.id.option_2);
        assertEquals(practice.getString(R.string.msg_right_answer), tip.getText().toString());
        assertEquals(Color.rgb(0, 102, 51), tip.getCurrentTextColor());

        // The question was answered, so Next moves on without a dialog and hides the tip for the
        // new question.
        click(practice, R.id.btnNext);
        assertEquals("Practice (2/4)", text(practice, R.id.winTitle));
        assertEquals(View.INVISIBLE, tip.getVisibility());

        // Question 2 is unanswered, so Next asks whether to skip it: No stays on question 2, and
        // Yes moves to question 3.
        click(practice, R.id.btnNext);
        assertEquals(practice.getString(R.string.msg_skip_question_title), skipDialogTitle());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Practice (2/4)", text(practice, R.id.winTitle));
        click(practice, R.id.btnNext);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Practice (3/4)", text(practice, R.id.winTitle));
        // Going back from an unanswered question asks in the same way.
        click(practice, R.id.btnPrev);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Practice (2/4)", text(practice, R.id.winTitle));

        // goTo takes a zero-based position, so 3 opens the fourth question.
        goTo(practice, 3);
        assertEquals("Practice (4/4)", text(practice, R.id.winTitle));
        // Turning the screen recreates the page, which offers to go on where it was.
        practice = controller.recreate().get();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Practice (4/4)", text(practice, R.id.winTitle));
        // Destroying the page stores the zero-based position, which is 3 for the fourth question.
        controller.pause().stop().destroy();
        assertEquals(3, practice.getSharedPreferences("PracticeActivity", Context.MODE_PRIVATE).getInt("CURRENT_QUESTION", 0));

        // A new page for the same module starts at question 1 and asks to resume, and Yes jumps to
        // the stored fourth question.
        PracticeActivity again = openFromHome("Authentication").get();
        assertEquals("Practice (1/4)", text(again, R.id.winTitle));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Practice (4/4)", text(again, R.id.winTitle));
    }

    @Test
    public void anEmptyOptionHidesItsButtonAndAnotherModuleOffersNoResume() {
        ActivityController<PracticeActivity> controller = openFromHome("Enrolment");
        PracticeActivity practice = controller.get();
        // Position 3 is the fourth Enrolment question, which has no fourth option, so that button
        // is gone. The fifth question has all four options and an image.
        goTo(practice, 3);
        assertEquals("Is enrolment for Aadhaar free of charge?", text(practice, R.id.question));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.option_3).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.option_4).getVisibility());
        goTo(practice, 4);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.option_4).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.questionImageView).getVisibility());
        // Whatever this page stores belongs to Enrolment, so the Update page below opens at its
        // start with no resume dialog.
        controller.pause();

        PracticeActivity other = openFromHome("Update").get();
        assertEquals("Practice (1/4)", text(other, R.id.winTitle));
        assertTrue(noDialogShowing());
    }

    /**
     * Each call opens a fresh home page, so QuestionList is reloaded and all questions are current
     * before the module is picked.
     */
    private static ActivityController<PracticeActivity> openFromHome(String module) {
        ActivityController<HomePageActivity> home = home();
        click(home.get(), R.id.btnPractice);
        ActivityController<PracticeHomePage> picker = follow(home, PracticeHomePage.class);
        choose(picker.get(), R.id.moduleSpinner, module);
        click(picker.get(), R.id.btnStart);
        return follow(picker, PracticeActivity.class);
    }

    private static String skipDialogTitle() {
        // alertTitle is the title view of the AppCompat AlertDialog that Screens.dialog returns.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
