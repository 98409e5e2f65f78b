// Replacement for androidx.appcompat's AppCompatActivity, which no reachable registry serves:
// the screens run on Android's own Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * No Theme.AppCompat check here, unlike AppCompat, which throws.
 */
public class AppCompatActivity extends Activity {
}
