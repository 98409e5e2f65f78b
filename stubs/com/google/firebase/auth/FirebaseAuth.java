// Stand-in for Firebase's sign-in service, which is not rebuilt here: the app only fetches it,
// and keeps its accounts in its own preferences.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Needs no FirebaseApp setup, unlike Firebase, which throws.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
