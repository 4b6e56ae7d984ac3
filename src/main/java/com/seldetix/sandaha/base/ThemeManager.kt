/*
 * Maps six theme colours to display names and style resources, and stores the chosen colour by
 * enum name in shared preferences. getAppTheme reads App.themeColor, which is loaded once at
 * startup, not the preferences, so a saved choice takes effect only once App.themeColor changes.
 * getAttrColor resolves a colour attribute from a context's current theme.
 */
package com.seldetix.sandaha.base

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.StyleRes
import android.util.TypedValue

import com.seldetix.sandaha.R
import com.seldetix.sandaha.utils.SpUtil

class ThemeManager {

    /**
     * Each constant carries its colour as a hex string; the enum name, not the hex, is what gets
     * stored.
     */
    enum class ThemeColor(val color: String) {
        GREEN("#41C2AD"),
        BLUE("#448AFF"),
        PURPLE("#E040FB"),
        RED("#FF5252"),
        ORANGE("#FFAB40"),
        GRAY("#455A64"),
    }

    fun saveThemeColor(color: ThemeColor) {
        SpUtil.instance(App.instance).put("theme_color", color.name)
    }

    fun getColorName(color: ThemeColor): String {
        return when (color) {
            ThemeColor.GREEN -> App.instance.getString(R.string.color_green)
            ThemeColor.BLUE -> App.instance.getString(R.string.color_blue)
            ThemeColor.GRAY -> App.instance.getString(R.string.color_gray)
            ThemeColor.ORANGE -> App.instance.getString(R.string.color_orange)
            ThemeColor.PURPLE -> App.instance.getString(R.string.color_purple)
            ThemeColor.RED -> App.instance.getString(R.string.color_red)
        }
    }

    @StyleRes
    fun getAppTheme(): Int {
        return when ( App.themeColor) {
            ThemeColor.GREEN.name -> R.style.AppTheme
            ThemeColor.BLUE.name -> R.style.AppTheme_Blue
            ThemeColor.GRAY.name -> R.style.AppTheme_Gray
            ThemeColor.ORANGE.name -> R.style.AppTheme_Orange
            ThemeColor.PURPLE.name -> R.style.AppTheme_Purple
            ThemeColor.RED.name -> R.style.AppTheme_Red
            else -> R.style.AppTheme
        }
    }

    companion object {
        @ColorInt
        fun getAttrColor(context: Context, @AttrRes attrRes: Int): Int {
            try {
                val value = TypedValue()
                // Resolving references follows attributes that point at colour resources; an
                // unresolved attribute yields transparent.
                val resolved = context.theme.resolveAttribute(attrRes, value, true)
                return if (resolved) value.data else Color.TRANSPARENT
            } catch (e: Resources.NotFoundException) {
                return Color.TRANSPARENT
            } catch (e: Throwable) {
                throw KotlinNullPointerException()
            }
        }
    }
}
