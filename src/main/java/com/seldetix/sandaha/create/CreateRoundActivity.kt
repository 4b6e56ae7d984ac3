/*
 * Collects up to four distinct player names and then starts a counting screen with them. Typed
 * names go through addPlayer into the players set and the first free PlayerView slot, while a
 * slot's delete callback removes its name from the set. Once four names are held, the add button
 * shows the completion label, and it or the toolbar button packs the names into a RoundInfo, opens
 * CountActivity and closes this screen.
 */
package com.seldetix.sandaha.create

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.seldetix.sandaha.R
import com.seldetix.sandaha.base.BaseActivity
import com.seldetix.sandaha.bean.RoundInfo
import com.seldetix.sandaha.count.CountActivity
import com.seldetix.sandaha.widget.PlayerView
import kotlin.LazyThreadSafetyMode

class CreateRoundActivity : BaseActivity(), View.OnClickListener, PlayerView.OnPlayerDeleteListener {

        val playerView1: PlayerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlayerView>(R.id.player_view_1) }
        val playerView2: PlayerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlayerView>(R.id.player_view_2) }
        val playerView3: PlayerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlayerView>(R.id.player_view_3) }
        val playerView4: PlayerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlayerView>(R.id.player_view_4) }
        val addNameEt: EditText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.et_input_name) }
          /**
           * mutableSetOf gives an insertion-ordered set; it rejects duplicates, and its order, not
           * slot position, decides the name order sent on.
           */
          var players: MutableSet<String> = mutableSetOf()
        private lateinit var addNameBtn: TextView
        override fun provideLayoutId(): Int = R.layout.activity_create_round

        /**
         * Registers this activity as the delete listener of all four slots, so removing a name
         * from the screen also removes it from players.
         */
        override fun initView() {
                tvToolbarTitle?.text = getString(R.string.main_create_new_round)
                tvToolbarRight?.let {
                        it.text = getString(R.string.create_toolbar_complete)
                        it.setOnClickListener(this)
                }
                ivToolbarLeft?.let {
                        it.setImageResource(R.mipmap.icon_back_arrow)
                        it.setOnClickListener {
                                onBackPressed()
                        }
                }
                addNameEt.isFocusable = true
                addNameEt.isFocusableInTouchMode = true
                addNameEt.requestFocus()
                // Show the soft keyboard once the layout has settled
                Handler().postDelayed({
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.showSoftInput(addNameEt, 0)
                }, 200)

                addNameBtn = findViewById(R.id.tv_add_name)
                addNameBtn.setOnClickListener(this)
                playerView1.setPlayerDeleteListener(this)
                playerView2.setPlayerDeleteListener(this)
                playerView3.setPlayerDeleteListener(this)
                playerView4.setPlayerDeleteListener(this)
        }

        override fun onClick(v: View?) {
                when (v?.id) {
                        R.id.tv_add_name -> {
                                // With four names held, this button acts as "complete"; otherwise
                                // it adds the typed name.
                                if (players.size >= 4) {
                                        jumpToCountActivity()
                                } else {
                                        addPlayer()
                                }
                        }
                        R.id.tv_toolbar_right -> {
                                // The toolbar button does nothing until four names exist, which
                                // keeps names[3] in jumpToCountActivity in range.
                                if(players.size >= 4) {
                                        jumpToCountActivity()
                                }
                        }
                }
        }

        override fun onPlayerDeleted(name: String) {
                players.remove(name)
                // Any deletion leaves fewer than four names, so the label goes back to the add
                // text.
                addNameBtn.text = getString(R.string.create_add)
        }

    private fun addPlayer() {
        val name = addNameEt.text.toString().trim()
        // Blank or whitespace-only input is ignored because of the trim above.
        if (name.isEmpty()) return
        // The comparison is exact after trimming, so "Ann" and "ann" count as different names.
        if (players.contains(name)) {
            Toast.makeText(this, getString(R.string.create_double_name_tip), Toast.LENGTH_SHORT).show()
            return
        }
        players.add(name)
        setNameToPlayerView(name)
        addNameEt.setText("")
        // Example: adding the fourth name makes the size 4 and the button shows the completion
        // label; the next press then jumps instead of adding.
        if (players.size == 4) {
            addNameBtn.text = getString(R.string.create_toolbar_complete)
        } else {
            addNameBtn.text = getString(R.string.create_add)
        }
    }

    // Puts the name into the first free player slot
    private fun setNameToPlayerView(name: String) {
        if (playerView1.isEmpty()) {
            playerView1.setPlayerName(name)
        } else if (playerView2.isEmpty()) {
            playerView2.setPlayerName(name)
        } else if (playerView3.isEmpty()) {
            playerView3.setPlayerName(name)
        } else if (playerView4.isEmpty()) {
            playerView4.setPlayerName(name)
        }
    }

    private fun  jumpToCountActivity() {
        val intent = Intent(this, CountActivity::class.java)
        // The array follows insertion order, so after a delete and re-add the newest name comes
        // last here, wherever its slot is on screen.
        val names = players.toTypedArray()
        intent.putExtra("round_info", RoundInfo(
                System.currentTimeMillis(),
                names[0], names[1], names[2], names[3]
        ))
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from the count screen does
        // not return to name entry.
        finish()
    }
}
