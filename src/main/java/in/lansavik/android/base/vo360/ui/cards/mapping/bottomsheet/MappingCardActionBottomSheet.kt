/*
 * Shows a list of actions in a bottom sheet and reports the chosen one back to the parent fragment
 * manager as a fragment result. newInstance stores the actions list as JSON, the lead code-name as
 * JSON and the card code in the fragment arguments. onViewCreated parses the actions back with
 * Gson and binds them to a vertical recycler list. A tap calls onActionSelected, which sends the
 * action JSON and lead code-name string under a result key equal to the card code, then dismisses
 * the sheet.
 */
package `in`.lansavik.android.base.vo360.ui.cards.mapping.bottomsheet

import list.adapter.ActionListAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.getvymo.android.R
import app.databinding.BottomSheetQuickActionsBinding
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.vo360.common.Action

class MappingCardActionBottomSheet : FilterBottomSheet() {
    private lateinit var mBinding: BottomSheetQuickActionsBinding
    private var adapter: ActionListAdapter = ActionListAdapter()

    /**
     * Read on first access, after newInstance has set the arguments; it is null only when there
     * are no arguments, and "" when the key is absent.
     */
    private val cardCodeLazy = lazy { arguments?.getString("card_code", "") }
    private val cardCode: String? by cardCodeLazy

    private val actionsStringLazy = lazy { arguments?.getString("actions", "") }
    private val actionsString: String? by actionsStringLazy

    override fun getHeaderTitle(): String {
        return resources.getString(R.string.actions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = BottomSheetQuickActionsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Null only when the fragment has no arguments, because getString with a default returns
        // "" for a missing key.
        if (actionsString != null) {
            val actions: List<Action> =
                Gson.getInstance().fromJson(actionsString, object : TypeToken<List<Action>>() {}.type)
            adapter = ActionListAdapter()
            val layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val recyclerView = mBinding.recyclerView
            recyclerView.layoutManager = layoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
            val dividerItemDecoration =
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(requireContext(), R.drawable.divider),
                    false,
                    false,
                )
            recyclerView.addItemDecoration(dividerItemDecoration)
            // Colours the layout's own divider view, which is separate from the item decoration
            // added above.
            mBinding.root.findViewById<View>(R.id.divider).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.divider_color,
                ),
            )
            adapter.setOnItemClickListener(::onActionSelected)
            adapter.setItems(actions)
        }
    }

    private fun onActionSelected(
        view: View,
        action: Action,
        position: Int,
    ) {
        // Logs the result key used below.
        Log.d("MappingBottomSheet", cardCode.toString())
        val bundle = Bundle()
        bundle.putString("ACTION_STR", Gson.getInstance().toJson(action))
        // Forwards the already serialized CodeName JSON string as is, so receivers must parse it
        // themselves.
        bundle.putString("lead_code_name", arguments?.getString("lead_code_name", ""))
        // The result key is the card code as a string, so a listener must register under that same
        // key; a null card code becomes the key "null".
        parentFragmentManager.setFragmentResult(cardCode.toString(), bundle)
        dismiss()
    }

    companion object {
        fun newInstance(
            cardCode: String?,
            codeName: CodeName,
            actions: List<Action>,
        ): MappingCardActionBottomSheet {
            val instance = MappingCardActionBottomSheet()
            val args = Bundle()
            // Stored as JSON strings because a Bundle cannot hold these model objects directly;
            // onViewCreated and onActionSelected read them back under the same keys.
            args.putString("actions", Gson.getInstance().toJson(actions))
            args.putString("lead_code_name", Gson.getInstance().toJson(codeName))
            args.putString("card_code", cardCode)
            instance.arguments = args
            return instance
        }
    }
}
