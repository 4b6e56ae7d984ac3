package com.seldetix.sandaha.home

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.App
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    private fun startFromLauncher(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity as HomeActivity
    }

    @Test
    fun startShowsHomeWithToolbarMenuAndNoSavedRounds() {
        val home = startFromLauncher()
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
