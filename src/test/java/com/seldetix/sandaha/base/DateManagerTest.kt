/*
 * Checks how DateManager turns a duration in milliseconds into hours-and-minutes text.
 */
package com.seldetix.sandaha.base

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateManagerTest {

    @Test
    fun durationReadsInHoursAndMinutes() {
        val context = RuntimeEnvironment.getApplication()
        val minute = 60 * 1000L
        // Thirty seconds shows as 1 minute, while 5 minutes 59 seconds shows as 5, so spans under
        // a minute count as one and leftover seconds are dropped.
        assertEquals("1分钟", DateManager.getResultFormatDuration(context, 30 * 1000L))
        assertEquals("5分钟", DateManager.getResultFormatDuration(context, 5 * minute + 59 * 1000L))
        assertEquals("1小时30分钟", DateManager.getResultFormatDuration(context, 90 * minute))
        // Whole hours still show 0 minutes.
        assertEquals("2小时0分钟", DateManager.getResultFormatDuration(context, 120 * minute))
    }
}
