// Stand-in for firebase-auth's FirebaseUser (a sign-in service not served here): a signed-in user, of which the
// stand-in FirebaseAuth has none.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
