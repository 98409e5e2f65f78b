/*
 * Tests for the ads screen. Each watch shows "You Win 5 point" and credits its points after a
 * wait. The bonus area appears once the count reaches twelve and pays $0.50 a single time, and
 * that refusal outlasts reopening the screen. Counts start from zero again once MainActivity finds
 * that the "watchtime" break has passed.
 */
package com.symemex.symemex;

import static com.symemex.symemex.Screens.collect;
import static com.symemex.symemex.Screens.collectBonusAndCheckBreak;
import static com.symemex.symemex.Screens.passTime;
import static com.symemex.symemex.Screens.prefs;
import static com.symemex.symemex.Screens.tap;
import static com.symemex.symemex.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    @Test
    public void watchEarnsItsPointsAfterTheWait() {
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);
        // The bonus area stays hidden until enough watches are counted.
        assertEquals(View.GONE, ads.findViewById(R.id.layoutforbonus).getVisibility());

        tap(ads, R.id.watchads);
        collect("You Win 5 point");
        passTime(1);
        // One second into the wait, the button reads "28" instead of "WATCH ADS" and no points are
        // stored yet.
        assertEquals("28", text(ads, R.id.tv_watchads));
        assertEquals(0, prefs("SymeMex").getInt("point", 0));

        passTime(30);
        assertEquals(5, prefs("SymeMex").getInt("point", 0));
        assertEquals(1, prefs("SymeMex").getInt("watchadscount", 0));
        assertEquals("WATCH ADS", text(ads, R.id.tv_watchads));
    }

    @Test
    public void bonusAreaPaysOnceThenRests() {
        // With 11 watches stored, the next watch is the twelfth, which reveals the bonus area.
        prefs("SymeMex").edit().putInt("watchadscount", 11).putFloat("dollarcount", 1f).apply();
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);

        tap(ads, R.id.watchads);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.layoutforbonus).getVisibility());

        tap(ads, R.id.getbonus);
        collectBonusAndCheckBreak("watchtime");

        // A second tap on the bonus is refused right after it has paid.
        tap(ads, R.id.getbonus);
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        tap(ads, R.id.backbtn);
        // A reopened screen still shows the bonus area, but the refusal holds, so it follows the
        // stored break and not the screen's own state.
        ads = Screens.signedInOpen(R.id.btn_watchvideo);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.layoutforbonus).getVisibility());
        tap(ads, R.id.getbonus);
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        // Even after a full bonus wait, the balance is still $1.50, so no second bonus was paid.
        passTime(121);
        assertEquals(1.5f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
    }

    @Test
    public void adsCountFromZeroOnceTheBreakHasPassed() {
        prefs("SymeMex").edit().putInt("watchadscount", 11).putInt("watchads_completed", 1)
                .putInt("install_completed", 1).apply();
        // A break that ended 1 ms ago makes MainActivity zero "watchadscount",
        // "watchads_completed" and "install_completed" before this screen opens.
        prefs("watchtime").edit().putString("watchtime", "" + (System.currentTimeMillis() - 1)).apply();
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);

        // The counter starts again at "0/11", the bonus area is hidden and a watch pays 5 points
        // once more.
        assertEquals("0/11", text(ads, R.id.tv_watchcount));
        assertEquals(View.GONE, ads.findViewById(R.id.layoutforbonus).getVisibility());
        tap(ads, R.id.watchads);
        collect("You Win 5 point");
    }
}
