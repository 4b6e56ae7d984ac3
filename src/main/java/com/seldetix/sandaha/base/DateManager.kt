/*
 * Formats times for display: day-only dates, finish timestamps with localized hour and minute
 * marks, and durations in hours and minutes built from localized unit strings.
 */
package com.seldetix.sandaha.base

import android.content.Context

import com.seldetix.sandaha.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateManager {

    fun getCurrentHour():Int{
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    fun getFormatDate(date: Long): String {
        // The Long is passed as a Number, which SimpleDateFormat treats as epoch milliseconds.
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(date)
    }

    fun getResultFormatDate(context: Context,date: Long): String {
        val hourPoint = context.getString(R.string.finish_hour_point)
        val minutePoint = context.getString(R.string.finish_minute_point)
        return SimpleDateFormat("yyyy-MM-dd HH${hourPoint}mm${minutePoint}", Locale.CHINESE)
                .format(date)
    }

    fun getResultFormatDuration(context: Context,date: Long): String {
        val hours = context.getString(R.string.finish_hour)
        val minutes = context.getString(R.string.finish_minute)
        // Example: 3,725,000 ms gives hour 1 and minute 2, so the result is 1, the hour unit, 2
        // and the minute unit; seconds are dropped.
        var hour = (date / (60 * 60 * 1000)).toInt()
        var minute = ((date % (60 * 60 * 1000)) / (60 * 1000)).toInt()
        // Under one minute reads as 1 minute; whole hours keep zero minutes.
        if (hour == 0 && minute == 0) {
            minute = 1;
        }
        return if (hour > 0) "$hour$hours$minute$minutes" else "$minute$minutes"
    }

}
