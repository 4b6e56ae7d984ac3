/*
 * Keeps string settings in a private SharedPreferences file named "sandaha". instance() builds a
 * new wrapper on the application context at each call, and put() saves through apply() without
 * waiting for the disk write.
 */
package com.seldetix.sandaha.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept in the app's SharedPreferences.
 */
class SpUtil private constructor(context: Context) {

    private val sp: SharedPreferences =
            context.getSharedPreferences("sandaha", Context.MODE_PRIVATE)

    companion object {
        fun instance(context: Context): SpUtil {
            return SpUtil(context.applicationContext)
        }
    }

    fun get(key: String, default: String): String {
        // getString is nullable in Kotlin, so the elvis falls back to default.
        return sp.getString(key, default) ?: default
    }

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }
}
