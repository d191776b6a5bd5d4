/*
 * Shows dismissal reasons in a RecyclerView. Each row is bound both to the shared
 * SuggestionCardActions handler and to its own CodeName reason.
 */
package suggestion.actions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.common.CodeName;

import app.databinding.DismissReasonItemBinding;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;

public class DismissReasonAdapter extends BaseRecyclerAdapter<CodeName> {

    private SuggestionCardActions actions;

    public DismissReasonAdapter(SuggestionCardActions actions) {
        this.actions = actions;
    }

    @Override
    protected ViewDataBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup layoutGroup, int viewType) {
        // Inflates from the parent's context rather than the supplied inflater, with no parent
        // attached. The handler is set once per created row because it is the same for all rows.
        DismissReasonItemBinding binding = DismissReasonItemBinding.inflate(
                LayoutInflater.from(layoutGroup.getContext()), null, false);
        binding.setModel(actions);
        return binding;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // items is the inherited list. The cast relies on the row having been created by
        // inflateBinding above.
        CodeName reason = items.get(position);
        ((DismissReasonItemBinding) DataBindingUtil.getBinding(holder.itemView)).setReason(reason);
    }
}
