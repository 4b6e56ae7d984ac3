/*
 * Base activity that fixes portrait orientation, applies the stored theme, inflates the subclass
 * layout and wires an optional toolbar before handing over to subclass hooks. onCreate calls
 * provideLayoutId, then initFirst, initView and initData in that order, so the hooks can use views
 * and toolbar fields.
 */
package com.seldetix.sandaha.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView

import com.seldetix.sandaha.R
import com.seldetix.sandaha.utils.ImgColorFilter

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Toolbar views are looked up lazily without locking, so they are read only from the UI
     * thread, and they are null when the layout lacks them.
     */
    val toolbar: Toolbar? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Toolbar>(R.id.toolbar)
    }
    val tvToolbarTitle: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_toolbar_title)
    }
    val ivToolbarRight: ImageView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_toolbar_right)
    }
    val ivToolbarLeft: ImageView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_toolbar_left)
    }
    val tvToolbarRight: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_toolbar_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The theme must be set before setContentView so the layout inflates with the chosen
        // colours.
        setTheme(ThemeManager().getAppTheme())
        setContentView(provideLayoutId())
        // Runs after setContentView, since the toolbar lookup needs the inflated layout.
        setToolbar()
        initFirst()
        initView()
        initData()
    }

    private fun setToolbar() {
        toolbar?.title = ""
        ImgColorFilter().color(toolbar?.overflowIcon,
                ContextCompat.getColor(this,R.color.bg_white))
        setSupportActionBar(toolbar)
    }

    @LayoutRes
    abstract fun provideLayoutId(): Int

    open fun initFirst() {

    }

    abstract fun initView()

    open fun initData() {

    }

    fun jumpToActivity(cls: Class<out Activity>) {
        startActivity(Intent(this, cls))
    }

}
