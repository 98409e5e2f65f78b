/*
 * With empty preferences, launching lands on SignIn, because MainActivity sends users without the
 * login flag there, and that screen shows "create account".
 */
package com.symemex.symemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnSignIn() {
        Activity screen = Screens.launch();

        assertEquals(SignIn.class, screen.getClass());
        assertTrue(Screens.visibleTexts(screen).contains("create account"));
    }
}
