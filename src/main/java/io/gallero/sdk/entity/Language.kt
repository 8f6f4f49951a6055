package io.gallero.sdk.entity

/**
 * OCR languages, each named by the tag of its trained-data file (e.g. "eng.traineddata").
 */
enum class Language(val tessTag: String) {
    ENG("eng"),
    DEU("deu"),
    FRA("fra"),
    SPA("spa"),
    ITA("ita"),
    POR("por"),
    NLD("nld"),
    POL("pol");

    companion object {
        @JvmStatic
        fun languageByTessTag(tessTag: String): Language? = entries.firstOrNull { it.tessTag == tessTag }
    }
}
