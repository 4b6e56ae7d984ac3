/*
 * Lists the saved rounds on the home screen and lets the user start a new round, open a saved one
 * or delete one. Rounds are read from AppCache off the main thread into roundsList, the same list
 * object that OldRoundAdapter displays, so changing it and then calling notifyDataSetChanged
 * updates the rows. A local broadcast with action com.seldetix.round.info clears the list and
 * reloads it, and a delete writes the shortened list back to AppCache. The options menu opens
 * either a theme picker, which recreates the activity, or the statement screen.
 */
package com.seldetix.sandaha.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.AppCache
import com.seldetix.sandaha.base.BaseActivity
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.count.CountActivity
import com.seldetix.sandaha.create.CreateRoundActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeActivity : BaseActivity(), OldRoundAdapter.OnItemClickListener {

    /**
     * Shared by reference with roundAdapter, so change its contents in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    var roundsList: MutableList<RoundInfo> = ArrayList()
    lateinit var rvOldRounds : RecyclerView
    lateinit var roundAdapter: OldRoundAdapter
    lateinit var tvOldRoundDsc : TextView
    /**
     * The dialog's negative button sets this to false, after which long clicks do nothing for the
     * rest of this activity instance, because the flag is not saved anywhere.
     */
    var respToLongClick = true

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.equals("com.seldetix.round.info")) {
                // The list is cleared first because setOldRoundInfo appends with addAll; without
                // this, every broadcast would duplicate each round.
                roundsList.clear()
                setOldRoundInfo()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOldRoundInfo()
        val filter = IntentFilter("com.seldetix.round.info")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver that onCreate registered, so broadcasts no longer reach a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun provideLayoutId(): Int = R.layout.activity_home

    // Loads the saved rounds on an io thread and shows them on the main thread
    private fun setOldRoundInfo() {
        Observable.create<MutableList<RoundInfo>> {
            it.onNext(AppCache().getRoundInfo())
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.let {
                        // Runs on the main thread and uses roundAdapter and tvOldRoundDsc, so both
                        // lateinit fields must already be set by initView when the result arrives.
                        roundsList.addAll(it)
                    roundAdapter.notifyDataSetChanged()
                    tvOldRoundDsc.text =  if (it.isEmpty()) getString(R.string.main_no_old_friends) else getString(R.string.main_old_friends_description)
                }
        }
    }

    override fun initView() {
        val tvCreate = findViewById<TextView>(R.id.tv_create_new_round)
        tvCreate.setOnClickListener { jumpToActivity(CreateRoundActivity::class.java) }

        // The adapter receives roundsList itself, so later adds, clears and removals on that list
        // reach the adapter once it is notified.
        roundAdapter = OldRoundAdapter(this, roundsList)
        roundAdapter.setItemClickListener(this)
        rvOldRounds = findViewById(R.id.rv_old_round)
        rvOldRounds.setHasFixedSize(true)
        rvOldRounds.layoutManager = LinearLayoutManager(this)
        rvOldRounds.adapter = roundAdapter

        tvOldRoundDsc = findViewById(R.id.tv_old_round_description)
    }

    override fun onItemClicked(position: Int) {
        jumpToCountActivity(roundsList[position])
    }

    override fun onItemLongClick(position: Int) {
        if (!respToLongClick) return
        AlertDialog.Builder(this).setMessage(getString(R.string.record_delete_hint))
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    roundsList.removeAt(position)
                    roundAdapter.notifyDataSetChanged()
                    AppCache().updateRoundInfo(roundsList)
                }
                .setNegativeButton("不再提示") { _, _ ->
                    respToLongClick = false
                }
                .show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home_menue, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_theme -> showColorSelector()
            R.id.menu_statement -> jumpToActivity(DescriptionActivity::class.java)
        }
        return true
    }

    private fun showColorSelector() {
        val dialog =  ThemeSelectBottomDialog()
        dialog.setThemeChangedListener(object : ThemeSelectBottomDialog.ThemeChangeListener {
            override fun onThemeChanged() {
                // Recreating the activity rebuilds the screen and creates a new adapter, which
                // reads the theme color again.
                recreate()
            }

        })
        dialog.show(supportFragmentManager, "dialog_color")
    }

    private fun jumpToCountActivity(roundInfo: RoundInfo) {
        val intent = Intent(this, CountActivity::class.java)
        // The chosen round goes to CountActivity as an extra under the key round_info.
        intent.putExtra("round_info", roundInfo)
        startActivity(intent)
    }
}
