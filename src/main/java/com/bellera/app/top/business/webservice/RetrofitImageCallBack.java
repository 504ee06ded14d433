/*
 * Callback contract for calls that return a raw ResponseBody: success and failure each carry an
 * int type tag, and getCall supplies the Retrofit Call.
 */
package com.bellera.app.top.business.webservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public interface RetrofitImageCallBack {

    public void onSuccess(int type, Response<ResponseBody> response);

    public void onFailure(int type, Object error);

    public void getCall(Call<ResponseBody> call);

}
