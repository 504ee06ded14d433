package com.bellera.app.top.business.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import javax.crypto.SecretKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESHelperTest {
    @Test
    public void encryptedMessageDecryptsToItself() throws Exception {
        AESHelper helper = new AESHelper();
        SecretKey key = helper.generateKey();
        String cipherText = helper.encryptMsg("4111111111111111", key);
        assertNotEquals("4111111111111111", cipherText);
        assertEquals("4111111111111111", helper.decryptMsg(cipherText, key));
    }
}
