/*
 * Shows a user's engagement as two cards in a vertical RecyclerView. newInstance serializes the
 * User to JSON under "profile_engagement_data" in the arguments bundle, and onViewCreated parses
 * it back. The calls must run in a fixed order: onCreateView assigns rootView, setupRecyclerView
 * reads rootView and assigns recyclerView, and only then can reloadCards build the cards and set
 * the adapter. If arguments or the activity are missing, none of this setup runs and the list
 * stays empty.
 */
package app.engagement.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.ui.CardListAdapter
import com.getvymo.android.R
import user360.UserViewBuilder
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class UserProfileEngagementFragment : Fragment() {
    /**
     * Stays null when the key is absent or parsing throws; cards are then still built with a null
     * user.
     */
    private var user: User? = null
    /**
     * The same list instance is cleared and refilled on each reload and handed to the adapter.
     */
    private val cards = ArrayList<CardViewModel>()
    private lateinit var recyclerView: RecyclerView

    /**
     * Helper function to
     * add all cards to a single list view holder
     * @return ArrayList of card View holder
     */
    private fun buildCards(): ArrayList<CardViewModel> {

        val fragmentCards = ArrayList<CardViewModel>()


        val userViewBuilder = UserViewBuilder
        // Adds exactly two cards, titled by string resources and keyed "next_activity" and
        // "completed_activity".
        fragmentCards.add(userViewBuilder.createCard(requireActivity(), user, R.string.next_activity,
            "next_activity"))
        fragmentCards.add(userViewBuilder.createCard(requireActivity(), user, R.string.activity_history,
            "completed_activity"))

        // return the recycler view list
        return fragmentCards

    }


    /**
     * Helper Function used to set up recycler view
     *, used vertical list layout with animated view holder
     */
    private fun setupRecyclerView() {
        // rootView is lateinit and assigned in onCreateView, so calling this before onCreateView
        // throws.
        val inflatedView = rootView
        recyclerView = inflatedView.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // All four margin values are 12, so the argument order given to MarginItemDecoration has
        // no visible effect today.
        val topOffset = 12
        val bodyOffset = 12
        val bottomOffset = 12
        val iconHeight = 12
        recyclerView.addItemDecoration(MarginItemDecoration(topOffset, iconHeight, bodyOffset, bottomOffset))

    }


    /**
     * Helper function to bind adapter to the recycler view
     */
    private fun bindAdapter(cards: ArrayList<CardViewModel>) {
        val activity = activity
        // Without an attached activity the adapter is cleared rather than built.
        recyclerView.adapter = if (activity != null)
            CardListAdapter(cards, activity, this)
        else
            null

    }

    private fun reloadCards() {
        // Clearing first keeps repeated reloads from duplicating cards.
        cards.clear()

        // add cards and bind adapters
        cards.addAll(buildCards())

        bindAdapter(cards)
    }

    private lateinit var rootView: View


    /**
     * Base Fragment Overrides
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_engagement_user_profile,
            container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the argument bundle and an attached activity are needed before any list setup
        // happens.
        if(arguments != null && activity != null) {
            // A parse failure is only logged, and the recycler is still set up below.
            try {
                if (requireArguments().containsKey("profile_engagement_data"))
                    user = Gson.getInstance().fromJson(requireArguments().getString("profile_engagement_data"), User::class.java)
            }
            catch (e: Exception) {
                Log.e("UPEF", "onViewCreated: ${e.localizedMessage}")
            }
            setupRecyclerView()
            reloadCards()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(user: User?, extras: Bundle?): UserProfileEngagementFragment {
            val fragment = UserProfileEngagementFragment()
            // The caller's own extras bundle is modified and becomes the fragment's arguments.
            var args = extras
            if (args == null)
                args = Bundle()

            val gson = Gson.getInstance()
            args.putString("profile_engagement_data", gson.toJson(user))
            fragment.arguments = args
            return fragment
        }
    }

}
