/*
 * Shows a bottom sheet with a three-column grid of theme colors, one cell per
 * ThemeManager.ThemeColor value. Each cell is painted with its color and labelled with the name
 * ThemeManager gives it. Tapping a cell saves that color through ThemeManager, stores its name in
 * App.themeColor, closes the sheet and then tells the listener set through
 * setThemeChangedListener.
 */
package com.seldetix.sandaha.home

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.App
import com.seldetix.sandaha.base.ThemeManager

class ThemeSelectBottomDialog : BottomSheetDialogFragment() {

    private var rv: RecyclerView? = null
    private var listener: ThemeChangeListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_color_pick, container, true)
        rv = v.findViewById<RecyclerView>(R.id.rv_color_pick).apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            adapter = Adapter()
        }
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.ColorViewHolder>() {

        var colors: Array<ThemeManager.ThemeColor> = ThemeManager.ThemeColor.values()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_color_item, parent, false)
            return ColorViewHolder(v)
        }

        /**
         * The count comes from values() rather than from colors, so the two stay in step only
         * while colors keeps its starting value.
         */
        override fun getItemCount(): Int = ThemeManager.ThemeColor.values().size

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            // Color.parseColor throws on a string it cannot read, so color must hold a form such
            // as "#RRGGBB".
            holder.rootView.setBackgroundColor(Color.parseColor(colors[position].color))
            holder.colorName.text = ThemeManager().getColorName(colors[position])
            // The position is the one captured at bind time; it indexes the same colors entry used
            // to paint this cell.
            holder.rootView.setOnClickListener {
                ThemeManager().saveThemeColor(colors[position])
                App.themeColor = colors[position].name
                // Saving and updating App.themeColor happen before the dismiss and the callback,
                // so a listener reading the theme sees the new color.
                dialog.dismiss()
                // With no listener set, the choice is still saved, just not announced.
                listener?.onThemeChanged()
            }

            // Swallow long clicks so they don't trigger anything
            holder.rootView.setOnLongClickListener { true }
        }

        inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var rootView: View
            lateinit var colorName: TextView

            init {
                rootView = itemView.findViewById(R.id.layout_color)
                colorName = itemView.findViewById(R.id.tv_color_name)
            }
        }

    }


    interface ThemeChangeListener {
        fun onThemeChanged()
    }

    /**
     * The listener is the only route to hear of a change; set it before the sheet is shown to
     * catch every tap.
     */
    fun setThemeChangedListener(listener: ThemeChangeListener) {
        this.listener = listener
    }
}
