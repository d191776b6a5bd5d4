/*
 * Runs an assessment one question at a time and submits the collected answers once the last
 * question is passed. onCreate builds the view model through a factory and either loads it from
 * the intent extras or, if the kept view model is already loaded, shows its current question
 * again. showQuestion wraps each question in a single input field group and hands it to the view
 * model. The previous and next handlers save the current answer before moving the shared current
 * index. The event bus is registered from onStart to onStop so ChangeViewValue events refresh the
 * submit state.
 */
package `in`.lansavik.android.base.lms.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.databinding.ScreenBinding
import app.lms.LmsContentRepository
import app.reminder.AssessmentViewModel2
import app.reminder.AssessmentViewModelFactory2
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import com.segment.analytics.Properties
import events.EventBus
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.createInputField
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.events.ChangeViewValue
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldData
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import app.ui.model.RefreshLMSScreen as RefreshLmsState
import analytics.AnalyticsScreen

class QuizActivity : BaseActivity(), AnalyticsScreen {

    private lateinit var mBinding: ScreenBinding

    private lateinit var quizViewModel: AssessmentViewModel2

    private var eventBus: EventBus? = null

    /**
     * The "assessment_meta" extra is parsed as AssessmentMetadata JSON, while "data" goes to load
     * as a raw string. This must run after quizViewModel and eventBus are assigned in onCreate,
     * because load receives the bus. With no extras nothing is loaded and the title stays
     * unchanged.
     */
    private fun parseIntentExtras() {
        val extras = intent.extras
        if (null != extras) {
            val assessmentMetaJson = extras.getString("assessment_meta")
            val assessment = Gson.getInstance()
                    .fromJson<AssessmentMetadata>(assessmentMetaJson, AssessmentMetadata::class.java)
            val assessmentDataJson = extras.getString("data")
            quizViewModel.load(assessment, assessmentDataJson, eventBus)

            // The index is reset to 0 and a question shown only when questions were loaded. With
            // an empty list no input group is ever selected, so onClickSubmit's guard makes submit
            // do nothing.
            if (!Util.isListEmpty(quizViewModel.questions)) {
                quizViewModel.setCurrentIndex(0)
                showQuestion(quizViewModel.getCurrentIndex())
            }
            this.title = assessment.title
        }
    }

    companion object QuizLauncher {

        private val TAG = QuizActivity::class.java.name

        /**
         * A null or finishing caller is ignored, and a null bundle is replaced by an empty one
         * before it is copied into the intent.
         */
        fun start(activity: Activity?, bundle: Bundle?) {
            if (activity != null && !activity.isFinishing) {
                var inputBundle = bundle ?: Bundle()
                val intent = Intent(activity, QuizActivity::class.java)
                intent.putExtras(inputBundle)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Sets up toolbar and progress-bar color
     */
    private fun setupToolbarAndProgress() {
        setSupportActionBar(getToolbar())
        Util.showUpButton(this, true)

        // The progress drawable is cast to LayerDrawable and the layer at index 1 is tinted. The
        // layout's progress bar must use a layer list with at least two layers, or the cast or the
        // lookup fails.
        val progressDrawable = mBinding.progressBar.progressDrawable
                as LayerDrawable
        progressDrawable.getDrawable(1).setColorFilter(
                UiUtil.getSecondaryColor(), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Choosing the positive button finishes without saving or submitting. The negative button only
     * dismisses the dialog.
     */
    private fun showQuitDialog() {
        AlertDialog.Builder(this).setTitle(getString(R.string.quit_the_assessment))
                .setMessage(getString(R.string.quit_the_assessment_message))
                .setPositiveButton(getString(R.string.yes_quit)) { _, _ ->
                    finish()
                }.setNegativeButton(getString(R.string.continue_test), null).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The binding must exist before setupToolbarAndProgress, because getToolbar and the
        // progress bar are read from it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_quiz)

        val quizRepository = LmsContentRepository(this)
        val factory = AssessmentViewModelFactory2(quizRepository)
        // The view model is kept across configuration changes, which is why onCreate checks
        // assessmentMetadata below instead of always reparsing the extras.
        quizViewModel = ViewModelProviders.of(this, factory).get(AssessmentViewModel2::class.java)
        mBinding.setPresenter(quizViewModel)
        mBinding.setActivity(this)

        eventBus = UiUtil.getVymoEventBus()

        setupToolbarAndProgress()

        val keptMetadata = quizViewModel.assessmentMetadata
        if (keptMetadata == null) {
            parseIntentExtras()
        } else {
            // The kept view model is already loaded, so the current question is shown again.
            if (!Util.isListEmpty(quizViewModel.questions)) {
                showQuestion(quizViewModel.getCurrentIndex())
            }
            this.title = keptMetadata.title
        }
    }

    override fun getTabLayout(): TabLayout? = null

    override fun getToolbar(): Toolbar = mBinding.headerBinding.toolBar

    fun showQuestion(index: Int) {
        // The index must be within questions. Callers keep currentIndex in range, so going past
        // the last question submits instead of showing another.
        val question = quizViewModel.questions[index]

        val inputGroupList = ArrayList<InputFieldType>()

        val inputFieldData = InputFieldData()
        inputFieldData.question = question
        val inputFieldType = InputFieldType("mcif", "question_input", true, null)
        inputFieldType.inputFieldData = inputFieldData
        inputFieldType.codeNameSpinnerOptions = question.options
        inputFieldType.isSingleSelect = question.isSingleSelect()

        inputFieldType.value =
                Gson.getInstance().toJson(quizViewModel.questionAnswers[question.code])

        createInputField(inputFieldType, this, null, null, EditMode.WRITE, eventBus, null)

        inputGroupList.add(inputFieldType)

        val inputFieldsGroup = InputFieldsGroup(this, null, null, null, null, inputGroupList,
            EditMode.WRITE, false, eventBus, null, null)
        quizViewModel.selectAnswer(index, inputFieldsGroup)
    }

    override fun onBackPressed() {
        showQuitDialog()
    }

    fun getSubtitle(): String? = null
    override fun getAnalyticsProperties(): Properties? = null
    override fun getScreenName(): String = "quiz_list"

    /**
     * The current answer is saved before stepping back so the selection is kept. On the first
     * question it is only saved and nothing moves.
     */
    fun onClickCancel(view: View?) {
        quizViewModel.saveAnswer(quizViewModel.getCurrentIndex())
        if (quizViewModel.getCurrentIndex() > 0) {
            quizViewModel.setCurrentIndex(quizViewModel.getCurrentIndex() - 1)
            showQuestion(quizViewModel.getCurrentIndex())
        }
    }

    /**
     * Nothing happens until the view model holds a selected input group and the question list is
     * non-empty. With 5 questions, index 2 saves and shows index 3, while index 4 (size - 1) saves
     * and submits.
     */
    fun onClickSubmit(view: View?) {
        if (null != quizViewModel.selectedInputGroup.get()
            && !Util.isListEmpty(quizViewModel.questions)) {

            val selectedValues = quizViewModel.selectedInputGroup.get()?.getInputFieldValues()
            Log.d(TAG, ">>$selectedValues")
            quizViewModel.saveAnswer(quizViewModel.getCurrentIndex())
            if (quizViewModel.getCurrentIndex() == quizViewModel.questions.size - 1) {
                // We reached the end of the test, submit the results
                quizViewModel.logAssessmentSubmitted()
                quizViewModel.assessmentMetadata?.let {
                    val liveData = quizViewModel.submitAssessment(it, quizViewModel.questionAnswers)
                    // The response is observed with this activity's lifecycle. A non-empty error
                    // shows a toast and keeps the screen open. Success needs a non-null
                    // assessmentResult; otherwise nothing happens.
                    liveData.observe(this) { assessmentResponse ->
                        if (!TextUtils.isEmpty(assessmentResponse?.error)) {
                            Toast.makeText(this, assessmentResponse?.error, Toast.LENGTH_LONG)
                                    .show()
                        } else {
                            assessmentResponse?.apply {
                                if (assessmentResult != null) {
                                    // The metadata is copied into the response before posting so
                                    // receivers of the refresh event get it. It is posted on
                                    // EventBus.getDefault(), not on the eventBus field.
                                    assessmentMetadata = quizViewModel.assessmentMetadata
                                    EventBus.getDefault().post(
                                            RefreshLmsState(true, this,
                                                    quizViewModel.assessmentMetadata)
                                    )
                                    finish()
                                }
                            }
                        }
                    }
                }
            } else {
                // Show the next question
                quizViewModel.setCurrentIndex(quizViewModel.getCurrentIndex() + 1)
                showQuestion(quizViewModel.getCurrentIndex())
            }
        }
    }

    /**
     * Called by the registered bus for any ChangeViewValue, so every answer change re-evaluates
     * whether submit is allowed.
     */
    fun onEvent(arg: ChangeViewValue?) {
        quizViewModel.updateSubmitState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            showQuitDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The bus is registered and unregistered in matching lifecycle callbacks, so onEvent is
        // only called while the activity is started.
        eventBus?.register(this)
    }

    override fun onStop() {
        eventBus?.unregister(this)
        super.onStop()
    }
}
