/*
 * Tests for the quiz screen. A correct sum of the two shown numbers brings a "You Win 10 point"
 * dialog, and the points arrive only after a wait. The twelfth answer pays a $0.50 bonus and
 * starts a 12-hour break. The counter returns to zero only after MainActivity finds that break has
 * passed.
 */
package com.symemex.symemex;

import static com.symemex.symemex.Screens.collect;
import static com.symemex.symemex.Screens.collectBonusAndCheckBreak;
import static com.symemex.symemex.Screens.passTime;
import static com.symemex.symemex.Screens.prefs;
import static com.symemex.symemex.Screens.tap;
import static com.symemex.symemex.Screens.text;
import static com.symemex.symemex.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MathQuizTest {

    /**
     * The answer is read from the screen itself, so the tests hold for any pair of numbers the
     * quiz shows.
     */
    static int sum(Activity quiz) {
        return Integer.parseInt(text(quiz, R.id.math1)) + Integer.parseInt(text(quiz, R.id.math2));
    }

    static void answer(Activity quiz, String answer) {
        type(quiz, R.id.inputid, answer);
        tap(quiz, R.id.submitid);
    }

    @Test
    public void rightAnswerEarnsItsPointsAfterTheWait() {
        Activity quiz = Screens.signedInOpen(R.id.btn_mathquiz);
        assertEquals("0/11", text(quiz, R.id.tv_mathcount));

        answer(quiz, "" + sum(quiz));
        collect("You Win 10 point");
        // At 20 s nothing is credited yet; after 11 more seconds the points and the count have
        // been stored, so the wait ends between 20 and 31 s after collecting.
        passTime(20);
        assertEquals(0, prefs("SymeMex").getInt("point", 0));

        passTime(11);
        assertEquals(10, prefs("SymeMex").getInt("point", 0));
        assertEquals(1, prefs("SymeMex").getInt("mathcount", 0));
        assertEquals("Submit", text(quiz, R.id.submitid));
    }

    @Test
    public void emptyAndWrongAnswersEarnNothing() {
        Activity quiz = Screens.signedInOpen(R.id.btn_mathquiz);

        answer(quiz, "");
        // An empty answer puts an error on the input field and shows no dialog.
        assertEquals(" Enter your answer ", ((EditText) quiz.findViewById(R.id.inputid)).getError().toString());

        answer(quiz, "" + (sum(quiz) + 1));
        assertEquals("Sorry ! Try again", ShadowToast.getTextOfLatestToast());
        // Null proves that no reward dialog was created for the wrong answer.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void twelfthAnswerPaysTheBonusAndStartsTheBreak() {
        // With 11 answers already counted and $1 stored, the next right answer is the twelfth. The
        // helper then checks that $1 plus the bonus gives $1.50.
        prefs("SymeMex").edit().putInt("mathcount", 11).putFloat("dollarcount", 1f).apply();
        Activity quiz = Screens.signedInOpen(R.id.btn_mathquiz);

        answer(quiz, "" + sum(quiz));
        collectBonusAndCheckBreak("mathtime");

        answer(quiz, "" + sum(quiz));
        // During the break a right answer only shows this toast.
        assertEquals("No More for Now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizCountsFromZeroOnlyOnceTheBreakHasPassed() {
        prefs("SymeMex").edit().putInt("mathcount", 12).apply();
        prefs("mathtime").edit().putString("mathtime", "" + (System.currentTimeMillis() + 3600_000L)).apply();
        // With the break an hour ahead, MainActivity leaves the count alone and the screen shows
        // "12/11".
        assertEquals("12/11", text(Screens.signedInOpen(R.id.btn_mathquiz), R.id.tv_mathcount));

        // An end time 1 ms in the past lets MainActivity's onResume zero "mathcount" before the
        // quiz opens, so it shows "0/11".
        prefs("mathtime").edit().putString("mathtime", "" + (System.currentTimeMillis() - 1)).apply();
        assertEquals("0/11", text(Screens.signedInOpen(R.id.btn_mathquiz), R.id.tv_mathcount));
    }
}
