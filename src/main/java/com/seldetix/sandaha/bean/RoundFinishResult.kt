/*
 * Serializable summary of a finished round, pairing a round count with timing strings and a
 * per-player list of results.
 */
package com.seldetix.sandaha.bean

import java.io.Serializable

data class RoundFinishResult(
    var roundCount: Int
 ) : Serializable {

    /**
     * Body properties start empty and sit outside the constructor, so data-class equality compares
     * only roundCount.
     */
    var startTime = ""
    var endTime = ""
    var duration = ""

    var winLoseInfo = mutableListOf<WinLoseInfo>()

    override fun toString(): String {
        return "RoundFinishResult{" +
                "roundCount=$roundCount" +
                ", startTime='$startTime'" +
                ", endTime='$endTime'" +
                ", duration='$duration'" +
                ", winLoseInfos=$winLoseInfo" +
                '}'
    }

    /**
     * Plain class, so equality is by identity; being Serializable lets the winLoseInfo list
     * serialize with its parent.
     */
    class WinLoseInfo(playerName: String, var lordCount: Int, var moneyCount: Int) : Serializable {

        /**
         * Stored as nullable although the constructor parameter is non-null.
         */
        var playerName: String? = playerName

        override fun toString(): String {
            return "WinLoseInfo{" +
                    "playerName='$playerName'" +
                    ", lordCount=$lordCount" +
                    ", moneyCount=$moneyCount" +
                    '}'
        }
    }
}
