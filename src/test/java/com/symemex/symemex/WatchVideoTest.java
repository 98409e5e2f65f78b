package com.symemex.symemex;

import static com.symemex.symemex.Screens.passTime;
import static com.symemex.symemex.Screens.prefs;
import static com.symemex.symemex.Screens.tap;
import static com.symemex.symemex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    private static void collect(String shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shown, ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString());
        tap(dialog.findViewById(R.id.collectid));
    }

    @Test
    public void watchEarnsItsPointsAfterTheWait() {
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);
        assertEquals(View.GONE, ads.findViewById(R.id.layoutforbonus).getVisibility());

        tap(ads, R.id.watchads);
        collect("You Win 5 point");
        passTime(1);
        assertEquals("28", text(ads, R.id.tv_watchads));
        assertEquals(0, prefs("SymeMex").getInt("point", 0));

        passTime(30);
        assertEquals(5, prefs("SymeMex").getInt("point", 0));
        assertEquals(1, prefs("SymeMex").getInt("watchadscount", 0));
        assertEquals("WATCH ADS", text(ads, R.id.tv_watchads));
    }

    @Test
    public void bonusAreaPaysOnceThenRests() {
        prefs("SymeMex").edit().putInt("watchadscount", 11).putFloat("dollarcount", 1f).apply();
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);

        tap(ads, R.id.watchads);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.layoutforbonus).getVisibility());

        tap(ads, R.id.getbonus);
        collect("Collect your \n $ 0.5  Bonus ! ");
        long start = System.currentTimeMillis();
        passTime(121);
        long end = System.currentTimeMillis();
        assertEquals(1.5f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
        long breakEnd = Long.parseLong(prefs("watchtime").getString("watchtime", "0"));
        assertTrue(breakEnd >= start + 12 * 3600_000L && breakEnd <= end + 12 * 3600_000L);

        tap(ads, R.id.getbonus);
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        tap(ads, R.id.backbtn);
        ads = Screens.signedInOpen(R.id.btn_watchvideo);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.layoutforbonus).getVisibility());
        tap(ads, R.id.getbonus);
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        passTime(121);
        assertEquals(1.5f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
    }

    @Test
    public void adsCountFromZeroOnceTheBreakHasPassed() {
        prefs("SymeMex").edit().putInt("watchadscount", 11).putInt("watchads_completed", 1)
                .putInt("install_completed", 1).apply();
        prefs("watchtime").edit().putString("watchtime", "" + (System.currentTimeMillis() - 1)).apply();
        Activity ads = Screens.signedInOpen(R.id.btn_watchvideo);

        assertEquals("0/11", text(ads, R.id.tv_watchcount));
        assertEquals(View.GONE, ads.findViewById(R.id.layoutforbonus).getVisibility());
        tap(ads, R.id.watchads);
        collect("You Win 5 point");
    }
}
