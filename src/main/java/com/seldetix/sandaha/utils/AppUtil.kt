/*
 * Helpers that find the Activity behind a Context and read the app's version name.
 */
package com.seldetix.sandaha.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class AppUtil {
    companion object {
        fun getActivityContext(context: Context): Activity? {
            var ctx = context
            // Unwraps baseContext layers until an Activity appears; a context that isn't a wrapper
            // ends the walk with null.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }
    }

    /**
     * Unlike getActivityContext, this needs an AppUtil instance, and it returns an empty string
     * when the lookup fails.
     */
    fun getVersionName(context: Context): String {
        var versionName: String = ""
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }
}
