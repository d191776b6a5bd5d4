/*
 * Adapter for suggestion rows. Each row inflates the same suggestion_card layout. Binding hands
 * the presenter at that position a SuggestionCardBinder built from the row view, the presenter's
 * own view, the fragment and the SuggestionCard.
 */
package app.hello.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.suggestion.SuggestionCard
import app.suggestion.SuggestionItem2
import com.getvymo.android.R
import suggestion.ui.SuggestionCardBinder

class SuggestionsAdapter(
    private val context: Fragment,
    private val suggestionViewPresenterList: List<SuggestionItem2>,
    private val suggestionsController: SuggestionCard
) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder>() {

    class SuggestionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The holder keeps no state beyond its view. The presenter decides what the row shows
         * through the binder it receives.
         */
        fun bind(
            presenter: SuggestionItem2,
            context: Fragment,
            suggestionsController: SuggestionCard
        ) {
            presenter.bind(
                SuggestionCardBinder(
                    view,
                    presenter.getView(),
                    context,
                    suggestionsController
                )
            )
        }
    }

    /**
     * One row per presenter in the list given at construction.
     */
    override fun getItemCount(): Int {
        return suggestionViewPresenterList.size
    }

    override fun onBindViewHolder(
        holder: SuggestionViewHolder,
        position: Int
    ) {
        holder.bind(
            suggestionViewPresenterList[position],
            context,
            suggestionsController
        )
    }

    /**
     * viewType is ignored, so all rows share one holder type and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.suggestion_card, parent, false)
        return SuggestionViewHolder(view)

    }
}
