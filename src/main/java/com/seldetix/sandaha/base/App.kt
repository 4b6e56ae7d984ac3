/*
 * Holds the application context and the saved theme colour name in companion fields, filled in
 * onCreate before any activity reads them.
 */
package com.seldetix.sandaha.base

import android.app.Application
import android.content.Context

import com.seldetix.sandaha.utils.SpUtil

class App: Application(){

    companion object {
        lateinit var instance: Context
        lateinit var themeColor: String
    }

    override fun onCreate() {
        super.onCreate()
        App.instance = this.applicationContext
        themeColor = SpUtil.instance(this).get("theme_color",
                ThemeManager.ThemeColor.GREEN.name)
    }

}
