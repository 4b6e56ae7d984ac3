/*
 * Keeps the account rows for a RecyclerView, always ending with three placeholder rows that share
 * one AccountInfo instance flagged as empty. New accounts go in just before those placeholders.
 * Binding assigns each row its 1-based order and reports long clicks only for rows above the
 * placeholders.
 */
package com.seldetix.sandaha.count

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.AccountInfo
import com.seldetix.sandaha.widget.AccountItemView

class AccountListAdapter: RecyclerView.Adapter<AccountListAdapter.ViewHolder>() {
    private val accounts = mutableListOf<AccountInfo>()
    private val emptyAccount: AccountInfo
    private  var clickListener: OnItemLongClickListener? = null

    val emptyLines = 3

    init {
        emptyAccount = AccountInfo(0,"", 0,0,0)
        emptyAccount.empty = true

        for (i in 1..emptyLines) {
            accounts.add(emptyAccount)
        }
    }

    fun addAccount(info: AccountInfo) {
        // Inserts before the placeholders: with 2 accounts the size is 5, so the insert index is
        // 2, and after insertion 6 - 1 - 3 gives the same index 2 for the notification.
        accounts.add(accounts.size - emptyLines, info)
        notifyItemInserted(accounts.size - 1 - emptyLines)
    }

    fun removeAccount(position: Int) {
        accounts.removeAt(position)
        // Rebinds every row rather than notifying a single removal, so the order numbers set in
        // onBindViewHolder are recomputed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_account_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val account = accounts[position]
        // The order number comes from the adapter position, so the three placeholders also receive
        // one on their shared instance.
        account.order = position + 1
        holder.accountItemView.setAccountInfo(account)

        holder.itemView.setOnLongClickListener {
            // The position is captured at bind time. With size 5, position 1 passes (1 + 3 < 5),
            // but position 2 is a placeholder and is skipped.
            if (clickListener != null && position + emptyLines < accounts.size) {
                clickListener?.onItemLongClick(position)
            }
            // Returning false leaves the long click unconsumed.
            return@setOnLongClickListener false
        }
    }

    class ViewHolder: RecyclerView.ViewHolder {
        constructor(itemView: View): super(itemView)

        val accountItemView: AccountItemView = itemView.findViewById(R.id.account_item_view)
    }

    fun setItemLongClickListener(listener: OnItemLongClickListener) {
        this.clickListener = listener
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }
}
