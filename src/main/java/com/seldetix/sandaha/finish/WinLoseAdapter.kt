/*
 * Binds each player's WinLoseInfo to one row of a RecyclerView list: the name, the lord count, a
 * win/lose/even label with a matching face icon, and the money amount without its sign. The label
 * strings are read from the context once, when the adapter is built. Each WinHolder looks up its
 * views once, when its row is inflated.
 */
package com.seldetix.sandaha.finish

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.RoundFinishResult

class WinLoseAdapter(val context: Context, val info: List<RoundFinishResult.WinLoseInfo>) : RecyclerView.Adapter<WinLoseAdapter.WinHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinHolder {
        // Passing false lets RecyclerView attach the row itself while still using the parent's
        // layout params.
        return WinHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_finish_win_lose_item, parent, false))
    }

    override fun getItemCount(): Int {
        return info.size
    }

    override fun onBindViewHolder(holder: WinHolder, position: Int) {
        val winLose = info[position]
        holder.tvName.text = winLose.playerName + ": "
        holder.tvLordCount.text = winLose.lordCount.toString()
        // The sign of moneyCount picks both the label and the icon; zero gets the neutral pair.
        if (winLose.moneyCount > 0) {
            holder.tvWinLose.text = winString
            holder.ivFace.setImageResource(R.mipmap.icon_win)
        } else if (winLose.moneyCount < 0) {
            holder.tvWinLose.text = loseString
            holder.ivFace.setImageResource(R.mipmap.icon_lost)
        } else {
            holder.tvWinLose.text = nothingString
            holder.ivFace.setImageResource(R.mipmap.icon_nothing)
        }
        // The sign is dropped because the label already carries it, so -20 shows the lose label
        // and 20.
        holder.tvMoney.text = Math.abs(winLose.moneyCount).toString()
    }

    var winString: String = context.getString(R.string.finish_win)
    var loseString: String = context.getString(R.string.finish_lose)
    var nothingString: String = context.getString(R.string.finish_nothing)

    class WinHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivFace = view.findViewById<ImageView>(R.id.iv_player_icon)
        val tvName = view.findViewById<TextView>(R.id.tv_player_name)
        val tvLordCount = view.findViewById<TextView>(R.id.tv_player_lord)
        val tvMoney = view.findViewById<TextView>(R.id.tv_player_money)
        val tvWinLose = view.findViewById<TextView>(R.id.tv_win_or_lose)
    }
}
