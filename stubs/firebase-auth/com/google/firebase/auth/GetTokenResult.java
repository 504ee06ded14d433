package com.google.firebase.auth;

/** Stand-in for Firebase's ID token result (firebase-auth is not served here). */
public class GetTokenResult {
    private String token;

    public String getToken() {
        return token;
    }
}
