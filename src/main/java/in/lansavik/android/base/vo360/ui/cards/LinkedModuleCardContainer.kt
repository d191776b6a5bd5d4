/*
 * Builds an embedded card that lists records linked to a lead through a Relationship, and hands
 * list loading and rendering to EmbedListCardV2Controller. Instances come only from Builder, whose
 * build returns null when no relationship was given. All the work happens during construction. The
 * init block copies the arguments into fields, and then the rootView initializer inflates the
 * binding, hides the empty layout and sets the header. It then creates the controller, hands it
 * the optional title, subtitle and action views, and starts fetchLeads.
 */
package `in`.lansavik.android.base.vo360.ui.cards

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import app.databinding.EmbedCardV2Binding

import `in`.lansavik.android.base.lead.EmbedListCardV2Controller
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class LinkedModuleCardContainer private constructor(
    activity: Activity,
    owner: ViewModelStoreOwner,
    lifecycleOwner: LifecycleOwner,
    lead: Lead?, user: User?,
    relationship: Relationship,
    titleView: CustomTextView?,
    subtitleView: CustomTextView?,
    container: LinearLayout?,
    maxItems: Int?,
    headerText: String?,
    fieldNames: List<String>?
) : CoreCardView() {

    private lateinit var activity: Activity
    private lateinit var owner: ViewModelStoreOwner
    private lateinit var lifecycleOwner: LifecycleOwner
    private val lead: Lead?
    private val user: User?
    private lateinit var relationship: Relationship
    private var titleView: CustomTextView? = null
    private var subtitleView: CustomTextView? = null
    private var container: LinearLayout? = null
    private var maxItems: Int? = null
    private var headerText: String? = null
    private var fieldNames: List<String>? = null

    /**
     * This block must stay above the rootView initializer. Kotlin runs initializers in declaration
     * order and setupView reads these fields, so moving it lower would leave the lateinit fields
     * unset and throw.
     */
    init {
        this.activity = activity
        this.owner = owner
        this.lifecycleOwner = lifecycleOwner
        this.lead = lead
        this.user = user
        this.relationship = relationship
        this.titleView = titleView
        this.subtitleView = subtitleView
        this.container = container
        this.maxItems = maxItems
        this.headerText = headerText
        this.fieldNames = fieldNames
    }

    private lateinit var embedListCardV2Controller: EmbedListCardV2Controller
    /**
     * The binding is inflated on first access, which happens inside setupView during construction.
     */
    private val bindingLazy = lazy { EmbedCardV2Binding.inflate(this.activity.getLayoutInflater()) }
    private val binding by bindingLazy
    /**
     * The getter is renamed for the JVM because it would otherwise clash with the getRootView
     * override below.
     */
    @get:JvmName("rootViewValue")
    val rootView = setupView()

    override fun getRootView(): View {
        return rootView
    }

    private fun setupView(): View {

        binding.emptyLayout.gone()
        bindHeader()
        setupController()

        return binding.root
    }

    private fun bindHeader() {
        // A null header keeps the title the inflated layout already has.
        headerText?.let { binding.titleText.text = it }
    }

    private fun setupController() {

        // A null maxItems becomes 2. Builder has no setter for maxItems or headerText, so cards
        // built through it always pass 2 here and keep the layout's own title.
        embedListCardV2Controller = EmbedListCardV2Controller(
            activity,
            owner,
            lifecycleOwner,
            binding,
            lead,
            user,
            relationship,
            maxItems ?: 2
        )

        embedListCardV2Controller.apply {
            setGroupTitleView(this@LinkedModuleCardContainer.titleView)
            setQuickActionView(this@LinkedModuleCardContainer.subtitleView)
            setCardActionContainer(this@LinkedModuleCardContainer.container)
        }

        // Loading starts as soon as the card is constructed, with the field names set on Builder,
        // which may be null.
        embedListCardV2Controller.fetchLeads(fieldNames)

    }

    class Builder(
        private val activity: Activity,
        private val owner: ViewModelStoreOwner,
        private val lifecycleOwner: LifecycleOwner,
        private val lead: Lead?,
        private val user: User?,
        relationship: Relationship?
    ) {

        private val relationship = relationship
        private var titleView: CustomTextView? = null
        private var subtitleView: CustomTextView? = null
        private var container: LinearLayout? = null
        private var maxItems: Int? = null
        private var headerText: String? = null
        private var fieldNames: List<String>? = null
        /**
         * Returns null when relationship is null, so callers must handle a missing card; the other
         * arguments may be null.
         */
        fun build(): LinkedModuleCardContainer? {
            return relationship?.let {
                LinkedModuleCardContainer(
                    activity,
                    owner,
                    lifecycleOwner,
                    lead,
                    user,
                    it,
                    titleView,
                    subtitleView,
                    container,
                    maxItems,
                    headerText,
                    fieldNames
                )
            }

        }

        /**
         * Each setter stores its value and returns the same Builder for chaining.
         */
        fun setTitleView(titleView: CustomTextView?): Builder {
            this.titleView = titleView
            return this
        }

        fun setSubtitleView(subtitleView: CustomTextView?): Builder {
            this.subtitleView = subtitleView
            return this
        }

        fun setContainer(container: LinearLayout?): Builder {
            this.container = container
            return this
        }


        fun setFieldNames(fieldNames: List<String>?): Builder {
            this.fieldNames = fieldNames
            return this
        }
    }

    companion object
}
