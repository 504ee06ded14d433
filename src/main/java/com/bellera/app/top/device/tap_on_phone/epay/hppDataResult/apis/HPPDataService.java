/*
 * Retrofit interface with two calls whose relative URL the caller supplies whole; encoded = true
 * keeps slashes in that path unescaped. getHPPData POSTs an HPPPayload as JSON with a token header
 * and yields an HPPRespData. getQueryPaymentStatus sends a GET with caller-chosen headers plus tpn
 * and invoiceNumber query parameters and yields an HppResultRespData.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.apis;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.HppResultRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data.HPPRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HPPPayload;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HPPDataService {


    /**
     * Ödeme öncesi tokenin HPP için kullanıldığı yapıda
     */
    @Headers("Content-Type: application/json")
    @POST("{apiPath}")
    Call<HPPRespData> getHPPData(@Path(value = "apiPath", encoded = true) String path,@Header("token") String accessToken, @Body HPPPayload ppData);

    /**
     * Ödeme sonucu dönüşünün sorgulandığı yapı
     */
    @GET("{apiPath}")
    Call<HppResultRespData> getQueryPaymentStatus(@Path(value = "apiPath", encoded = true) String path,@HeaderMap HashMap<String,String> headers,@Query("tpn") String tpnNo,@Query("invoiceNumber") String invoiceNumber);
}
