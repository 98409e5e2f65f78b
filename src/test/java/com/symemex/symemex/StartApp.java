package com.symemex.symemex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: opens the app from its launcher under Robolectric, as a phone
 * does, and prints the texts of the screen it lands on. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Prints one line per text, in view-tree order.
        for (String text : Screens.visibleTexts(Screens.launch())) {
            System.out.println(text);
        }
    }
}
