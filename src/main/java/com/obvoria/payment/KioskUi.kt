/*
 * Parses an optional JSON kiosk configuration into colors, language, tip and total settings and
 * keyed texts. It returns null for blank input, for any mode other than kiosk, or when the JSON
 * cannot be read. inkSoft falls back to whatever ink resolved to. toEventMap turns colors into
 * unsigned Longs for events, and text() serves lookups with a fallback.
 */
package com.obvoria.payment

import android.graphics.Color
import org.json.JSONObject
import kotlin.text.Regex

/**
 * Kiosk presentation settings parsed from a JSON payload whose mode is
 * "kiosk". Colors that are missing or not "#RRGGBB" fall back to defaults.
 */
data class KioskUi(
    val brand: Int,
    val brandInk: Int,
    val ground: Int,
    val surface: Int,
    val ink: Int,
    val inkSoft: Int,
    val muted: Int,
    val hairline: Int,
    val lang: String,
    val skipTip: Boolean,
    /** Card total formatted like "12.50", or null. */
    val cardTotal: String?,
    private val texts: Map<String, String>
) {
    /** Color int as an unsigned ARGB value. */
    private fun argb(color: Int): Long = color.toLong() and 0xFFFFFFFFL

    /** Configured text for the key, or the fallback when absent or blank. */
    fun text(key: String, fallback: String): String =
        texts[key]?.takeIf { it.isNotBlank() } ?: fallback

    /** Colors as unsigned ARGB values, plus language and texts. */
    fun toEventMap(): Map<String, Any> = mapOf(
        "brand" to argb(brand),
        "brandInk" to argb(brandInk),
        "ground" to argb(ground),
        "surface" to argb(surface),
        "ink" to argb(ink),
        "inkSoft" to argb(inkSoft),
        "muted" to argb(muted),
        "lang" to lang,
        "text" to texts
    )

    override fun toString(): String =
        "KioskUi(lang=$lang brand=${hex(brand)} ground=${hex(ground)} ink=${hex(ink)} skipTip=$skipTip cardTotal=$cardTotal texts=${texts.size})"

    companion object {
        private fun color(json: JSONObject, key: String, fallback: Int): Int {
            val value = json.optString(key, "").trim()
            // Only six hex digits pass, so #RGB and #AARRGGBB strings use the fallback. An
            // accepted value parses as fully opaque, so parseColor is not given input it would
            // reject.
            return if (value.matches(Regex("^#[0-9a-fA-F]{6}$"))) {
                Color.parseColor(value)
            } else fallback
        }

        /**
         * Masking with 0xFFFFFF drops alpha, for example opaque white 0xFFFFFFFF prints as
         * #FFFFFF.
         */
        private fun hex(color: Int): String = "#%06X".format(color and 0xFFFFFF)

        fun parse(raw: String?): KioskUi? {
            if (raw.isNullOrBlank()) return null
            return try {
                val sdk = JSONObject(raw)
                // Any other mode makes the whole parse return null rather than a config built from
                // defaults.
                if (sdk.optString("mode", "") != "kiosk") return null
                val brand = color(sdk, "brand", 0xFFC12A23.toInt())
                val ground = color(sdk, "ground", 0xFFFFFFFF.toInt())
                val surface = color(sdk, "surface", 0xFFFFFFFF.toInt())
                val ink = color(sdk, "ink", 0xFF1C1919.toInt())
                val texts = mutableMapOf<String, String>()
                sdk.optJSONObject("text")?.let { t ->
                    for (slot in t.keys()) {
                        val value = t.optString(slot, "").trim()
                        // Blank slots are dropped here, and text() also treats blank values as
                        // absent.
                        if (value.isNotEmpty()) texts[slot] = value
                    }
                }
                KioskUi(
                    brand = brand,
                    brandInk = color(sdk, "brandInk", 0xFFFFFFFF.toInt()),
                    ground = ground,
                    surface = surface,
                    ink = ink,
                    inkSoft = color(sdk, "inkSoft", ink),
                    muted = color(sdk, "muted", 0xFF8A817E.toInt()),
                    hairline = color(sdk, "hairline", 0xFFE4DEDC.toInt()),
                    lang = sdk.optString("lang", "en"),
                    // skipTip may arrive as 1 or as true
                    skipTip = try { sdk.getInt("skipTip") == 1 } catch (e: Exception) { false } ||
                        try { sdk.getBoolean("skipTip") } catch (e: Exception) { false },
                    cardTotal = sdk.optString("cardTotal", "").trim().let { amt ->
                        if (amt.matches(Regex("^\\d+\\.\\d{2}$"))) amt else null
                    },
                    texts = texts
                )
            } catch (e: Exception) {
                // Any parse exception discards the whole configuration rather than keeping the
                // fields that were read before it.
                TTPApplication.appLog("KioskUi", "Ignoring unreadable kiosk ui: ${e.message}")
                null
            }
        }
    }
}
