/*
 * Handles the reply to the device-id request. On success it parses the body as a SpinBuffer and
 * saves its device_identifier into preferences as the device alias, which is the only state this
 * class changes. An error response, an empty body, a non-Response object or a parse failure is
 * instead reported as a SensePassParingFail SOS when logging is enabled. Neither method reads the
 * status code argument.
 */
package com.bellera.app.top.device.sense_pass;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import okhttp3.ResponseBody;

import retrofit2.Response;

class SensePassDeviceIdResponseCallback implements RetrofitCallBack
{
   final SensePassDeviceIdCallback deviceIdCallback;
   final CommonAppPreference preference;
   final Context context;
   final DAO dao;

   public SensePassDeviceIdResponseCallback(SensePassDeviceIdCallback deviceIdCallback, CommonAppPreference preference, Context context, DAO dao)
   {
      this.deviceIdCallback = deviceIdCallback;
      this.preference = preference;
      this.context = context;
      this.dao = dao;
   }

   @Override
   public void onFailure(int code, Object error)
   {
      // The error body is read only when logging is enabled, so with logging off an error response
      // that has a body is dropped silently.
      if(error instanceof Response && ((Response<?>) error).errorBody() != null)
      {
         try
         {
            if(Utils.isLogRequired())
            {
               // ResponseBody.string() consumes the stream, so the body can be read only once; a
               // read or parse failure falls to the catch below.
               SpinBuffer result = new SpinBuffer(((Response<?>) error).errorBody().string());
               Utils.logPrint('I', "error response " + result);
               AsosManager.getInstance()
                  .sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:Pairing failed." + result);
            }
         }
         catch (Exception exception)
         {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            if(Utils.isLogRequired())
            {
               AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:" + exception.getMessage());
            }
         }
      }
      else
      {
         if(Utils.isLogRequired())
         {
            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:Pairing failed.");
         }
      }
   }

   @Override
   public void onSuccess(int code, Object response)
   {
      if(response instanceof Response)
      {
         if(((Response<?>) response).body() != null)
         {
            try
            {
               // The body must be an okhttp ResponseBody. Any other type, an unreadable body or a
               // failed getString lands in the catch and is reported rather than thrown.
               SpinBuffer result = new SpinBuffer(((ResponseBody) ((Response<?>) response).body()).string());
               Utils.logPrint('I', "register response " + result);
               preference.putString("sensePassDeviceAliasKey", result.getString("device_identifier"));
            }
            catch (Exception exception)
            {
               if(Utils.isLogRequired())
               {
                  AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:" + exception.getMessage());
               }
               Utils.logPrint('E', Utils.stackTraceToString(exception));
            }
         }
         else
         {
            if(Utils.isLogRequired())
            {
               AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:Empty Response");
            }
         }
      }
      else
      {
         if(Utils.isLogRequired())
         {
            AsosManager.getInstance().sendSos(context, dao, "SensePassParingFail", "deviceIdAPI:UnExcepted Response");
         }
      }
   }
}
