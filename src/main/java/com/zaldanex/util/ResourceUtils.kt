package com.zaldanex.util

import android.content.Context

/**
 * Drawable'ı adından (string) çözümler. Örn: "logo" → R.drawable.logo
 * Bulunamazsa fallback döner.
 */
object ResourceUtils {
    fun drawableIdByName(context: Context, name: String?, fallback: Int): Int {
        if (name.isNullOrBlank()) return fallback
        val pkg = context.packageName
        // getIdentifier returns 0 when no drawable has this name, so 0 selects the fallback.
        val id = context.resources.getIdentifier(name.trim(), "drawable", pkg)
        return if (id != 0) id else fallback
    }
}
