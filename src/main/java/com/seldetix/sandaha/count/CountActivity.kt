/*
 * Runs a four-player scoring session. It reads a RoundInfo from the launching intent and shows the
 * player names and running totals. Records are added through AddRecordDialog and deleted by
 * long-pressing a row. Each add or delete updates accountList, the adapter, and the per-player
 * totals and lord counts together, then redraws the total views. Leaving by the toolbar button or
 * back goes through a confirmation dialog, which builds a RoundFinishResult and opens
 * FinishActivity when records exist.
 */
package com.seldetix.sandaha.count

import android.content.Context
import android.content.Intent
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.AppCache
import com.seldetix.sandaha.base.BaseActivity
import com.seldetix.sandaha.base.DateManager
import com.seldetix.sandaha.bean.AccountInfo
import com.seldetix.sandaha.bean.RoundFinishResult
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.finish.FinishActivity

/**
 * 三打哈记分
 */
class CountActivity : BaseActivity(), AddRecordDialog.onCreateRecordListener, AccountListAdapter.OnItemLongClickListener {

    private lateinit var accountAdapter: AccountListAdapter
    private lateinit var recordList: RecyclerView

    private lateinit var roundInfo: RoundInfo

    private var saveRound = false

    /**
     * Mirrors the adapter's records in the same order, because a long-click position is used to
     * index both.
     */
    private val accountList = mutableListOf<AccountInfo>()

    /**
     * Net money per player; indexes 0 to 3 match player1 to player4 and AccountInfo.lordPosition.
     */
    private val totalCount = Array<Int?>(4) { 0 }
    private val totalCountView = arrayOfNulls<TextView>(4)

    /**
     * Taken when the activity instance is created, and later used for the result's start time and
     * duration.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Counts, per player, the records in which that player was lord.
     */
    private val lordCount = Array<Int?>(4) { 0 }

    override fun provideLayoutId() = R.layout.activity_count

    override fun initView(){
        // The toolbar action and the back key both lead to the same finish dialog.
        tvToolbarRight?.text = getString(R.string.create_play_finish)
        tvToolbarRight?.setOnClickListener { showFinishTipDialog() }

        findViewById<FloatingActionButton>(R.id.fab_add_one_record).setOnClickListener {
            val dialog = AddRecordDialog.instance(roundInfo)
            dialog.setCreateRecordListener(this)
            dialog.show(supportFragmentManager, "add_record")
        }

        // 初始化记录列表RecyclerView
        val rvAccountInfo = findViewById<RecyclerView>(R.id.rv_account_record)
        rvAccountInfo.setHasFixedSize(true)

        rvAccountInfo.layoutManager = LinearLayoutManager(this)
        rvAccountInfo.itemAnimator = DefaultItemAnimator()

        recordList = rvAccountInfo
        accountAdapter = AccountListAdapter()
        accountAdapter.setItemLongClickListener(this)
        recordList.adapter = accountAdapter

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.recyclerview_divider)
        dividerItemDecoration.setDrawable(drawable!!)
        recordList.addItemDecoration(dividerItemDecoration)

        // The cast fails if the extra is missing or is not a RoundInfo, so the caller must supply
        // "round_info".
        roundInfo = intent.getSerializableExtra("round_info") as RoundInfo

        findViewById<TextView>(R.id.tv_player1_name).text = roundInfo.player1
        findViewById<TextView>(R.id.tv_player2_name).text = roundInfo.player2
        findViewById<TextView>(R.id.tv_player3_name).text = roundInfo.player3
        findViewById<TextView>(R.id.tv_player4_name).text = roundInfo.player4

        // The order of these views must match the indexes of totalCount, since setTotalCount pairs
        // them by index.
        totalCountView[0] = findViewById(R.id.tv_player1_money)
        totalCountView[1] = findViewById(R.id.tv_player2_money)
        totalCountView[2] = findViewById(R.id.tv_player3_money)
        totalCountView[3] = findViewById(R.id.tv_player4_money)
    }

    override fun onCreateComplete(accountInfo: AccountInfo) {
        addRecord(accountInfo)
    }

    override fun onItemLongClick(position: Int) {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.record_delete_hint))
                .setPositiveButton(android.R.string.yes) { _, _ -> deleteRecord(position) }
                .setNegativeButton(android.R.string.no) { _, _ -> }
                .show()
    }

    /** 返回键提示
     */
    override fun onBackPressed() {
        showFinishTipDialog()
    }

    /**
     * 添加记录
     */
    private fun addRecord(info: AccountInfo){
        accountList.add(info)
        accountAdapter.addAccount(info)

        //延迟滚动到最后一条并刷新列表
        recordList.postDelayed({
            // Targets the last record index plus the adapter's emptyLines; for example, 5 records
            // and 2 empty lines scroll to position 6. The 500 ms delay lets the inserted row exist
            // before scrolling.
            recordList.smoothScrollToPosition(accountList.lastIndex + accountAdapter.emptyLines)
            accountAdapter.notifyDataSetChanged()
        }, 500)

        // The lord gains moneyNum and each of the other three pays moneyNum/3 with integer
        // division. For example, 30 gives +30 and -10 three times; a negative moneyNum reverses
        // the signs.
        for (i in 0..3) {
            if (i == info.lordPosition) {
                totalCount[i] = totalCount[i]?.plus(info.moneyNum)
                lordCount[i] = lordCount[i]?.plus(1)
            } else {
                totalCount[i] = totalCount[i]?.plus(-(info.moneyNum/3))
            }
        }

        setTotalCount()

        // The RoundInfo is cached only once, on the first record, so a session with no records is
        // never saved.
        if(!saveRound){
            AppCache().saveRoundInfo(roundInfo)
            saveRound = true
        }
    }

    /**
     * 删除一条记录
     */
    private fun deleteRecord(position: Int){
        // The position comes from the adapter's long click and is applied to both accountList and
        // the adapter.
        val info = accountList[position]
        accountList.removeAt(position)
        accountAdapter.removeAccount(position)

        // Undoes addRecord's arithmetic for the removed record; subtracting the negated share
        // gives each non-lord back moneyNum/3.
        for (i in 0..3) {
            if (i == info.lordPosition) {
                totalCount[i] = totalCount[i]?.minus(info.moneyNum)
                lordCount[i] = lordCount[i]?.minus(1)
            } else {
                totalCount[i] = totalCount[i]?.minus(-(info.moneyNum/3))
            }
        }

        setTotalCount()
    }

    private fun setTotalCount(){
        for (i in 0..3) {
            totalCountView[i]?.text = totalCount[i].toString()
        }
    }

    /**
     * 显示是否结束本轮dialog
     */
    private fun showFinishTipDialog(){
        // With no records the screen closes at once, with no dialog and no result screen.
        if (accountList.size == 0) {
            finish()
            return
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getFinishMessage(this, accountList.size))
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton(getString(R.string.record_finish_confirm)) { _, _ ->
            jumpToFinishActivity()
        }
        builder.show()
    }

    /**
     * Checks are made in order: fewer than 8 records gives record_so_less; otherwise hour 4 or 5
     * gives record_too_late, then 80 or more records gives record_at_last, and anything else gives
     * record_general. For example, 100 records at 4:30 gives record_too_late.
     */
    private fun getFinishMessage(context: Context, roundNum: Int): String{
        val message: String
        if (roundNum < 8) {
            message = context.getString(R.string.record_so_less)
        } else {
            //深夜，大家都很晚了，是不是赶紧睡觉比较好
            val nowHour = DateManager.getCurrentHour()
            if (nowHour in 4..5) {
                message = context.getString(R.string.record_too_late)
            } else if(roundNum >= 80){
                //记这么多，朋友你是真爱好者
                message = context.getString(R.string.record_at_last)
            } else {
                message = context.getString(R.string.record_general)
            }
        }
        return message
    }

    /**
     * 跳转到总结结账界面
     */
    private fun jumpToFinishActivity(){
        val result = RoundFinishResult(accountList.size)
        result.startTime = DateManager.getResultFormatDate(this, startTime)

        val endTime = System.currentTimeMillis()
        result.endTime = DateManager.getResultFormatDate(this, endTime)
        result.duration = DateManager.getResultFormatDuration(this, endTime-startTime)

        val winLoseInfo = ArrayList<RoundFinishResult.WinLoseInfo>()
        // Both arrays start at 0 and change only through plus or minus on existing values, so the
        // !! never meets a null.
        winLoseInfo.add(RoundFinishResult.WinLoseInfo(roundInfo.player1, lordCount[0]!!, totalCount[0]!!))
        winLoseInfo.add(RoundFinishResult.WinLoseInfo(roundInfo.player2, lordCount[1]!!, totalCount[1]!!))
        winLoseInfo.add(RoundFinishResult.WinLoseInfo(roundInfo.player3, lordCount[2]!!, totalCount[2]!!))
        winLoseInfo.add(RoundFinishResult.WinLoseInfo(roundInfo.player4, lordCount[3]!!, totalCount[3]!!))
        result.winLoseInfo = winLoseInfo

        val intent = Intent(this, FinishActivity::class.java)
        intent.putExtra("round_result", result)
        startActivity(intent)
        // Finishing here removes the scoring screen from the back stack, so going back from
        // FinishActivity does not return to it.
        finish()
    }
}
