/*
 * Checks how ending a round reaches the result screen: the confirmation text the count screen
 * chooses, and what the result screen and its WinLoseAdapter rows show. The confirmation depends
 * on both the record count and the current hour, so one test moves the default time zone to choose
 * the hour, and the zone saved when the test class is built is put back after each test.
 */
package com.seldetix.sandaha.finish

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.seldetix.sandaha.AppRunner
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.AccountInfo
import com.seldetix.sandaha.bean.RoundFinishResult
import com.seldetix.sandaha.count.CountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FinishActivityTest {

    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    private fun start(): CountActivity =
            AppRunner.createRound(AppRunner.startHome(), "Ann", "Bob", "Cid", "Dan")

    /**
     * The test runs at a height of 640dp; the childCount check below counts only rows that were
     * laid out.
     */
    @Test
    @Config(qualifiers = "h640dp")
    fun finishWithoutRecordsClosesElseAsksAndShowsTheResult() {
        val empty = start()
        // With no records, finishing closes the count screen at once, with no question asked.
        AppRunner.click(empty, R.id.tv_toolbar_right)
        assertTrue(empty.isFinishing)

        val count = start()
        AppRunner.addRecord(count, R.id.tv_player1, R.id.tv_win_text, "9")
        // The back key asks the same question as the toolbar's finish action.
        count.onBackPressed()
        AppRunner.idle()
        assertEquals(count.getString(R.string.record_so_less),
                AppRunner.text(AppRunner.alert().window!!.decorView, android.R.id.message))
        AppRunner.answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(count.isFinishing)

        // Answering yes closes the count screen and starts the result screen with the round's
        // outcome.
        val finish = AppRunner.next<FinishActivity>(count)
        assertEquals("1", AppRunner.text(finish.window.decorView, R.id.tv_round_count))
        assertTrue(AppRunner.text(finish.window.decorView, R.id.tv_start_time)
                .matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d时\\d\\d分")))
        assertTrue(AppRunner.text(finish.window.decorView, R.id.tv_finish_time).isNotEmpty())
        // The round lasted under a minute, which DateManager shows as 1 minute.
        assertEquals("1分钟", AppRunner.text(finish.window.decorView, R.id.tv_duration))
        // Any one of the four summary lines is accepted here.
        assertTrue(AppRunner.text(finish.window.decorView, R.id.tv_finish_summary) in listOf(R.string.fs_ugliest_wins_most,
                R.string.fs_handsome_wins_most, R.string.lost_will_last, R.string.handsome_lost_most)
                .map { finish.getString(it) })
        val rows = finish.findViewById<RecyclerView>(R.id.rv_win_lose)
        assertEquals(4, rows.childCount)
        val ids = listOf(R.id.tv_player_name, R.id.tv_player_lord, R.id.tv_win_or_lose, R.id.tv_player_money)
        // Ann was lord and won 9; Dan lost 9 / 3 = 3, shown without a sign next to the lose label.
        assertEquals(listOf("Ann: ", "1", "赢", "9"), ids.map { AppRunner.text(rows.getChildAt(0), it) })
        assertEquals(listOf("Dan: ", "0", "输", "3"), ids.map { AppRunner.text(rows.getChildAt(3), it) })
    }

    /** Sets the default time zone so that the current hour is [hour]. */
    private fun setHour(hour: Int) {
        // The offset moves the local hour from the UTC hour to [hour]: at 20 UTC, setHour(4) picks
        // GMT-16, and 20 - 16 = 4.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - utcHour)))
    }

    @Test
    fun finishMessageDependsOnRecordCountAndHour() {
        val count = start()
        // Records added here stay in the round, so the checks below run at 7, 8, 8, 79 and 80
        // records in total.
        fun messageAfter(records: Int): String {
            // Records are passed straight to onCreateComplete, skipping the dialog.
            repeat(records) { count.onCreateComplete(AccountInfo(0, "Ann", 0, 3, 0)) }
            AppRunner.click(count, R.id.tv_toolbar_right)
            // Each call reads the newest question dialog and leaves it unanswered.
            return AppRunner.text(AppRunner.alert().window!!.decorView, android.R.id.message)
        }
        setHour(4)
        // At 4 o'clock, 7 records gives the too-few message and 8 records gives the too-late one.
        assertEquals(count.getString(R.string.record_so_less), messageAfter(7))
        assertEquals(count.getString(R.string.record_too_late), messageAfter(1))
        setHour(12)
        assertEquals(count.getString(R.string.record_general), messageAfter(0))
        assertEquals(count.getString(R.string.record_general), messageAfter(71))
        // At noon, 8 and 79 records give the general message and 80 gives a different one.
        assertEquals(count.getString(R.string.record_at_last), messageAfter(1))
    }

    @Test
    fun winLoseRowsShowWinLoseAndNothingWithTheirIcons() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = WinLoseAdapter(context, listOf(RoundFinishResult.WinLoseInfo("Ann", 2, 30),
                RoundFinishResult.WinLoseInfo("Bob", 0, -30), RoundFinishResult.WinLoseInfo("Cid", 1, 0)))
        // Each row is built and bound by hand, with no RecyclerView.
        val rows = (0..2).map { position ->
            adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, position) }
        }
        // A positive amount reads as a win, a negative one as a loss, and zero as neither.
        assertEquals(listOf("赢", "输", "不输不赢"), rows.map { it.tvWinLose.text.toString() })
        // The loss of -30 is shown without its sign.
        assertEquals(listOf("30", "30", "0"), rows.map { it.tvMoney.text.toString() })
        assertEquals(listOf(R.mipmap.icon_win, R.mipmap.icon_lost, R.mipmap.icon_nothing),
                rows.map { shadowOf(it.ivFace.drawable).createdFromResId })
    }
}
