/*
 * Receives the tag-to-value map parsed from DE48, partial on error.
 */
package com.bellera.app.top.business.tap_on_phone.d48_extractor;

import java.util.HashMap;

public interface D48ExtractListener {
    void onMessageExtracted(HashMap<String, String> data);
}
