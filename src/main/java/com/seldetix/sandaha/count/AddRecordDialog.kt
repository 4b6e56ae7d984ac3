/*
 * Dialog for entering one scoring record for a round whose four player names arrive as a
 * serialized RoundInfo in the fragment arguments. The user picks the lead player, picks win or
 * lose and types an amount. Confirm checks that the amount is a non-zero multiple of three and
 * negates it for a loss. It then builds an AccountInfo, dismisses the dialog and passes the record
 * to the registered listener. onCreate must load playerInfo before onCreateDialog, because
 * initViews reads the names from it.
 */
package com.seldetix.sandaha.count

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.seldetix.sandaha.R
import com.seldetix.sandaha.bean.AccountInfo
import com.seldetix.sandaha.bean.RoundInfo

class AddRecordDialog: DialogFragment(), View.OnClickListener {

    private lateinit var playerInfo: RoundInfo
    private lateinit var player1: TextView
    private lateinit var player2: TextView
    private lateinit var player3: TextView
    private lateinit var player4: TextView
    private lateinit var selPlayer1: ImageView
    private lateinit var selPlayer2: ImageView
    private lateinit var selPlayer3: ImageView
    private lateinit var selPlayer4: ImageView
    private lateinit var selWin: ImageView
    private lateinit var selLose: ImageView
    private lateinit var editText: EditText

    private var selectedPlayer = 0       // 头家位置，1-第一个玩家，2-第二个玩家，3-第三个玩家，4-第四个玩家
    private var selectedResult = -1     // 玩输赢，0-赢，1-输

    private var recordListener: onCreateRecordListener? = null

    companion object  {
        /**
         * Puts the round under the "round_info" key that onCreate reads back, so the dialog should
         * be created only through this factory.
         */
        fun instance(info: RoundInfo): AddRecordDialog {
            val dialog = AddRecordDialog()
            val args = Bundle()
            args.putSerializable("round_info", info)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerInfo = arguments?.getSerializable("round_info") as RoundInfo
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached to an activity when the dialog is built.
        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity)
        val layout = activity.layoutInflater.inflate(R.layout.dialog_add_accounting, null)
        initViews(layout)
        builder.setView(layout)
        return builder.create()
    }

    /**
     * Must run before any click arrives, because onClick and its helpers use the lateinit views
     * assigned here.
     */
    private fun initViews(dialogView: View) {

        player1 = dialogView.findViewById(R.id.tv_player1)
        player2 = dialogView.findViewById(R.id.tv_player2)
        player3 = dialogView.findViewById(R.id.tv_player3)
        player4 = dialogView.findViewById(R.id.tv_player4)
        player1.text = playerInfo.player1
        player2.text = playerInfo.player2
        player3.text = playerInfo.player3
        player4.text = playerInfo.player4

        player1.setOnClickListener(this)
        player2.setOnClickListener(this)
        player3.setOnClickListener(this)
        player4.setOnClickListener(this)

        selPlayer1 = dialogView.findViewById(R.id.iv_player1_selected)
        selPlayer2 = dialogView.findViewById(R.id.iv_player2_selected)
        selPlayer3 = dialogView.findViewById(R.id.iv_player3_selected)
        selPlayer4 = dialogView.findViewById(R.id.iv_player4_selected)

        dialogView.findViewById<TextView>(R.id.tv_win_text).setOnClickListener(this)
        dialogView.findViewById<TextView>(R.id.tv_lose_text).setOnClickListener(this)
        selWin = dialogView.findViewById(R.id.iv_win_icon)
        selLose = dialogView.findViewById(R.id.iv_lose_icon)

        editText = dialogView.findViewById(R.id.et_input_money)

        dialogView.findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener(this)
        dialogView.findViewById<TextView>(R.id.tv_dialog_ok).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.tv_player1 -> selectPlayer(1)
            R.id.tv_player2 -> selectPlayer(2)
            R.id.tv_player3 -> selectPlayer(3)
            R.id.tv_player4 -> selectPlayer(4)
            R.id.tv_win_text -> selectWinOrLose(0)
            R.id.tv_lose_text -> selectWinOrLose(1)
            // Cancel clears both selections so that state does not carry over if this instance is
            // shown again.
            R.id.tv_dialog_cancel -> {
                selectedPlayer = 0
                selectedResult = -1
                dismiss()
            }
            R.id.tv_dialog_ok -> clickConfirmButton()
        }
    }

    private fun clickConfirmButton() {
        if (checkComplete()) {
            // Turns a loss into a negative amount: entering 30 with lose selected stores -30.
            var money = editText.text.toString().toInt()
            selectedResult.let {
                if (it == 1) {
                    money = -money
                }
            }
            // The seat is stored zero-based, so selecting the third player gives name player3 and
            // seat 2.
            val info = AccountInfo(System.currentTimeMillis(), getLordName(selectedPlayer),
                    selectedPlayer - 1, money, 0)
            // Selections are reset before dismissing, and the listener runs afterwards. With no
            // listener set, the record is simply not delivered.
            selectedPlayer = 0
            selectedResult = -1
            dismiss()
            recordListener?.onCreateComplete(info)
        }
    }

    // 选择头家
    private fun selectPlayer(index: Int) {
        // Keeps at most one check icon visible: reselecting the same player does nothing, and
        // switching hides the old icon first. A value of 0 means none is selected yet, so there is
        // nothing to hide.
        if (index == selectedPlayer) {
            return
        } else {
            if (selectedPlayer == 0) {
                getSelectedPlayerIcon(index)!!.visibility = View.VISIBLE
                selectedPlayer = index
            } else {
                getSelectedPlayerIcon(selectedPlayer)!!.visibility = View.GONE
                getSelectedPlayerIcon(index)!!.visibility = View.VISIBLE
                selectedPlayer = index
            }
        }
    }

    /**
     * Shows the icon for the chosen result and hides the other, so only 0 or 1 ever becomes
     * selectedResult through this path.
     */
    private fun selectWinOrLose(flag: Int) {
        if (flag == selectedResult) {
            return
        } else {
            if (flag == 0) {
                selWin.visibility = View.VISIBLE
                selLose.visibility = View.GONE
            } else if (flag == 1) {
                selLose.visibility = View.VISIBLE
                selWin.visibility = View.GONE
            }
            selectedResult = flag
        }
    }

    /**
     * Returns null outside 1 to 4. The callers pass only clicked indexes or a non-zero
     * selectedPlayer, so their non-null assertions hold.
     */
    private fun getSelectedPlayerIcon(index: Int): ImageView? {
        return when(index) {
            1 -> selPlayer1
            2 -> selPlayer2
            3 -> selPlayer3
            4 -> selPlayer4
            else -> null
        }
    }

    /**
     * Confirm is reached only after checkComplete, so the index is 1 to 4 here and the
     * empty-string branch is not used.
     */
    private fun getLordName(index: Int): String {
        return when(index) {
            1 -> playerInfo.player1
            2 -> playerInfo.player2
            3 -> playerInfo.player3
            4 -> playerInfo.player4
            else -> ""
        }
    }

    /**
     * Shows a toast and returns false on failure: a missing player, missing result or empty amount
     * fails first. After that the amount must be non-zero and divisible by 3, so 9 passes while 0
     * and 10 fail.
     */
    private fun checkComplete(): Boolean {
        if (selectedPlayer == 0 || selectedResult == -1 ||
                editText.text.isEmpty()) {
            Toast.makeText(activity, getString(R.string.record_info_less), Toast.LENGTH_SHORT).show()
            return false
        } else {
            val money = editText.text.toString().toInt()
            if (money == 0 || money % 3 != 0) {
                Toast.makeText(activity, getString(R.string.record_wrong_money), Toast.LENGTH_SHORT).show()
                return false
            } else {
                return true
            }
        }
    }

    fun setCreateRecordListener(listener: onCreateRecordListener) {
        recordListener = listener
    }

    /**
     * Receives the finished record after the dialog has been dismissed.
     */
    interface onCreateRecordListener {
        fun onCreateComplete(accountInfo: AccountInfo)
    }
}
