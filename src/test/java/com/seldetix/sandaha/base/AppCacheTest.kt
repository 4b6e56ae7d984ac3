/*
 * Checks AppCache's list of saved rounds and ThemeManager's theme choice, with RxJava io work
 * moved onto the test thread so each save is readable at once. The tests show that the list holds
 * at most six rounds, newest first, and that a round with the same four players in any order
 * replaces the stored one. updateRoundInfo overwrites the whole list.
 */
package com.seldetix.sandaha.base

import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.RoundInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppCacheTest {

    private val cache = AppCache()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    private fun firstPlayers() = cache.getRoundInfo().map { it.player1 }

    @Test
    fun keepsSixNewestFirst() {
        (1..7).forEach { cache.saveRoundInfo(RoundInfo(it.toLong(), "P$it", "B", "C", "D")) }
        // Seven saves leave the last six, so P1 drops out and P7 leads.
        assertEquals(listOf("P7", "P6", "P5", "P4", "P3", "P2"), firstPlayers())
    }

    @Test
    fun samePlayersReplaceTheirStoredRound() {
        cache.saveRoundInfo(RoundInfo(1, "A", "B", "C", "D"))
        cache.saveRoundInfo(RoundInfo(2, "E", "F", "G", "H"))
        cache.saveRoundInfo(RoundInfo(3, "D", "C", "B", "A"))
        // The D, C, B, A round matches A, B, C, D, so it takes that entry's place and moves to the
        // front, ahead of E.
        assertEquals(listOf("D", "E"), firstPlayers())
        // The replacing entry ends up with a date above the 3 it was saved with.
        assertTrue(cache.getRoundInfo()[0].date > 3)
    }

    @Test
    fun updateOverwritesTheStoredList() {
        cache.saveRoundInfo(RoundInfo(1, "A", "B", "C", "D"))
        cache.updateRoundInfo(listOf(RoundInfo(5, "E", "F", "G", "H")))
        assertEquals(listOf("E"), firstPlayers())
    }

    @Test
    fun appThemeFollowsTheStoredNameElseGreen() {
        App.themeColor = "RED"
        assertEquals(R.style.AppTheme_Red, ThemeManager().getAppTheme())
        App.themeColor = "PINK"
        // A name with no matching theme, such as PINK, gives the default AppTheme.
        assertEquals(R.style.AppTheme, ThemeManager().getAppTheme())
    }
}
