/*
 * Holds the colors, locale, tip and card-total options and the string table of a kiosk-mode
 * request. parse returns null unless the JSON is present and readable and its mode is "kiosk". Any
 * color not given as #RRGGBB takes a built-in default. toEventMap sends colors as unsigned ARGB
 * values, and toString shows colors in hex and only the number of texts.
 */
package com.obvoria.ttp

import android.graphics.Color
import ReportTypes.SpinBuffer

/**
 * Kiosk-mode request options: the host's brand colors, a locale, the
 * card-only flags and the string table.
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
    val cardTotal: String?,
    private val texts: Map<String, String>,
) {
    /** Text for [key], or [fallback] when it is missing or blank. */
    fun text(key: String, fallback: String): String =
        texts[key]?.takeIf { it.isNotBlank() } ?: fallback

    /**
     * Colors go out as Long so that an alpha of FF stays positive: 0xFFC12A23 becomes 4290849315.
     */
    fun toEventMap(): Map<String, Any> = mapOf(
        "brand" to argb(brand),
        "brandInk" to argb(brandInk),
        "ground" to argb(ground),
        "surface" to argb(surface),
        "ink" to argb(ink),
        "inkSoft" to argb(inkSoft),
        "muted" to argb(muted),
        "lang" to lang,
        "text" to texts,
    )

    override fun toString(): String =
        "KioskUi(lang=$lang brand=${hex(brand)} ground=${hex(ground)} ink=${hex(ink)} " +
            "skipTip=$skipTip cardTotal=$cardTotal texts=${texts.size})"

    companion object {
        /** Color as an unsigned 32-bit ARGB value. */
        private fun argb(c: Int): Long = c.toLong() and 0xFFFFFFFFL
        /**
         * Masks off alpha, so 0xFFC12A23 prints as #C12A23.
         */
        private fun hex(c: Int): String = "#%06X".format(c and 0xFFFFFF)

        /** Parses a kiosk ui JSON; null when absent, not kiosk mode or malformed. */
        fun parse(json: String?): KioskUi? {
            if (json.isNullOrBlank()) return null
            return try {
                val o = SpinBuffer(json)
                if (o.optString("mode", "") != "kiosk") return null

                fun color(key: String, fallback: Int): Int {
                    val raw = o.optString(key, "").trim()
                    // Only # followed by exactly six hex digits is accepted, so #FFF or an
                    // eight-digit value falls back; parseColor makes the result opaque.
                    return if (raw.matches(Regex("^#[0-9a-fA-F]{6}$"))) Color.parseColor(raw) else fallback
                }

                val texts = mutableMapOf<String, String>()
                o.optObject("text")?.let { t ->
                    t.keys().forEach { k ->
                        val v = t.optString(k, "").trim()
                        // Values are trimmed and blank ones are dropped, so text() uses its
                        // fallback for them.
                        if (v.isNotEmpty()) texts[k] = v
                    }
                }
                val brand = color("brand", 0xFFC12A23.toInt())
                val surface = color("surface", 0xFFFFFFFF.toInt())
                // ink is resolved first because inkSoft falls back to it.
                val ink = color("ink", 0xFF1C1919.toInt())
                KioskUi(
                    brand = brand,
                    brandInk = color("brandInk", 0xFFFFFFFF.toInt()),
                    ground = color("ground", 0xFFFFFFFF.toInt()),
                    surface = surface,
                    ink = ink,
                    inkSoft = color("inkSoft", ink),
                    muted = color("muted", 0xFF8A817E.toInt()),
                    hairline = color("hairline", 0xFFE4DEDC.toInt()),
                    lang = o.optString("lang", "en"),
                    // Accepts either 1 or true
                    skipTip = (try { o.optInt("skipTip") } catch (e: Exception) { 0 }) == 1 ||
                        try { o.optBoolean("skipTip") } catch (e: Exception) { false },
                    cardTotal = Regex("^\\d+\\.\\d{2}$").let { r ->
                        val t = o.optString("cardTotal", "").trim()
                        // Requires digits, a dot and two decimals: 12.50 is kept, while 12.5 or 12
                        // becomes null.
                        if (r.matches(t)) t else null
                    },
                    texts = texts,
                )
            } catch (e: Exception) {
                // Any exception while reading the JSON makes the whole parse return null.
                TTPApplication.appLog("KioskUi", "Ignoring unreadable kiosk ui: ${e.message}")
                null
            }
        }
    }
}
