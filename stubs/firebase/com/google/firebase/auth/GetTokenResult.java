// Stand-in for firebase-auth's GetTokenResult (a sign-in service not served here): the ID token of a user.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
