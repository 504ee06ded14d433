/*
 * Same shape as the image callback, but onSuccess receives an untyped Object that the implementer
 * must cast.
 */
package com.bellera.app.top.business.webservice;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface RetrofitUpdateCallBack {
    public void onSuccess(int type, Object response);

    public void onFailure(int type, Object error);

    public void getCall(Call<ResponseBody> call);

}
