/*
 * Shows one player's name on a card, with a delete icon tinted to the theme's primary colour. The
 * icon is visible only while the name is not blank. Tapping it passes the displayed name to the
 * registered listener and then clears the card. isEmpty reports whether a name is currently
 * displayed.
 */
package com.seldetix.sandaha.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.ThemeManager
import com.seldetix.sandaha.utils.ImgColorFilter

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    private lateinit var tvPlayer: TextView
    private lateinit var ivDelete: ImageView
    /**
     * Optional. Without a listener, tapping delete still clears the name.
     */
    private var deleteListener : OnPlayerDeleteListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_player_edit, this, true)
        tvPlayer = view.findViewById(R.id.tv_player)
        ivDelete = view.findViewById(R.id.iv_player_delete)

        val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_delete)
        ImgColorFilter().color(drawable, ThemeManager.getAttrColor(context, R.attr.colorPrimary))
        ivDelete.setImageDrawable(drawable)
        ivDelete.setOnClickListener {
            // The listener is notified before the name is cleared, so it receives the name as it
            // was displayed.
            deleteListener?.onPlayerDeleted(tvPlayer.text.toString())
            setPlayerName("")
        }
    }

    fun setPlayerName(name: String) {
        // The name is stored trimmed, so a whitespace-only name hides the icon and makes isEmpty
        // return true.
        tvPlayer.text = name.trim()
        if (name.trim().isNotEmpty()) {
            ivDelete.visibility = View.VISIBLE
        } else {
            ivDelete.visibility = View.GONE
        }
    }

    fun isEmpty() : Boolean {
        // This checks the displayed, already trimmed text, not the string last passed to
        // setPlayerName.
        return tvPlayer.text.isEmpty()
    }

    fun setPlayerDeleteListener(listener : OnPlayerDeleteListener) {
        deleteListener = listener
    }

    interface OnPlayerDeleteListener {

        fun onPlayerDeleted(name : String)

    }
}
