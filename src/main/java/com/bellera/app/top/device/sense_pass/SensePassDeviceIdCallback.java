/*
 * Starts the device-id step of SensePass pairing. When status receives a SpinBuffer, it asks
 * SensePass for the base URL; once that arrives, it posts the buffer to the device-id API through
 * NetworkCall and hands the reply to SensePassDeviceIdResponseCallback. Any other status object
 * only produces a pairing-failure SOS report, and only when logging is enabled. The context, DAO
 * and preferences given to the constructor are reused by doStatus and passed on to the response
 * callback.
 */
package com.bellera.app.top.device.sense_pass;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.business.webservice.ApiInterface;
import com.bellera.app.top.business.webservice.AppClient;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

class SensePassDeviceIdCallback implements SensePassCallback
{
   final SensePass sensePass;
   final Context context;
   final DAO dao;
   final CommonAppPreference preference;

   public SensePassDeviceIdCallback(SensePass sensePass, Context context, DAO dao, CommonAppPreference preference)
   {
      this.sensePass = sensePass;
      this.context = context;
      this.dao = dao;
      this.preference = preference;
   }

   /**
    * Builds a Retrofit call from the stored access token, merchant ID and branch ID (each an empty
    * string when unset), with the buffer's text as the JSON body. baseUrl must be a String or the
    * cast throws ClassCastException.
    */
   private void doStatus(SpinBuffer buffer, Context context, CommonAppPreference preference, DAO dao, Object baseUrl)
   {
      String url = (String) baseUrl;
      RequestBody body = RequestBody.create(MediaType.parse("application/json"), buffer.toString());
      Call<ResponseBody> call = AppClient
         .getApiClient(context, url, SensePassConstants.timeOutSec)
         .create(ApiInterface.class).getDeviceIdApi(preference.getString("sensePassAccessTokenKey", ""), preference.getString("sensePassMerchantIDKey", ""),
            preference.getString("sensePassBranchIDKey", ""), body);
      new NetworkCall();
      NetworkCall.getInstance(context).sensePassWebService(context, call, new SensePassDeviceIdResponseCallback(this, preference, context, dao));
   }

   @Override
   public void status(Object object)
   {
      if(object instanceof SpinBuffer)
      {
         SpinBuffer buffer = (SpinBuffer) object;
         // The URL lookup is asynchronous, so the request is sent only from inside the lambda,
         // after the base URL is known.
         sensePass.getSensePassBaseUrl(context, dao, url -> doStatus(buffer, context, preference, dao, url));

      }
      else
      {
         if(Utils.isLogRequired())
         {
            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:Pairing failed.");
         }
      }
   }

   // Entry point for SensePassStatusHandler mode 0
   static void handleDeviceIdStatus(SensePassDeviceIdCallback callback, SpinBuffer buffer, Context context, CommonAppPreference preference, DAO dao, Object baseUrl)
   {
      callback.doStatus(buffer, context, preference, dao, baseUrl);
   }
}
