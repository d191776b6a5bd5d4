/*
 * Shows a non-cancellable alert with an error message and a seconds countdown, then kills the
 * app's process when the countdown ends or Exit is pressed. launch starts the host activity in a
 * new task with the message and timer length as extras. onCreate copies these into the
 * DialogFragment's arguments, and the fragment builds the AlertDialog and starts a CountDownTimer
 * that retitles it each second. A missing extra falls back to an empty message or a 5-second
 * timer.
 */
package `in`.lansavik.android.base.playintegrity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil

/**
 * Hosts the dialog only, and sets no content view of its own.
 */
class AppClosePopUpActivity : AppCompatActivity() {

    /**
     * Non-cancellable dialog that counts down and then terminates the app process.
     */
    class AppClosePopUpDialog : DialogFragment() {

        /**
         * Read lazily from the fragment arguments, which the fragment keeps when it is recreated.
         * A missing bundle gives an empty message.
         */
        private val errorMsg by lazy {
            arguments?.getString("error_msg") ?: ""
        }

        /**
         * A missing bundle or key gives 5 seconds.
         */
        private val timerSeconds by lazy {
            arguments?.getInt("timer_length", 5) ?: 5
        }

        private var countDownTimer: CountDownTimer? = null

        /**
         * Ticks every 1000 ms. onTick shows the whole seconds left, rounded down, so 4,600 ms
         * remaining shows 4.
         */
        class DialogCountDownTimer internal constructor(
            private val alertDialog: AlertDialog,
            private val activity: Activity,
            private val dialog: AppClosePopUpDialog,
            millisInFuture: Long
        ) : CountDownTimer(millisInFuture, 1000L) {

            override fun onFinish() {
                // The dismiss is skipped when the dialog is already gone or its activity is
                // destroyed, but the process is killed in every case.
                if (alertDialog.isShowing && !activity.isDestroyed) {
                    alertDialog.dismiss()
                }
                dialog.killProcess()
            }

            override fun onTick(millisUntilFinished: Long) {
                val throttledUntilSeconds = (millisUntilFinished / 1000).toInt()
                alertDialog.setTitle(activity.getString(R.string.pi_error_closing_in_seconds, throttledUntilSeconds))
            }
        }

        /**
         * killProcess normally ends the process at once. System.exit and the throw only run if
         * that call returns, and the throw keeps the function from returning normally.
         */
        private fun killProcess() {
            Process.killProcess(Process.myPid())
            System.exit(0)
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }

        private fun startCountdown(
            activity: Activity,
            alertDialog: AlertDialog
        ) {
            // Timer length is given in seconds, so the default 5 becomes 5000 ms.
            val timeMillis = timerSeconds * 1000L
            countDownTimer = DialogCountDownTimer(alertDialog, activity, this, timeMillis)
            countDownTimer?.start()

            // Cancelling on dismiss stops the ticks and keeps onFinish from calling killProcess.
            alertDialog.setOnDismissListener {
                countDownTimer?.cancel()
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity())
            // The first title shows the full length before any tick has run.
            builder.setTitle(requireActivity().getString(R.string.pi_error_closing_in_seconds, timerSeconds))
            builder.setMessage(errorMsg)
            builder.setCancelable(false)

            // Exit dismisses the dialog and then kills the process at once, without waiting for
            // the timer.
            builder.setNegativeButton(builder.context.getString(R.string.exit)) { dialog, _ ->
                dialog.dismiss()
                killProcess()
            }

            val alertDialog = builder.create().apply {
                setCanceledOnTouchOutside(false)
                setOnShowListener {
                    // The button exists only once the dialog is shown, so its colour is set in the
                    // show listener.
                    getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
                }
            }

            startCountdown(requireActivity(), alertDialog)
            return alertDialog
        }

        companion object {

            /**
             * Stores the values in a Bundle under the same keys that the lazy properties read.
             */
            fun newInstance(errorMsg: String, timerLength: Int): AppClosePopUpDialog {
                return AppClosePopUpDialog().apply {
                    arguments = Bundle().apply {
                        putString("error_msg", errorMsg)
                        putInt("timer_length", timerLength)
                    }
                }
            }
        }
    }

    companion object {

        fun launch(context: Context, errorMsg: String, timerLength: Int = 5): Unit =
            Intent(context, AppClosePopUpActivity::class.java).run {
                putExtra("error_msg", errorMsg)
                putExtra("timer_length", timerLength)
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application,
                // start this activity.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val errorMessage = intent?.getStringExtra("error_msg") ?: ""
        val timerLength = intent?.getIntExtra("timer_length", 5) ?: 5
        AppClosePopUpDialog.newInstance(errorMessage, timerLength)
            .show(supportFragmentManager, AppClosePopUpDialog::class.java.simpleName)
    }
}
