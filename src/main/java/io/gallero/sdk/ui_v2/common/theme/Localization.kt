/*
 * Keeps a mutable table that maps keys to localized strings.
 */
package io.gallero.sdk.ui_v2.common.theme

public class Localization(public val strings: MutableMap<String, String> = mutableMapOf()) {

    public fun add(key: String, value: String) {
        strings[key] = value
    }

    /**
     * A missing key returns itself: get("ok") gives "ok".
     */
    public operator fun get(key: String): String = strings[key] ?: key
}
