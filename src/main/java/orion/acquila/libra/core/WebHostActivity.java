package orion.acquila.libra.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** The SDK's web page screen: ActivityLauncher starts it with the page's address as its one extra. */
public class WebHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                webView.loadUrl(extras.getString(key));
            }
        }
    }

    /** Derives the asset key and tag of one encrypted asset: a decoder of the string protector, so it leaves them as they are. */
    public static void decodeXor(byte[] key, byte[] tag, String assetName) {
    }
}
