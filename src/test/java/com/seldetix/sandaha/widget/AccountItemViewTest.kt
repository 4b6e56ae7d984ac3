/*
 * Checks how AccountItemView shows one record: a round title and four amounts. The player in the
 * record's seat gets the amount, each other player a third of it with the opposite sign, and cells
 * with a positive amount are highlighted.
 */
package com.seldetix.sandaha.widget

import android.support.v4.content.ContextCompat
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.AccountInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountItemViewTest {

    private val ids = listOf(R.id.tv_item_title, R.id.tv_item_money1, R.id.tv_item_money2,
            R.id.tv_item_money3, R.id.tv_item_money4)

    @Test
    fun lordGetsTheAmountAndOthersAThirdWithTheOppositeSign() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = AccountItemView(context)
        fun cells() = ids.map { view.findViewById<TextView>(it) }

        // Seat 1 is the second column, so Bob gets 90, the others -90 / 3 = -30, and the title
        // uses round 3.
        view.setAccountInfo(AccountInfo(0, "Bob", 1, 90, 3))
        assertEquals(listOf("第3局", "-30", "90", "-30", "-30"), cells().map { it.text.toString() })
        val highlight = 0xFF41C2AD.toInt()
        val gray = ContextCompat.getColor(context, R.color.text_gray)
        // Only the one positive cell takes the highlight colour.
        assertEquals(listOf(gray, highlight, gray, gray), cells().drop(1).map { it.currentTextColor })

        view.setAccountInfo(AccountInfo(0, "Dan", 3, -60, 4))
        // Seat 3 is the last column: -60 there makes 60 / 3 = 20 for each of the other three.
        assertEquals(listOf("第4局", "20", "20", "20", "-60"), cells().map { it.text.toString() })
        // Now the three winning cells are highlighted and the loser's is gray.
        assertEquals(listOf(highlight, highlight, highlight, gray), cells().drop(1).map { it.currentTextColor })
    }
}
