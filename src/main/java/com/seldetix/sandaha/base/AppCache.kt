/*
 * Keeps up to six recent round records as a JSON list in shared preferences, read and written
 * through Gson. Saving runs on an IO thread: it loads the list, drops entries with the same
 * players, trims, appends, sorts newest first, stores the result and then sends a local broadcast
 * so listeners can reload.
 */
package com.seldetix.sandaha.base

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.utils.SpUtil

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AppCache {
    fun saveRoundInfo(info: RoundInfo) {
        Observable.create<Any> {
            val list = getRoundInfo()
            // A replaced entry for the same players gets the current time as its date; a new one
            // keeps its own.
            if (list.removeAll { it.playerEquals(info) }) {
                info.date = System.currentTimeMillis()
            }
            // Trims before adding: with six stored, the last one (the oldest after the previous
            // sort) goes, leaving six.
            if (list.size >= 6) {
                list.removeAt(list.size - 1)
            }
            list.add(info)
            if (list.size > 1) {
                list.sortByDescending { it.date }
            }
            SpUtil.instance(App.instance).put("rounds_info",
                    Gson().toJson(list))
            LocalBroadcastManager.getInstance(App.instance)
                    .sendBroadcast(Intent("com.seldetix.round.info"))
        }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun getRoundInfo(): MutableList<RoundInfo> {
        val sp = SpUtil.instance(App.instance)
        val localInfoJson = sp.get("rounds_info", "")
        if (localInfoJson.isNotEmpty()) {
            val itemType = object : TypeToken<ArrayList<RoundInfo>>() {}.type
            return Gson().fromJson<ArrayList<RoundInfo>>(localInfoJson, itemType).toMutableList()
        }
        return mutableListOf()
    }

    fun updateRoundInfo(list: List<RoundInfo>){
        Observable.create<RoundInfo> {
            SpUtil.instance(App.instance).put("rounds_info",Gson().toJson(list))
        }.subscribeOn(Schedulers.io())
                .subscribe()
    }
}
