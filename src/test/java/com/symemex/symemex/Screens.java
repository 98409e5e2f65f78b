package com.symemex.symemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the app as a phone does and follows it from screen to screen, as its users do. */
final class Screens {

    private Screens() {
    }

    /** Opens the manifest's launcher activity and returns the screen the user lands on. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from the manifest's launcher intent, so a test begins where a phone would.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The preferences file that the app keeps under the given name. */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Saves an account as SignUp and SignIn do, and opens the main screen's way to a screen. */
    static Activity signedInOpen(int way) {
        // The same keys that SignUp and SignIn store. Because islogin is true, MainActivity stays
        // open instead of sending the user to SignIn.
        prefs("SymeMex").edit().putString("name", "Rahim").putString("email", "rahim@mail.com")
                .putString("password", "secret1").putBoolean("isregistered", true)
                .putBoolean("islogin", true).apply();
        Activity main = launch();
        tap(main, way);
        return follow(main);
    }

    /** Returns the screen that the given one has just opened. */
    static Activity follow(Activity from) {
        // Robolectric hands out each started intent once, so a second follow of the same screen
        // sees only a later start.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(next);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the messages posted during setup before the screen is inspected.
            passTime(0);
            // A screen that finishes itself during setup, like MainActivity without a login, is
            // passed over for the screen it started.
            return activity.isFinishing() ? follow(activity) : activity;
        } catch (ClassNotFoundException e) {
            // A started activity class that cannot be found fails the test.
            throw new AssertionError(e);
        }
    }

    static void tap(View view) {
        view.performClick();
        // Runs what the click posted, but not delayed rewards; those need passTime.
        passTime(0);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Checks what the latest dialog says and taps its collect button. */
    static void collect(String shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shown, ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString());
        tap(dialog.findViewById(R.id.collectid));
    }

    /**
     * Collects the dollar dialog's bonus on a balance of $1, waits out its 120 s and checks that
     * the balance is $1.50 and that the break stored under the given name ends 12 hours on.
     */
    static void collectBonusAndCheckBreak(String breakName) {
        // The text must match exactly, newline and spaces included.
        collect("Collect your \n $ 0.5  Bonus ! ");
        long start = System.currentTimeMillis();
        // 121 s is just past the dialog's 120 s wait.
        passTime(121);
        long end = System.currentTimeMillis();
        assertEquals(1.5f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
        // A missing break parses as 0 and then fails the range check.
        long breakEnd = Long.parseLong(prefs(breakName).getString(breakName, "0"));
        // The end is set at some moment during the wait. With start S and end S+121 000, the
        // accepted range is S+43 200 000 to S+43 321 000.
        assertTrue(breakEnd >= start + 12 * 3600_000L && breakEnd <= end + 12 * 3600_000L);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the given seconds pass on the app's main thread. */
    static void passTime(int seconds) {
        // Runs main-thread tasks that fall due within the given seconds, which is how delayed
        // rewards fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts that the screen shows: each shown text view's text, or its hint while empty. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, and an empty or missing hint adds nothing.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
