/*
 * Sets up the statement screen. The toolbar gets a title and a back arrow that calls
 * onBackPressed, and one line shows the app's version name, read through AppUtil and filled into a
 * format string.
 */
package com.seldetix.sandaha.home

import android.view.View
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.BaseActivity
import com.seldetix.sandaha.utils.AppUtil

class DescriptionActivity : BaseActivity() {

    override fun provideLayoutId(): Int = R.layout.activity_description

    override fun initView() {
        tvToolbarTitle?.text = getString(R.string.dsc_statement_title)
        ivToolbarLeft?.setImageResource(R.mipmap.icon_back_arrow)
        ivToolbarLeft?.setOnClickListener { onBackPressed() }


        val tvCurrentVersion = findViewById<TextView>(R.id.dsc_current_version)
        val version : String = AppUtil().getVersionName(applicationContext)
        // When no version name comes back, the line is hidden so an empty value is not shown.
        if (version.isNotEmpty()) {
            tvCurrentVersion.text = String.format(getString(R.string.dsc_current_version), version)
        }else {
            tvCurrentVersion.visibility = View.GONE
        }
    }
}
