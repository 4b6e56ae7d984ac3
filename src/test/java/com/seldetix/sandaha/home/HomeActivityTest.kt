package com.seldetix.sandaha.home

import android.widget.TextView
import com.seldetix.sandaha.AppRunner
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun startShowsHomeWithToolbarMenuAndNoSavedRounds() {
        val home = AppRunner.startHome()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals("GREEN", App.themeColor)
        assertNotNull(home.toolbar!!.menu.findItem(R.id.menu_theme))
        assertNotNull(home.toolbar!!.menu.findItem(R.id.menu_statement))
        assertEquals(home.getString(R.string.main_create_new_round),
                home.findViewById<TextView>(R.id.tv_create_new_round).text.toString())
        assertEquals(home.getString(R.string.main_no_old_friends),
                home.findViewById<TextView>(R.id.tv_old_round_description).text.toString())
        assertEquals(0, home.rvOldRounds.adapter!!.itemCount)
    }
}
