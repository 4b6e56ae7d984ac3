/*
 * Shows one record row: a title with the record's order number and four money cells, one per
 * position. The cell at the AccountInfo's lordPosition gets the full signed moneyNum, and every
 * other cell gets a third of it with the opposite sign. Each cell is coloured by whether that side
 * gains. An empty AccountInfo clears the title and all four cells.
 */
package com.seldetix.sandaha.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.ThemeManager
import com.seldetix.sandaha.bean.AccountInfo
import kotlin.math.abs

class AccountItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvTitle : TextView
    /**
     * Indexes 0 to 3 are compared against lordPosition. A lordPosition outside that range leaves
     * every cell in the non-lord style.
     */
    private val itemArray = arrayOf<TextView?>(null, null, null, null)


    init {
        orientation = HORIZONTAL

        val view = LayoutInflater.from(context).inflate(R.layout.widget_account_item, this, true)
        tvTitle = view.findViewById(R.id.tv_item_title)
        itemArray[0] = view.findViewById(R.id.tv_item_money1)
        itemArray[1] = view.findViewById(R.id.tv_item_money2)
        itemArray[2] = view.findViewById(R.id.tv_item_money3)
        itemArray[3] = view.findViewById(R.id.tv_item_money4)
        background = ContextCompat.getDrawable(context, R.drawable.theme_color_ripple_white_bg)
    }

    fun setAccountInfo(info : AccountInfo) {
        // Clearing every text here means a previous record's values never remain on the row.
        if (!info.empty) {
            setAccountOrder(info.order)
            setMoneyItem(info)
        } else {
            tvTitle.text = ""
            for (item in itemArray) {
                item?.text = ""
            }
        }
    }

    private fun setAccountOrder(order : Int) {
        val content = context.getString(R.string.record_order_format)
        tvTitle.text = String.format(content, order)
    }

    private fun setMoneyItem(info : AccountInfo) {
        for (i in 0 until itemArray.size) {
            // For example, moneyNum 90 with lordPosition 1 gives cell 1 "90" highlighted, and the
            // other cells "-30" in gray.
            if (info.lordPosition == i) {
                setTextColor(itemArray[i], info.moneyNum, true)
                setTextString(itemArray[i], info.moneyNum, true)
            } else {
                setTextColor(itemArray[i], info.moneyNum, false)
                setTextString(itemArray[i], info.moneyNum, false)
            }
        }
    }

    private fun setTextColor(view : TextView?, money : Int, isLord: Boolean) {
        // A cell is highlighted when its side gains: the lord on positive money, the others on
        // negative money. Zero money is always gray.
        if ((money > 0 && isLord) || (money < 0 && !isLord)) {
            view?.setTextColor(ThemeManager.getAttrColor(context, R.attr.colorPrimaryDark))
        } else {
            view?.setTextColor(ContextCompat.getColor(context, R.color.text_gray))
        }
    }

    private fun setTextString(view : TextView?, money : Int, isLord : Boolean) {
        // The third is taken of the absolute value, so it rounds toward zero. For example, money
        // 10 shows "10" for the lord and "-3" for the others, while money 0 shows "0" in every
        // cell.
        val absMoney = abs(money)
        if (isLord) {
            view?.text = if (money >= 0) "$absMoney" else "-$absMoney"
        } else {
            // Non-lord players show a third of the amount with the opposite sign
            view?.text = if (money > 0) "-${absMoney / 3}" else "${absMoney / 3}"
        }
    }
}
