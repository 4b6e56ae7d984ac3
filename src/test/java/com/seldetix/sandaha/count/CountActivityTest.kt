/*
 * Drives the count screen end to end: each test creates a round of Ann, Bob, Cid and Dan from the
 * home screen, adds records through the add-record dialog, and reads the four total fields and the
 * record list. Every expected number follows one rule, where the chosen lord gets the amount with
 * the win or lose sign and each other player gets a third of it with the opposite sign. Refused
 * input leaves totals unchanged, and a long press deletes a record and rolls back its share.
 */
package com.seldetix.sandaha.count

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import com.seldetix.sandaha.AppRunner
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.AppCache
import com.seldetix.sandaha.bean.RoundFinishResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CountActivityTest {

    private val moneyIds = intArrayOf(R.id.tv_player1_money, R.id.tv_player2_money,
            R.id.tv_player3_money, R.id.tv_player4_money)

    /**
     * Each call starts from the launcher, so every test gets a fresh home screen and round.
     */
    private fun start(): CountActivity =
            AppRunner.createRound(AppRunner.startHome(), "Ann", "Bob", "Cid", "Dan")

    private fun totals(count: CountActivity) =
            moneyIds.map { AppRunner.text(count.window.decorView, it) }

    private fun row(count: CountActivity, position: Int): List<String> {
        val rv = count.findViewById<RecyclerView>(R.id.rv_account_record)
        // The !! fails if no view holder is bound at that position.
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.tv_item_title, R.id.tv_item_money1, R.id.tv_item_money2,
                R.id.tv_item_money3, R.id.tv_item_money4)
                .map { AppRunner.text(item, it) }
    }

    @Test
    fun recordShowsInListChangesTotalsAndSavesTheRound() {
        val count = start()
        assertEquals("Ann", AppRunner.text(count.window.decorView, R.id.tv_player1_name))
        // Bob is lord and wins 9, so he gets 9 and each other player loses 9 / 3 = 3.
        AppRunner.addRecord(count, R.id.tv_player2, R.id.tv_win_text, "9")

        assertEquals(listOf("-3", "9", "-3", "-3"), totals(count))
        assertEquals(listOf("第1局", "-3", "9", "-3", "-3"), row(count, 0))
        val saved = AppCache().getRoundInfo().single()
        assertEquals(listOf("Ann", "Bob", "Cid", "Dan"),
                listOf(saved.player1, saved.player2, saved.player3, saved.player4))
    }

    @Test
    fun incompleteOrWrongAmountIsRefused() {
        val count = start()
        val dialog = AppRunner.openRecordDialog(count)
        // Toasts are reset first so a stale one cannot pass the check; the same dialog is reused
        // for every try.
        fun toastAfter(lord: Int?, result: Int?, money: String): String? {
            ShadowToast.reset()
            AppRunner.fillRecord(dialog, lord, result, money)
            return ShadowToast.getTextOfLatestToast()
        }
        val less = count.getString(R.string.record_info_less)
        val wrong = count.getString(R.string.record_wrong_money)
        assertEquals(less, toastAfter(null, null, "9"))
        assertEquals(less, toastAfter(R.id.tv_player1, null, "9"))
        assertEquals(less, toastAfter(null, R.id.tv_lose_text, ""))
        // Lord and result are still set from the two tries above, so only the amount is judged: 0
        // and 10 are refused, while 6, 9, 12 and 30 are accepted in these tests.
        assertEquals(wrong, toastAfter(null, null, "0"))
        assertEquals(wrong, toastAfter(null, null, "10"))
        assertEquals(listOf("0", "0", "0", "0"), totals(count))

        // The dialog still holds player 1 as lord and lose, so a 6 gives Ann -6 and the others 6 /
        // 3 = 2 each.
        AppRunner.fillRecord(dialog, null, null, "6")
        assertEquals(listOf("-6", "2", "2", "2"), totals(count))
    }

    @Test
    fun longPressAndYesDeletesTheRecordAndRestoresTotals() {
        val count = start()
        AppRunner.addRecord(count, R.id.tv_player1, R.id.tv_win_text, "30")
        AppRunner.addRecord(count, R.id.tv_player3, R.id.tv_lose_text, "12")
        // Ann wins 30 (30, -10, -10, -10), then Cid loses 12 (4, 4, -12, 4), which sums to 34, -6,
        // -22, -6.
        assertEquals(listOf("34", "-6", "-22", "-6"), totals(count))

        val rv = count.findViewById<RecyclerView>(R.id.rv_account_record)
        // Position 0 is the first record, Ann's win of 30; removing it leaves only Cid's loss.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        AppRunner.answer(DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("4", "4", "-12", "4"), totals(count))
        // The record that remains is renumbered as round 1.
        assertEquals(listOf("第1局", "4", "4", "-12", "4"), row(count, 0))
        // Position 1 still has a bound view, but all its cells are blank.
        assertEquals(listOf("", "", "", "", ""), row(count, 1))

        // Finishing with a record asks for confirmation first; the positive answer starts the
        // result screen.
        AppRunner.click(count, R.id.tv_toolbar_right)
        AppRunner.answer(DialogInterface.BUTTON_POSITIVE)
        val result = shadowOf(count).nextStartedActivity
                .getSerializableExtra("round_result") as RoundFinishResult
        // Only Cid was lord in the remaining record, and the money counts equal the totals on
        // screen.
        assertEquals(listOf(0, 0, 1, 0), result.winLoseInfo.map { it.lordCount })
        assertEquals(listOf(4, 4, -12, 4), result.winLoseInfo.map { it.moneyCount })
    }
}
