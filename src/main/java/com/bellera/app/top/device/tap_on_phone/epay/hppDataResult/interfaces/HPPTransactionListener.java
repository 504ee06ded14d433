package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;

public interface HPPTransactionListener {

    /**
     * Called with true when the view model reports loading starts and false when it ends.
     */
    void onShowProgress(boolean show);
    void onTransactionSuccess(ResultData resultData); //Ödeme sonucu dönen işlemin success statusunde dönmesi durumu
    void onTransactionError(ErrorData errorData); //Ödeme sonucunun error dönmesi
    void onTransactionFailed(ResultData resultData); //Ödeme sonucunun null ya da status kodu olmadan dönmesi
}
