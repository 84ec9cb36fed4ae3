/*
 * Walks study mode. The picker closes after starting a module. The study page shows one question
 * at a time, with its options as rows and the answer hidden until asked for. Prev and Next stop at
 * the ends of the list without a dialog. Leaving stores the zero-based position and the module in
 * the StudyActivity preferences. A later page for that module offers to resume there, while
 * another module starts at question 1 with no dialog. Counts and texts follow sheet.xls.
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
import static com.dravenix.adhaarcardlitehindi.Screens.open;
import static com.dravenix.adhaarcardlitehindi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StudyModeTest {

    @Test
    public void studyAModuleFromTheHomePage() {
        ActivityController<HomePageActivity> home = home();
        click(home.get(), R.id.btnStudy);
        ActivityController<StudyHomePage> studyHome = follow(home, StudyHomePage.class);
        StudyHomePage picker = studyHome.get();
        assertTrue(picker.findViewById(R.id.btnStart).isEnabled());
        choose(picker, R.id.moduleSpinner, "Enrolment");
        click(picker, R.id.btnStart);
        // The picker closes itself once it has started StudyActivity.
        assertTrue(picker.isFinishing());

        StudyActivity study = follow(studyHome, StudyActivity.class).get();
        assertEquals("Study (1/5)", text(study, R.id.winTitle));
        assertEquals("Enrolment", text(study, R.id.questionModule));
        assertEquals("How many digits does an Aadhaar number have?", text(study, R.id.question));
        LinearLayout options = study.findViewById(R.id.layoutOptions);
        // Options are added as child rows of layoutOptions, one for each option present. Row 1
        // shows option 2, with two spaces after its number.
        assertEquals(4, options.getChildCount());
        assertEquals("2)  12", ((TextView) options.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, study.findViewById(R.id.actualAnswer).getVisibility());
        // Showing the answer reveals both the 1-based answer number and the text of the option it
        // names.
        click(study, R.id.btnShowAnswer);
        assertEquals(View.VISIBLE, study.findViewById(R.id.actualAnswer).getVisibility());
        assertEquals("Answer Option = 2", text(study, R.id.answer));
        assertEquals("12", text(study, R.id.actualAnswer));

        // Prev on the first question stays on it, and study mode shows no skip dialog.
        click(study, R.id.btnPrev);
        assertEquals("Study (1/5)", text(study, R.id.winTitle));
        click(study, R.id.btnNext);
        assertEquals("Study (2/5)", text(study, R.id.winTitle));
        // Moving on hides the answer again.
        assertEquals(View.GONE, study.findViewById(R.id.actualAnswer).getVisibility());

        goTo(study, 4);
        assertEquals("Study (5/5)", text(study, R.id.winTitle));
        // The image tag and its file name are cut from the text, leaving the trailing space, and
        // the picture appears in its own view.
        assertEquals("Which document is shown in the picture? ", text(study, R.id.question));
        assertEquals(View.VISIBLE, study.findViewById(R.id.questionImageView).getVisibility());
        // Next on the last question stays on it.
        click(study, R.id.btnNext);
        assertEquals("Study (5/5)", text(study, R.id.winTitle));

        goTo(study, 3);
        // The fourth question has three options, so the same layout is rebuilt with three rows.
        assertEquals(3, options.getChildCount());
    }

    @Test
    public void leavingStoresThePositionAndTheSameModuleOffersToResume() {
        // home loads the questions into QuestionList. openModule then picks a module directly,
        // without going through the picker.
        home();
        ActivityController<StudyActivity> first = openModule("Update");
        click(first.get(), R.id.btnNext);
        click(first.get(), R.id.btnNext);
        // Turning the screen recreates the page, which offers to go on where it was.
        first.recreate();
        // Yes restores the third question, after two clicks of Next.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Study (3/4)", text(first.get(), R.id.winTitle));
        first.pause().stop().destroy();
        SharedPreferences prefs = first.get().getSharedPreferences("StudyActivity", Context.MODE_PRIVATE);
        // The stored position is zero-based: 2 for the third question, stored together with its
        // module.
        assertEquals(2, prefs.getInt("CURRENT_QUESTION", 0));
        assertEquals("Update", prefs.getString("LAST_MODULE", ""));

        // The stored module is Update, so Authentication starts at its first question without a
        // dialog.
        StudyActivity other = openModule("Authentication").get();
        assertEquals("Study (1/4)", text(other, R.id.winTitle));
        assertTrue(noDialogShowing());

        StudyActivity again = openModule("Update").get();
        // The page starts at question 1 and jumps only after the resume dialog is accepted.
        assertEquals("Study (1/4)", text(again, R.id.winTitle));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Study (3/4)", text(again, R.id.winTitle));
        assertEquals("Update", text(again, R.id.questionModule));
    }

    private static ActivityController<StudyActivity> openModule(String module) {
        QuestionList list = QuestionList.getObject();
        Intent intent = new Intent();
        intent.putExtra("module", module);
        // The current list is set before the page opens, because the intent carries only the
        // module name.
        list.setCurrentQuestions(list.getQuestions(RuntimeEnvironment.getApplication(), module));
        return open(StudyActivity.class, intent);
    }
}
