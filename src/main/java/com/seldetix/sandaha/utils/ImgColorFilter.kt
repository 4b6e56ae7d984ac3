/*
 * Tints images with one color in SRC_ATOP mode, which keeps the image's shape and replaces its
 * colors.
 */
package com.seldetix.sandaha.utils

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

import com.seldetix.sandaha.base.App

class ImgColorFilter {

    /**
     * Only a Drawable gets tinted; any other argument, including null, is ignored.
     */
    fun <T> color(img: T?, @ColorInt color: Int) {
        if (img is Drawable) {
            img.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun <T> colorImg(img: T?, @ColorInt color: Int): Drawable? {
        // An Int is taken as a drawable resource id and loaded through App.instance; any other
        // type gives null.
        val imgDrawable = when (img) {
            is Drawable -> img
            is Int -> getImgDrawable(img)
            else -> null
        }
        imgDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return imgDrawable
    }

    private fun getImgDrawable(@DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(App.instance, resId)
    }
}
