/*
 * Shows an OTP entry screen that passes the typed code and the server replies through an
 * activity-scoped AuthOTPViewModel, and tells the parent fragment manager when verification
 * succeeds. Its settings come from the arguments bundle, read lazily. onCreate gets the view model
 * and onCreateView binds the layout. onViewCreated then builds the resend timer, copies the
 * arguments into the view model and views, wires the pin input and observes results, in that
 * order. One CountDownTimer holds back the resend action and restarts after each successful resend
 * while DataController still reports attempts left.
 */
package `in`.lansavik.android.base.userprofile.auth.ui

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.viewmodel.AuthOTPViewModelFactory
import app.config.DataController
import app.databinding.OtpVerificationBinding
import app.result.Result2
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationResponse
import java.util.Locale

class AuthOTPFragment : Fragment() {
  companion object {
    private val TAG = AuthOTPFragment::class.java.simpleName

    /**
     * Adds auth_type to the caller's own extraBundle and uses that bundle as the arguments, so
     * every other auth_ key must already be in it; missing ones leave the lazy fields below empty,
     * zero or null.
     */
    fun newInstance(authType: String, extraBundle: Bundle): AuthOTPFragment {
      val fragment: AuthOTPFragment = AuthOTPFragment()
      extraBundle.putString("auth_type", authType)
      fragment.setArguments(extraBundle)
      return fragment
    }
  }

  /**
   * Each lazy field reads arguments on first use; the elvis default only applies when arguments
   * itself is null, since a missing int key already reads as 0.
   */
  private val authType: String by lazy { arguments?.getString("auth_type") ?: "" }
  private lateinit var viewModel: AuthOTPViewModel
  private val authTitle: String by lazy { arguments?.getString("auth_title") ?: "" }
  private val message: String by lazy { arguments?.getString("auth_message") ?: "" }
  private val otpDigits: Int by lazy { arguments?.getInt("auth_otp_digits") ?: 0 }
  private val resendOtpTimerSecs: Int by lazy {
    arguments?.getInt("auth_resend_otp_timer_secs") ?: 0
  }
  private val verificationAttemptsRemaining: Int by lazy {
    arguments?.getInt("auth_verification_attempts_remaining") ?: 0
  }
  private val distinctiveCode: String by lazy {
    arguments?.getString("auth_distinctive_code") ?: ""
  }
  private val category: String by lazy { arguments?.getString("auth_category") ?: "" }
  /**
   * These three stay nullable and go to the view model unchanged in initViews.
   */
  private val leadCode: String? by lazy { arguments?.getString("auth_lead_code") }
  private val taskCategory: String? by lazy { arguments?.getString("auth_task_category") }
  private val moduleCode: String? by lazy { arguments?.getString("auth_module_code") }

  private lateinit var binding: OtpVerificationBinding
  private var resendTimer: CountDownTimer? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast throws if the fragment is not attached. Because the provider is keyed to the
    // activity, an existing AuthOTPViewModel is reused and the factory, with its authType, only
    // matters the first time.
    val fragmentActivity = activity as FragmentActivity
    val authOTPViewModelFactory = AuthOTPViewModelFactory(authType)
    viewModel =
        ViewModelProvider(fragmentActivity, authOTPViewModelFactory)[AuthOTPViewModel::class.java]
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auth_otp, container, false)
    binding.setLifecycleOwner(viewLifecycleOwner)
    binding.setViewModel(viewModel)
    return binding.getRoot()
  }

  override fun onDestroy() {
    cancelTimer()
    super.onDestroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupResendTimer()
    initViews()
    setupOtpInput()
    observeViewModel()
  }

  private fun cancelTimer() {
    if (resendTimer != null) {
      resendTimer!!.cancel()
    }
  }

  // Re-enables verification once the full OTP is entered and hides the loader
  private fun updateVerifyButton() {
    // Only ever switches verification on and never off. Every observer callback runs this first,
    // so a Loading state then has showProgress turn it back off and show the loader again.
    if (viewModel.additionalInfo.length == binding.pinView.getItemCount()) {
      viewModel.updateOtpSent(true)
    }
    binding.loadingBar.visibility = View.GONE
  }

  private fun setupResendTimer() {
    // The timer runs one second longer than configured, ticking each second; 30 configured seconds
    // gives 31000 ms.
    val timerTotalMillis = resendOtpTimerSecs * 1000L + 1000
    resendTimer =
        object : CountDownTimer(timerTotalMillis, 1000) {

          override fun onTick(millisUntilFinished: Long) {
            val totalSecs = (millisUntilFinished / 1000).toInt()
            // Only the seconds part is shown, so 75 seconds remaining displays as 15s.
            val timeSeconds = totalSecs % 60
            val resendInSeconds = getString(R.string.resend_otp_in)
            // The US locale keeps ASCII digits, and the number is zero padded, so 5 becomes 05s.
            val timeSecondsS = String.format(Locale.US, "%02d", timeSeconds) + "s"
            binding.titleView.visibility = View.VISIBLE

            binding.titleView.text =
                UiUtil.splitStringIntoTwoByFontAndColor(
                    context,
                    resendInSeconds,
                    timeSecondsS,
                    getString(R.string.font_regular),
                    getString(R.string.font_semi_bold),
                    R.color.vymo_text_light,
                    R.color.vymo_text_light)
          }

          override fun onFinish() {
            binding.titleView.visibility = View.GONE
            // Once the countdown ends and attempts remain, true goes to updateResendEnabled,
            // opening resend again.
            if (DataController.getCommonOtpCountAlt() > 0) {
              setLoading(true)
            }
          }
        }
  }

  private fun observeViewModel() {
    viewModel
        .sendOtpResult1
        .observe(
            viewLifecycleOwner,
            Observer {
              updateVerifyButton()
              when (it) {
                is Result2.Empty -> {
                  Log.i(TAG, "API yet to start")
                }
                is Result2.Loading -> {
                  showProgress()
                }
                is Result2.Failed -> {
                  viewModel.showError(it.message)
                }
                is Result2.Success<UserAuthenticationResponse> -> {
                  Toast.makeText(context, it.data.message, Toast.LENGTH_SHORT).show()
                  viewModel.getMessageLiveData().value = it.data.title
                  // Only when the reply carries a remaining count is it stored, the subtitle
                  // refreshed and resend disabled until the timer ends.
                  it.data.resendAttemptsRemaining?.let { remaining ->
                    DataController.setResendCount(remaining.toInt())
                    updateResendText()
                    setLoading(false)
                  }
                  if (DataController.getCommonOtpCountAlt() > 0) {
                    // Calling start on the same timer begins a fresh full countdown.
                    startTimer()
                  }
                }
              }
            })

    viewModel
        .verifyOtpResult1
        .observe(
            viewLifecycleOwner,
            Observer {
              updateVerifyButton()
              when (it) {
                is Result2.Empty -> {
                  Log.i(TAG, "API yet to start")
                }
                is Result2.Loading -> {
                  showProgress()
                }
                is Result2.Failed -> {
                  viewModel.showError(it.message)
                }
                is Result2.Success<UserAuthenticationResponse> -> {
                  Toast.makeText(context, it.data.message, Toast.LENGTH_SHORT).show()
                  sendResult(Activity.RESULT_OK)
                }
              }
            })
    viewModel.buttonEnabledLiveData.observe(
        viewLifecycleOwner,
        Observer {
          // Once the view model enables the button, the countdown stops and its text is hidden;
          // startTimer can later run it again.
          if (it) {
            cancelTimer()
            binding.titleView.visibility = View.GONE
          }
        })
  }

  private fun sendResult(resultCode: Int) {
    val result = Bundle()
    result.putInt("auth_result_code", resultCode)
    // A listener on the parent manager registered under this key gets auth_result_code; this class
    // only ever sends RESULT_OK.
    parentFragmentManager.setFragmentResult("auth_listener_request_key", result)
  }

  private fun setLoading(loading: Boolean) {
    viewModel.updateResendEnabled(loading)
  }

  private fun updateResendText() {
    if (DataController.getCommonOtpCountAlt() > 0) {
      // The stored count sits between the resend_now and attempts_left strings; a count of 2 puts
      // 2 between them.
      binding.subtitleView.text =
          (getString(R.string.resend_now) + " (" + DataController.getCommonOtpCountAlt()) +
              " " +
              getString(R.string.attempts_left)
    } else {
      // At zero or below, the title view switches from the countdown to the exhausted message, and
      // no timer is started.
      binding.subtitleView.text = getString(R.string.resend_now)
      binding.titleView.visibility = View.VISIBLE
      binding.titleView.text = getString(R.string.resend_otp_attempts_exhausted)
    }
  }

  private fun initViews() {
    // Copies the launch context into the view model before any OTP is sent or verified.
    viewModel.attemptCount = verificationAttemptsRemaining
    viewModel.distinctiveCode = distinctiveCode
    viewModel.category = category
    viewModel.primaryInput = leadCode
    viewModel.secondaryInput = taskCategory
    viewModel.tertiaryInput = moduleCode

    viewModel.getMessageLiveData().value = authTitle
    binding.pinView.setItemCount(otpDigits)
    binding.subtitleView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
    // Resend starts disabled and is opened by the timer's onFinish.
    setLoading(false)
    updateResendText()

    // Works only because setupResendTimer ran first in onViewCreated; otherwise startTimer would
    // find no timer and return.
    if (DataController.getCommonOtpCountAlt() > 0) {
      startTimer()
    }
  }

  private fun setupOtpInput() {
    UiUtil.showHideKeyboard(context, binding.pinView, true)
    binding.pinView.addTextChangedListener(
        object : TextWatcher {
          override fun afterTextChanged(editable: Editable) {
            // Every edit stores the full text, and verification is allowed only when its length
            // equals the pin view's item count.
            viewModel.additionalInfo = editable.toString()
            viewModel.updateOtpSent(editable.length == binding.pinView.getItemCount())
          }

          override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
  }

  private fun showProgress() {
    // Blocks verification while a request is in flight; updateVerifyButton turns it back on when
    // the next result arrives.
    viewModel.updateOtpSent(false)
    binding.loadingBar.visibility = View.VISIBLE
  }

  private fun startTimer() {
    // The timer is null only before setupResendTimer has run.
    if (resendTimer == null) {
      return
    }
    resendTimer!!.start()
  }
}
