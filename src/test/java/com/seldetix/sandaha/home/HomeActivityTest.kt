/*
 * Checks the home screen: its empty first state, how saved rounds are listed and reopen the count
 * screen, and long-press deletion, where the dialog's negative button stops later prompts. It also
 * checks the theme picker, whose choice is stored, recreates the screen and is read back when the
 * app starts again, and the statement screen reached from the menu.
 */
package com.seldetix.sandaha.home

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seldetix.sandaha.AppRunner
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.App
import com.seldetix.sandaha.base.AppCache
import com.seldetix.sandaha.base.ThemeManager
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.count.CountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun rounds(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.rv_old_round)

    @Test
    fun startShowsHomeWithToolbarMenuAndNoSavedRounds() {
        val home = AppRunner.startHome()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        // With nothing stored, the theme name is GREEN.
        assertEquals("GREEN", App.themeColor)
        assertNotNull(home.toolbar!!.menu.findItem(R.id.menu_theme))
        assertNotNull(home.toolbar!!.menu.findItem(R.id.menu_statement))
        assertEquals(home.getString(R.string.main_create_new_round),
                AppRunner.text(home.window.decorView, R.id.tv_create_new_round))
        assertEquals(home.getString(R.string.main_no_old_friends),
                AppRunner.text(home.window.decorView, R.id.tv_old_round_description))
        // No saved rounds means an empty list and the description that no rounds exist.
        assertEquals(0, rounds(home).adapter!!.itemCount)
    }

    @Test
    fun recordedRoundShowsOnHomeAndATapResumesIt() {
        val home = AppRunner.startHome()
        val count = AppRunner.createRound(home, "Alexander", "Bob", "Cid", "Dan")
        // Adding one record saves the round, and the home screen below it shows the round without
        // being restarted.
        AppRunner.addRecord(count, R.id.tv_player1, R.id.tv_win_text, "3")

        assertEquals(home.getString(R.string.main_old_friends_description),
                AppRunner.text(home.window.decorView, R.id.tv_old_round_description))
        val item = rounds(home).getChildAt(0)
        // Alexander is shortened in the list but kept in full in the resumed count screen.
        assertEquals("Ale., Bob, Cid, Dan", AppRunner.text(item, R.id.tv_item_names))
        assertTrue(AppRunner.text(item, R.id.tv_item_date).matches(Regex("\\d{4}-\\d\\d-\\d\\d")))

        item.performClick()
        // Tapping the item starts the count screen again for that round.
        val resumed = AppRunner.next<CountActivity>(home)
        assertEquals(listOf("Alexander", "Bob", "Cid", "Dan"), listOf(R.id.tv_player1_name,
                R.id.tv_player2_name, R.id.tv_player3_name, R.id.tv_player4_name)
                .map { AppRunner.text(resumed.window.decorView, it) })
    }

    @Test
    fun longPressYesRemovesTheRoundAndTheOtherButtonStopsPrompts() {
        val home = AppRunner.startHome()
        // Rounds saved straight through AppCache while home is open appear in its list once the
        // looper runs.
        listOf(RoundInfo(1, "A", "B", "C", "D"), RoundInfo(2, "E", "F", "G", "H")).forEach {
            AppCache().saveRoundInfo(it)
            AppRunner.idle()
        }
        assertEquals(2, rounds(home).childCount)

        // Newest first puts the E round at child 0, so deleting it leaves only A in storage.
        rounds(home).getChildAt(0).performLongClick()
        AppRunner.answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, rounds(home).adapter!!.itemCount)
        assertEquals(listOf("A"), AppCache().getRoundInfo().map { it.player1 })

        rounds(home).getChildAt(0).performLongClick()
        val asked = AppRunner.alert()
        // The negative button turns off the prompt: the next long press shows no new dialog and
        // deletes nothing.
        AppRunner.answer(DialogInterface.BUTTON_NEGATIVE)
        rounds(home).getChildAt(0).performLongClick()
        assertSame(asked, AppRunner.alert())
        assertEquals(1, AppCache().getRoundInfo().size)
    }

    @Test
    fun pickedThemeColourIsStoredAndUsedFromThenOn() {
        val home = AppRunner.startHome()
        shadowOf(home).clickMenuItem(R.id.menu_theme)
        AppRunner.idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("dialog_color") as ThemeSelectBottomDialog
        val colors = sheet.view!!.findViewById<RecyclerView>(R.id.rv_color_pick)
        // The sheet offers six colours, in this order.
        assertEquals(listOf("绿色", "蓝色", "紫色", "红色", "橙色", "灰色"),
                (0 until colors.childCount).map { AppRunner.text(colors.getChildAt(it), R.id.tv_color_name) })

        // Picking the second colour stores BLUE and destroys the home screen so it can be
        // recreated in the new theme.
        colors.getChildAt(1).findViewById<View>(R.id.layout_color).performClick()
        AppRunner.idle()
        assertEquals("BLUE", App.themeColor)
        assertTrue(home.isDestroyed)

        // Setting the name back and running App.onCreate again shows that BLUE is read back from
        // storage.
        App.themeColor = "GREEN"
        (RuntimeEnvironment.getApplication() as App).onCreate()
        assertEquals("BLUE", App.themeColor)
        val blue = AppRunner.startHome()
        // A home screen started afterwards takes the blue theme's primary colour.
        assertEquals(0xFF448AFF.toInt(), ThemeManager.getAttrColor(blue, R.attr.colorPrimary))
    }

    @Test
    fun statementShowsTitleAndVersionAndBackReturns() {
        val home = AppRunner.startHome()
        shadowOf(home).clickMenuItem(R.id.menu_statement)
        val statement = AppRunner.next<DescriptionActivity>(home)
        assertEquals(home.getString(R.string.dsc_statement_title), statement.tvToolbarTitle!!.text.toString())
        // The version line joins a fixed label with the version name 1.0.
        assertEquals("当前版本：1.0", AppRunner.text(statement.window.decorView, R.id.dsc_current_version))
        AppRunner.click(statement, R.id.iv_toolbar_left)
        assertTrue(statement.isFinishing)
    }
}
