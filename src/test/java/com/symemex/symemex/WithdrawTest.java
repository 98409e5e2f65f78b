/*
 * Tests for the redeem screen reached from the profile's withdraw button. Each test starts from 40
 * points and $10. A valid request deducts the amount from "dollarcount", returns to MainActivity
 * and stores a pending entry under withdraw/<user name> in the database. Incomplete or uncovered
 * requests show one toast per rule and leave the balance as it was.
 */
package com.symemex.symemex;

import static com.symemex.symemex.Screens.follow;
import static com.symemex.symemex.Screens.passTime;
import static com.symemex.symemex.Screens.prefs;
import static com.symemex.symemex.Screens.tap;
import static com.symemex.symemex.Screens.text;
import static com.symemex.symemex.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Each call resets the balance to $10, so a second request within one test does not depend on
     * the first.
     */
    private static Activity openRedeem() {
        prefs("SymeMex").edit().putInt("point", 40).putFloat("dollarcount", 10f).apply();
        Activity profile = Screens.signedInOpen(R.id.btn_profile);
        assertEquals("40", text(profile, R.id.tv_point));
        assertEquals("$ 10.0", text(profile, R.id.tv_dollar));
        tap(profile, R.id.withraw);
        return follow(profile);
    }

    private static void request(Activity redeem, int method, String account, String amount) {
        ((Spinner) redeem.findViewById(R.id.spinner)).setSelection(method);
        // Running the queued main-thread work first lets the screen react to the chosen method
        // before the fields are filled. The account field's hint and input type change for Paypal.
        passTime(0);
        type(redeem, R.id.paymentnumber, account);
        type(redeem, R.id.howmuchpayment, amount);
        tap(redeem, R.id.nextbtn);
    }

    private static Collection<?> requestsInDatabase() {
        // A one-element array lets the anonymous listener hand its result back, since it cannot
        // assign a local variable.
        Collection<?>[] found = new Collection<?>[1];
        FirebaseDatabase.getInstance().getReference("withdraw").child("Rahim")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        found[0] = ((Map<?, ?>) snapshot.getValue()).values();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // This works only because the database here calls the listener before
        // addValueEventListener returns; otherwise this would still be null.
        return found[0];
    }

    @Test
    public void withdrawalFromProfileReachesTheDatabase() {
        Activity redeem = openRedeem();
        assertEquals("Withdrawals are paid within 3 working days.", text(redeem, R.id.withdraw_notice));

        // Index 2 is Paypal and index 1 is Bikash, as the stored "method" values below show; index
        // 0 selects no method.
        request(redeem, 2, "rahim@mail.com", "6");
        EditText account = redeem.findViewById(R.id.paymentnumber);
        assertEquals("Enter your paypal email..", account.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, account.getInputType());
        assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());
        // $10 minus the requested 6 leaves 4.
        assertEquals(4f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
        assertEquals(MainActivity.class, follow(redeem).getClass());

        // The name "Rahim" in the database path comes from the account that signedInOpen saves.
        request(openRedeem(), 1, "01712345678", "5");
        // Only the pushed values are compared, not their keys, and amounts are stored as strings
        // with status "pending".
        assertTrue(requestsInDatabase().containsAll(List.of(
                Map.of("account", "rahim@mail.com", "amount", "6", "method", "Paypal", "status", "pending"),
                Map.of("account", "01712345678", "amount", "5", "method", "Bikash", "status", "pending"))));
    }

    @Test
    public void redeemRefusesIncompleteOrUncoveredRequests() {
        Activity redeem = openRedeem();

        // With every field empty, a single combined message is shown before any rule about a
        // single field.
        request(redeem, 0, "", "");
        assertEquals("Please Enter your Minimum Withdraw amount, account Number and Payment Method",
                ShadowToast.getTextOfLatestToast());
        request(redeem, 0, "01712345678", "6");
        assertEquals("Please Select a Payment Method..", ShadowToast.getTextOfLatestToast());
        request(redeem, 1, "", "6");
        assertEquals("Please Enter your account Number Where you want to receve money..", ShadowToast.getTextOfLatestToast());
        request(redeem, 3, "01712345678", "");
        assertEquals("Please Enter your Amount", ShadowToast.getTextOfLatestToast());
        // An amount of 4 is below the minimum, while 5 passes in the test above.
        request(redeem, 4, "rahim@mail.com", "4");
        assertEquals("Minimum Amount is 5", ShadowToast.getTextOfLatestToast());
        // Asking for 11 with $10 stored is refused and the balance is left untouched.
        request(redeem, 4, "rahim@mail.com", "11");
        assertEquals("  Not enough Dollar found", ShadowToast.getTextOfLatestToast());
        assertEquals(10f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);

        // An amount equal to the whole balance is accepted and leaves exactly 0.
        request(redeem, 4, "rahim@mail.com", "10");
        assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, prefs("SymeMex").getFloat("dollarcount", 0), 0f);
    }
}
