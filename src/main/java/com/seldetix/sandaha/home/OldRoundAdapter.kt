/*
 * Binds each RoundInfo in rounds to a list row showing its formatted date, its player string and
 * three icons colored with the theme's colorPrimary. Taps and long presses on a row go to a single
 * OnItemClickListener as that row's position, and the listener decides what to do. The list is
 * held by reference, so the owner's changes appear after it calls a notify method.
 */
package com.seldetix.sandaha.home

import android.content.Context
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.DateManager
import com.seldetix.sandaha.base.ThemeManager
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.utils.ImgColorFilter

class OldRoundAdapter(var context: Context, var rounds : MutableList<RoundInfo>)
    : RecyclerView.Adapter<OldRoundAdapter.OldHolder>()  {

    private var clickListener : OnItemClickListener? = null
    private val colorFilter = ImgColorFilter()
    @ColorInt
    private var themeColor: Int = ThemeManager.getAttrColor(context, R.attr.colorPrimary)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OldHolder {
        return OldHolder( LayoutInflater.from(parent.context).inflate(R.layout.adapter_old_round_item, parent, false))
    }

    override fun getItemCount(): Int {
        return rounds.size
    }

    override fun onBindViewHolder(h: OldHolder, position: Int) {
        h.tvDate.text = DateManager.getFormatDate(rounds[position].date)
        h.tvNames.text = rounds[position].formatPlayerStr

        h.ivCalendar.setImageDrawable( colorFilter.colorImg(R.mipmap.icon_calendar, themeColor) )
        h.ivGroup.setImageDrawable( colorFilter.colorImg(R.mipmap.icon_group, themeColor) )
        h.ivForward.setImageDrawable( colorFilter.colorImg(R.mipmap.icon_forward, themeColor) )

        // If no listener has been set, taps and long presses are ignored.
        h.itemView.setOnClickListener{ clickListener?.onItemClicked(position) }
        h.itemView.setOnLongClickListener {
            clickListener?.onItemLongClick(position)
            // Returning true consumes the long press, so a normal click is not also delivered.
            true
        }
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    /**
     * Looks up the row's views once, when the holder is created, so onBindViewHolder does not
     * search the layout on every bind.
     */
    inner class OldHolder(iView : View) : RecyclerView.ViewHolder(iView) {
        val ivCalendar = itemView.findViewById<ImageView>(R.id.iv_calendar)
        val ivGroup = itemView.findViewById<ImageView>(R.id.iv_group)
        val ivForward = itemView.findViewById<ImageView>(R.id.iv_forward)
        val tvDate = itemView.findViewById<TextView>(R.id.tv_item_date)
        val tvNames = itemView.findViewById<TextView>(R.id.tv_item_names)
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int)
        fun onItemLongClick(position: Int)
    }
}
