/*
 * Turns a title into a slug for a Markdown path. Titles found exactly in the special table return
 * their fixed path with a section prefix. Any other input gets a flat lowercase, hyphenated ASCII
 * slug through Turkish letter mapping, Unicode decomposition and character filtering.
 */
package com.zaldanex.util

import java.text.Normalizer
import java.util.Locale

/**
 * Başlıktan Markdown için slug üretir.
 * Örn: "Kanunlar" -> "bilgi/kanunlar"
 *      "Bitki İşaretleri" -> "define-isareti/bitki-isaretler"
 */
object Slugify {
    // Sık kullandıklarını sabitledik; diğerleri için fallback
    private val special: Map<String, String> = mapOf(
        // Define İşareti
        "Bitki İşaretleri" to "define-isareti/bitki-isaretler",
        "Coğrafi İşaretler" to "define-isareti/cografi-isaretler",
        "Çözülmüş İşaretler" to "define-isareti/cozulmus-isaretler",
        "En Değerli İşaretleri" to "define-isareti/en-degerli-isaretler",
        "Ermeni İşaretleri" to "define-isareti/ermeni-isaretleri",
        "Eşkiya İşaretleri" to "define-isareti/eskiya-isaretleri",
        "Hayvan İşaretleri" to "define-isareti/hayvan-isaretleri",
        "Kasa İşaretleri" to "define-isareti/kasa-isaretleri",
        "Mezar İşaretleri" to "define-isareti/mezar-isaretleri",
        "Sahte İşaretleri" to "define-isareti/sahte-isaretler",

        // Bilgi
        "Kanunlar" to "bilgi/kanunlar",
        "Yaşanmış Olaylar" to "bilgi/yasanmis-olaylar",
        "Kaynaklar" to "bilgi/kaynaklar",
        "Yazıtlar" to "bilgi/yazitlar",
        "Belgeler" to "bilgi/belgeler",
        "Mezarlar" to "bilgi/mezarlar",
        "Gelenekler" to "bilgi/gelenekler",
        "Medeniyetler" to "bilgi/medeniyetler",
        "Arkeolojik Buluntular" to "bilgi/arkeolojik-buluntular"
    )

    /**
     * The dotless 'ı' has no NFD decomposition, so without this map it would be dropped rather
     * than turned into 'i'.
     */
    private val trMap = mapOf(
        'ç' to 'c', 'ğ' to 'g', 'ı' to 'i', 'ö' to 'o', 'ş' to 's', 'ü' to 'u',
        'Ç' to 'c', 'Ğ' to 'g', 'İ' to 'i', 'Ö' to 'o', 'Ş' to 's', 'Ü' to 'u'
    )

    fun slug(input: String): String {
        // The lookup is exact and case-sensitive, so extra spaces or different casing skip the
        // table and give a slug with no section prefix.
        special[input]?.let { return it }

        // For example, "Çöl Haritası" becomes "col Haritasi" here, then "col-haritasi" after the
        // steps below.
        var s = input.map { trMap[it] ?: it }.joinToString("")
        // diacritics sadeleştir
        s = Normalizer.normalize(s, Normalizer.Form.NFD)
            .replace(Regex("[^\\p{ASCII}]"), "")
            .lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9\\s-]"), "")
            .trim()
            .replace(Regex("[\\s-]+"), "-")
        // Input made only of symbols, or an empty string, gives an empty slug; a leading hyphen
        // survives trim.
        return s
    }
}
