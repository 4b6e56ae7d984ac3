/*
 * Serializable data class holding one account record; its toString lists only the five constructor
 * properties.
 */
package com.seldetix.sandaha.bean

import java.io.Serializable

data class AccountInfo(
    var time: Long,
    var lordName: String,
    var lordPosition: Int,
    var moneyNum: Int,
    var order: Int
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var empty = false

    override fun toString(): String {
        return "AccountInfo(time=$time, lordName='$lordName', lordPosition=$lordPosition, moneyNum=$moneyNum, order=$order)"
    }
}
