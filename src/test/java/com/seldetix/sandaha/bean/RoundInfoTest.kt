/*
 * Checks RoundInfo's joined player string and its order-free player comparison.
 */
package com.seldetix.sandaha.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RoundInfoTest {

    @Test
    fun namesOverThreeCharactersAreShortened() {
        // A name longer than three characters keeps its first three and gains a dot; 张三 has two
        // characters and stays whole.
        assertEquals("Ann, Ale., 张三, Bob.", RoundInfo(0, "Ann", "Alexander", "张三", "Bobby").formatPlayerStr)
    }

    @Test
    fun playerEqualsIgnoresOrder() {
        val round = RoundInfo(0, "A", "B", "C", "D")
        // The date differs as well (0 against 9), so playerEquals compares names only.
        assertTrue(round.playerEquals(RoundInfo(9, "D", "C", "B", "A")))
        assertFalse(round.playerEquals(RoundInfo(0, "A", "B", "C", "E")))
    }
}
