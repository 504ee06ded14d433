// Stand-in for firebase-auth's FirebaseAuth (a sign-in service not served here): no user is ever signed in, and
// a sign-in attempt fails as it does when the service can't be reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    public Task<Object> signInWithEmailAndPassword(String email, String password) {
        return Tasks.forException(new IllegalStateException("No sign-in service"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
