/*
 * Drives the create-round screen, opened from the home screen's button. The tests check how names
 * fill the four player slots, how blank, repeated and deleted names are handled, and when the
 * round is passed on. With four names, either the add button or the toolbar's right action starts
 * the count screen with the four names in a RoundInfo and closes this screen.
 */
package com.seldetix.sandaha.create

import android.view.View
import com.seldetix.sandaha.AppRunner
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.count.CountActivity
import com.seldetix.sandaha.widget.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateRoundActivityTest {

    private fun openCreate(): CreateRoundActivity {
        val home = AppRunner.startHome()
        AppRunner.click(home, R.id.tv_create_new_round)
        return AppRunner.next(home)
    }

    private fun name(view: PlayerView) = AppRunner.text(view, R.id.tv_player)

    private fun button(create: CreateRoundActivity) =
            AppRunner.text(create.window.decorView, R.id.tv_add_name)

    @Test
    fun fourNamesOpenCountWithTheRound() {
        val create = openCreate()
        // Surrounding spaces are trimmed, so " Ann " is stored as Ann.
        listOf(" Ann ", "Bob", "Cid", "Dan").forEach { AppRunner.addName(create, it) }
        assertEquals("Ann", name(create.playerView1))
        assertEquals("Dan", name(create.playerView4))
        // After the fourth name the add button is relabelled to complete.
        assertEquals(create.getString(R.string.create_toolbar_complete), button(create))

        // The same button now starts the count screen rather than adding a name.
        AppRunner.click(create, R.id.tv_add_name)
        val intent = shadowOf(create).nextStartedActivity
        assertEquals(CountActivity::class.java.name, intent.component!!.className)
        val info = intent.getSerializableExtra("round_info") as RoundInfo
        assertEquals(listOf("Ann", "Bob", "Cid", "Dan"),
                listOf(info.player1, info.player2, info.player3, info.player4))
        assertTrue(create.isFinishing)
    }

    @Test
    fun blankIgnoredRepeatToastedAndDeleteFreesTheSlot() {
        val create = openCreate()
        // A name of only spaces trims to nothing, so no slot is filled.
        AppRunner.addName(create, "   ")
        assertTrue(create.playerView1.isEmpty())
        AppRunner.addName(create, "Ann")
        // "Ann " trims to a name already taken, so it is refused with a toast and the slots stay
        // as they were.
        AppRunner.addName(create, "Ann ")
        assertEquals(create.getString(R.string.create_double_name_tip), ShadowToast.getTextOfLatestToast())
        listOf("Bob", "Cid", "Dan").forEach { AppRunner.addName(create, it) }

        // Deleting slot 2's name empties it, and the button goes back to its add label.
        create.playerView2.findViewById<View>(R.id.iv_player_delete).performClick()
        assertTrue(create.playerView2.isEmpty())
        assertEquals(create.getString(R.string.create_add), button(create))
        AppRunner.addName(create, "Eve")
        // The next name fills the freed second slot, not a new one at the end.
        assertEquals("Eve", name(create.playerView2))
        // players holds the current names, with Bob gone after his deletion.
        assertEquals(setOf("Ann", "Cid", "Dan", "Eve"), create.players)
    }

    @Test
    fun toolbarRightWaitsForFourNamesAndBackArrowGoesBack() {
        val create = openCreate()
        listOf("Ann", "Bob", "Cid").forEach { AppRunner.addName(create, it) }
        // With three names the toolbar action starts nothing.
        AppRunner.click(create, R.id.tv_toolbar_right)
        assertNull(shadowOf(create).nextStartedActivity)
        AppRunner.addName(create, "Dan")
        AppRunner.click(create, R.id.tv_toolbar_right)
        assertEquals(CountActivity::class.java.name,
                shadowOf(create).nextStartedActivity.component!!.className)

        val other = openCreate()
        assertFalse(other.isFinishing)
        // The back arrow closes the screen without starting anything.
        AppRunner.click(other, R.id.iv_toolbar_left)
        assertTrue(other.isFinishing)
    }
}
