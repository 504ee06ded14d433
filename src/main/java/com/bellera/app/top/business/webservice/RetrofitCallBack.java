package com.bellera.app.top.business.webservice;

/**
 * Result of a backend request. On success the HTTP code and the Response (or the parsed body); on
 * failure the HTTP code and the Response or error body, or code 0 and a message when the request
 * never got an answer.
 */
public interface RetrofitCallBack {
    void onSuccess(int requestCode, Object response);

    void onFailure(int requestCode, Object error);
}
