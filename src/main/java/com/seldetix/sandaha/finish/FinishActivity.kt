/*
 * Shows the end-of-round screen from a RoundFinishResult passed in the launching Intent under
 * "round_result". initFirst reads the theme's primary color and the result. initView then fills in
 * the toolbar title, the icons, the round count, the times and duration, a randomly chosen
 * summary, and a per-player list built by WinLoseAdapter. initView reads roundResult and
 * themeColor, so it has to run after initFirst.
 */
package com.seldetix.sandaha.finish

import android.support.v7.widget.LinearLayoutManager
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.BaseActivity
import com.seldetix.sandaha.base.ThemeManager
import com.seldetix.sandaha.bean.RoundFinishResult
import com.seldetix.sandaha.utils.ImgColorFilter
import kotlinx.android.synthetic.main.activity_finish.*
import java.util.Random

class FinishActivity : BaseActivity() {
    /**
     * Set only in initFirst; because it is lateinit, reading it before then throws.
     */
    lateinit var roundResult: RoundFinishResult

    override fun provideLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initView() {
        tvToolbarTitle?.text = getString(R.string.finish_title)

        iv_count_icon.setImageDrawable(colorFilter.colorImg(R.mipmap.icon_round_num, themeColor))
        iv_time_icon.setImageDrawable(colorFilter.colorImg(R.mipmap.icon_time, themeColor))
        iv_win_icon.setImageDrawable(colorFilter.colorImg(R.mipmap.icon_money, themeColor))
        iv_summary_icon.setImageDrawable(colorFilter.colorImg(R.mipmap.icon_summary, themeColor))

        tv_round_count.text = roundResult.roundCount.toString()
        tv_start_time.text = roundResult.startTime
        tv_finish_time.text = roundResult.endTime
        tv_duration.text = roundResult.duration

        // Only the first four entries are read, so winLoseInfo must hold at least four or this
        // throws IndexOutOfBoundsException.
        tv_finish_summary.text = getSummaryString(arrayOf(roundResult.winLoseInfo[0].moneyCount,
                roundResult.winLoseInfo[1].moneyCount,
                roundResult.winLoseInfo[2].moneyCount,
                roundResult.winLoseInfo[3].moneyCount))

        rv_win_lose.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FinishActivity)
            adapter = WinLoseAdapter(this@FinishActivity, roundResult.winLoseInfo)
        }
    }

    override fun initFirst() {
        super.initFirst()
        themeColor = ThemeManager.getAttrColor(this, R.attr.colorPrimary)
        // The cast throws if the extra is missing or is not a RoundFinishResult.
        roundResult = intent.getSerializableExtra("round_result") as RoundFinishResult
    }

    var themeColor = 0
    val colorFilter = ImgColorFilter()

    // Picks one of two random summary lines, depending on whether the biggest win outweighs the biggest loss.
    private fun getSummaryString(moneys: Array<Int>): String {

        val rand = Random().nextInt(2)
        // Both extremes start at zero, so minMoney stays 0 when no amount is negative and maxMoney
        // stays 0 when none is positive.
        var minMoney = 0
        var maxMoney = 0
        for (i in 0 until moneys.size) {
            if (moneys[i] > maxMoney)
                maxMoney = moneys[i]
            if (moneys[i] < minMoney)
                minMoney = moneys[i]
        }
        // Ties and all-zero amounts take the winning branch. For example, [30, -50, 10, 10] gives
        // max 30 and min -50, and since 30 < 50 a losing line is picked.
        return if (maxMoney >= Math.abs(minMoney)) {
            if (rand == 1) {
                getString(R.string.fs_ugliest_wins_most)
            } else {
                getString(R.string.fs_handsome_wins_most)
            }
        } else {
            if (rand == 1) {
                getString(R.string.lost_will_last)
            } else {
                getString(R.string.handsome_lost_most)
            }
        }
    }
}
