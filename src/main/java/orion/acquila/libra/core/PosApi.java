package orion.acquila.libra.core;

import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.model.response.SettleResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

// The SDK backend's Retrofit API as ApiCalls uses it. Its paths are not in the sources, so the methods carry no HTTP
// annotation and Retrofit refuses each call when it is made.
public interface PosApi {
    Call<ResponseBody> attestation(SecureRequest request);

    Call<ResponseBody> attestationInit(SecureRequest request);

    Call<ResponseBody> checkAppVersion(VersionRequest request);

    Call<LogConfig> checkPOS(ApprovalReport report);

    Call<AuthorizationPayload> createSecureChannel(AttestationRequest request);

    Call<ResponseBody> event(StackedError error);

    Call<CertificateBundle> getCertifications(VersionRequest request);

    Call<CustomUIResponse> getCustomUIParameters();

    Call<VerifyRequest> getKeys(String first, String second, String third);

    Call<AppConfig3> getParameters(TerminalData data);

    Call<KeyBundle> getPinKeys(ExchangeRequest request);

    Call<EmvConfig> getReceipt(ReceiptRequest info);

    Call<String> getSeeds(String value);

    Call<SafetyNetResponse> getNonce(DeviceInfo info);

    Call<TerminalCapabilities> register(TerminalPayload payload);

    Call<TerminalCapabilities> register(SecureRequest request);

    Call<String> sendCustomRequest(String first, String second, String third);

    Call<String> sendCustomRequest(String first, String second, String third, String fourth);

    Call<SettleResponse> sendManuelSettlement(TerminalInfo info);

    Call<EmvConfig2> sendQRTransaction(QrPaymentData data);

    Call<EmvConfig2> sendRefundTransaction(TransactionMessage message);

    Call<EmvConfig2> sendReversal(TransactionMessage message);

    Call<ResponseBody> sendSecondTapData(SecondTapRequest request);

    Call<EmvConfig2> sendTransaction(TransactionMessage message);

    Call<EmvConfig2> sendTransaction(PinPayload payload);

    Call<EmvConfig2> sendVoidTransaction(TransactionMessage message);

    Call<ResponseBody> approval(TransactionData data);

    Call<ResponseBody> updateDevice(DeviceUpdateRequest info);

    Call<ResponseBody> sendPinAppInfo(PinAppInfoRequest request);

    Call<ResponseBody> lookup(LookupRequest request);
}
