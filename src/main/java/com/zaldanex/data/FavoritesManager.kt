/*
 * Keeps favorite post URLs as boolean keys in a private SharedPreferences file; toggling flips a
 * key and getAll lists those set true.
 */
package com.zaldanex.data

import android.content.Context

class FavoritesManager(context: Context) {

    private val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    fun isFavorite(url: String): Boolean = prefs.getBoolean(url, false)

    fun toggleFavorite(url: String): Boolean {
        val newVal = !isFavorite(url)
        prefs.edit().putBoolean(url, newVal).apply()
        return newVal
    }

    fun getAll(): List<String> = prefs.all.filterValues { it == true }.keys.toList()
}
