/*
 * Checks each screen reachable from the main screen, plus the redeem screen opened from the
 * profile. Each must return to MainActivity through both its back image and the hardware back key.
 * Leaving a screen during a reward's wait must also drop that reward.
 */
package com.symemex.symemex;

import static com.symemex.symemex.Screens.collect;
import static com.symemex.symemex.Screens.follow;
import static com.symemex.symemex.Screens.passTime;
import static com.symemex.symemex.Screens.prefs;
import static com.symemex.symemex.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    private static final int[] WAYS = {R.id.btn_mathquiz, R.id.btn_watchvideo, R.id.btn_profile};

    /**
     * A full down and up pair is sent. passTime(0) then runs the queued main-thread work, so any
     * screen the key starts is recorded for follow.
     */
    private static void pressBackKey(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        passTime(0);
    }

    private static Activity redeem() {
        Activity profile = Screens.signedInOpen(R.id.btn_profile);
        tap(profile, R.id.withraw);
        return follow(profile);
    }

    /**
     * The opener runs twice so the back image and the back key are each tried on a fresh screen.
     */
    private static void assertBackOpensTheMainScreen(Supplier<Activity> opening) {
        Activity screen = opening.get();
        tap(screen, R.id.backbtn);
        assertEquals(MainActivity.class, follow(screen).getClass());

        screen = opening.get();
        pressBackKey(screen);
        assertEquals(MainActivity.class, follow(screen).getClass());
    }

    @Test
    public void backImageAndBackKeyOfEveryScreenOpenTheMainScreen() {
        for (int way : WAYS) {
            assertBackOpensTheMainScreen(() -> Screens.signedInOpen(way));
        }
        assertBackOpensTheMainScreen(BackTest::redeem);
    }

    @Test
    public void backStopsARunningWait() {
        Activity quiz = Screens.signedInOpen(R.id.btn_mathquiz);
        MathQuizTest.answer(quiz, "" + MathQuizTest.sum(quiz));
        collect("You Win 10 point");
        // Only one second of each wait has passed when the screen is left.
        passTime(1);
        pressBackKey(quiz);

        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);
        tap(ads, R.id.watchads);
        collect("You Win 5 point");
        passTime(1);
        tap(ads, R.id.backbtn);

        // Thirty-one seconds exceed both waits: the quiz pays between 20 and 31 s, the ads by 31
        // s. Every counter still being 0 shows that both rewards were dropped.
        passTime(31);
        assertEquals(0, prefs("SymeMex").getInt("point", 0));
        assertEquals(0, prefs("SymeMex").getInt("mathcount", 0));
        assertEquals(0, prefs("SymeMex").getInt("watchadscount", 0));
    }
}
