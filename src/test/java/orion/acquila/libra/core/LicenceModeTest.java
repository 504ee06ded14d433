package orion.acquila.libra.core;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.Moshi;

import org.junit.Test;

public class LicenceModeTest {
    @Test
    public void aConfigurationThatNamesNoLicenceModeGetsTheStrictOne() throws Exception {
        AppConfig2 config = new Moshi.Builder().build().adapter(AppConfig2.class).fromJson("{\"nonce\":5}");
        assertEquals(DefaultLicense.STRICT, config.getLicense());

        AppConfig2 verified = new Moshi.Builder().build().adapter(AppConfig2.class).fromJson("{\"license\":\"VERIFIED\"}");
        assertEquals(DefaultLicense.VERIFIED, verified.getLicense());
    }
}
