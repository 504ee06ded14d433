package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for a signed-in Firebase user (firebase-auth is not served here); none exists, so no token is issued. */
public class FirebaseUser {

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("Firebase sign-in is not available in this build"));
    }
}
