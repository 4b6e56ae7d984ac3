/*
 * Runs the app under Robolectric one screen at a time, as a user would move through it. startHome
 * launches the manifest's launcher activity, and next builds whichever activity the previous
 * screen started, so tests follow the app's real navigation. Actions that trigger work end with
 * idle, which lets queued and delayed main-thread tasks run before anything is checked. startHome
 * also points RxJava's io scheduler at trampoline, so work the app schedules on io runs
 * synchronously in the test thread.
 */
package com.seldetix.sandaha

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.seldetix.sandaha.count.CountActivity
import com.seldetix.sandaha.create.CreateRoundActivity
import com.seldetix.sandaha.home.HomeActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the app as a person would: from the launcher through the screens that it opens. */
object AppRunner {

    /**
     * Advancing the clock by a full second, not just draining ready tasks, also runs anything
     * posted with a short delay.
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Starts the launcher activity that the manifest declares. */
    fun startHome(): HomeActivity {
        // Trampoline runs io-scheduled work at once on the calling thread, so its results are
        // visible as soon as the call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        return start(cls, launch) as HomeActivity
    }

    /** Starts the activity that [from] asked for. */
    fun <T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once; the !! fails if the activity started nothing.
        val intent = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    private fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent): T {
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views exist when this returns.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    fun text(view: View, id: Int) = view.findViewById<android.widget.TextView>(id).text.toString()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The same button both adds a name and, once four are in, moves on to the count screen.
     */
    fun addName(create: CreateRoundActivity, name: String) {
        create.addNameEt.setText(name)
        click(create, R.id.tv_add_name)
    }

    fun createRound(home: HomeActivity, vararg names: String): CountActivity {
        click(home, R.id.tv_create_new_round)
        val create = next<CreateRoundActivity>(home)
        names.forEach { addName(create, it) }
        // This extra tap, after four names, is what opens the count screen.
        click(create, R.id.tv_add_name)
        return next(create)
    }

    fun openRecordDialog(count: CountActivity): Dialog {
        click(count, R.id.fab_add_one_record)
        // The dialog is found by its fragment tag; the cast and !! fail the test if the button did
        // not show it.
        return (count.supportFragmentManager.findFragmentByTag("add_record")
                as android.support.v4.app.DialogFragment).dialog!!
    }

    /** Fills in AddRecordDialog: [lord] is tv_player1..4's id, [result] tv_win_text or tv_lose_text. */
    fun fillRecord(dialog: Dialog, lord: Int?, result: Int?, money: String) {
        // A null lord or result leaves that choice as it was, so tests can submit incomplete forms
        // or reuse earlier picks.
        lord?.let { dialog.findViewById<View>(it).performClick() }
        result?.let { dialog.findViewById<View>(it).performClick() }
        dialog.findViewById<EditText>(R.id.et_input_money).setText(money)
        dialog.findViewById<View>(R.id.tv_dialog_ok).performClick()
        idle()
    }

    /** The last AlertDialog that the app showed. */
    fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * [which] is one of DialogInterface's BUTTON_ constants, pressed on the latest dialog.
     */
    fun answer(which: Int) {
        alert().getButton(which).performClick()
        idle()
    }

    fun addRecord(count: CountActivity, lord: Int, result: Int, money: String) {
        fillRecord(openRecordDialog(count), lord, result, money)
    }
}
