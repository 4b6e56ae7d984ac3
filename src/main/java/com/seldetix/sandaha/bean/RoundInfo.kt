/*
 * Serializable record of a four-player round that sorts newest first, abbreviates names for
 * display and matches rounds by player set regardless of seat order.
 */
package com.seldetix.sandaha.bean

import java.io.Serializable

data class RoundInfo(
    var date: Long,
    var player1: String,
    var player2: String,
    var player3: String,
    var player4: String
) :
    Serializable,
    Comparable<RoundInfo> {

    /**
     * For example, players "Alexander", "Bo", "Cara" and "Dominic" give "Ale., Bo, Car., Dom.".
     */
    val formatPlayerStr: String
        get() = "${firstChars(player1)}, ${firstChars(player2)}, ${firstChars(player3)}, ${firstChars(player4)}"

    private fun firstChars(name: String): String {
        var result = name
        // Names of three characters or fewer stay as they are; longer names keep three characters
        // plus a dot.
        if (name.length > 3) {
            result = "${name.substring(0, 3)}."
        }
        return result
    }


    // Newest date first
    override fun compareTo(other: RoundInfo): Int {
        // The operands are swapped, so a date of 200 sorts before 100.
        return other.date.compareTo(this.date)
    }

    override fun toString(): String {
        return "RoundInfo(date=$date, player1='$player1', player2='$player2', player3='$player3', player4='$player4')"
    }


    /**
     * Checks only that each of this round's names occurs somewhere in the other's, so seat order
     * is ignored.
     */
    fun playerEquals(other: RoundInfo): Boolean {
        val list = listOf(other.player1, other.player2, other.player3, other.player4)
        return list.contains(player1) && list.contains(player2) && list.contains(player3) && list.contains(
            player4
        )
    }

}
