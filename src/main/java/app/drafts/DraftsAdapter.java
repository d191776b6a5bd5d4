/*
 * Binds Draft objects to rows of R.layout.draft_item and forwards taps to a DraftActionListener.
 * The delete icon calls onDeleteDraft, and a tap anywhere else on the row calls onEditDraft. Each
 * bind fills an optional module-name line, a title and assignee pair chosen by the entity id, a
 * last-updated date and the next-state status text.
 */
package app.drafts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.config.ModulesListItem;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigAccessor;
import app.drafts2.Draft;

public class DraftsAdapter extends RecyclerView.Adapter<DraftViewHolder> {

    private List<Draft> drafts;
    private boolean hideModuleName;
    private DraftActionListener listener;

    /**
     * A null list becomes an empty one so getItemCount works before data arrives.
     * DraftsListFragment constructs the adapter with null and supplies drafts later through
     * setDrafts.
     */
    public DraftsAdapter(List<Draft> drafts, DraftActionListener listener, boolean hideModuleName) {
        if (drafts != null) {
            this.drafts = drafts;
        } else {
            this.drafts = new ArrayList<>();
        }
        this.hideModuleName = hideModuleName;
        this.listener = listener;
    }

    private void onDeleteClicked(Draft draft, View v) {
        listener.onDeleteDraft(draft);
    }

    private void onEditClicked(Draft draft, View v) {
        listener.onEditDraft(draft);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public void onBindViewHolder(DraftViewHolder holder, int position) {

        final Draft draft = drafts.get(position);
        String assignee_name = draft.getAssigneeId();
        String req_title = draft.getRemarks();

        // Display source module
        String moduleName = "";

        // DraftsListFragment sets hideModuleName when it has a non-empty module filter, so the
        // third line is hidden only in module-filtered lists.
        if (!hideModuleName) {
            if (draft.getParentId() != null) {
                if ("user".equalsIgnoreCase(draft.getParentId()) ||
                        "user_task".equalsIgnoreCase(draft.getParentId())) {
                    moduleName = StringUtils.getString(R.string.drafts_user_activity);
                } else {
                    // Parent ids user and user_task get the user-activity label. Any other parent
                    // id is looked up as a module start state; if no module matches, the name
                    // stays empty but is still formatted into the label below.
                    ModulesListItem module = ConfigAccessor.getModuleByStartState(draft.getParentId());
                    if (module != null) {
                        moduleName = module.getName();
                    }
                }
            }
            moduleName = StringUtils.getString(R.string.draft_item_module_name, moduleName);
            // Add module name
            holder.getThirdLine().setVisibility(View.VISIBLE);
            holder.getThirdLine().setText(moduleName);

        } else {
            holder.getThirdLine().setVisibility(View.GONE);
        }


        // Task drafts show their remarks as the title and the assignee id underneath. Every other
        // draft shows the assignee id as the title and hides the second line. getEntityId must be
        // non-null here.
        if (draft.getEntityId().equalsIgnoreCase("add_task")
                || draft.getEntityId().equalsIgnoreCase("update_task")) {
            holder.getFirstLine().setText(req_title);

            // User activities leave the second line as it is
            if (!"user".equalsIgnoreCase(draft.getParentId()) &&
                    !"user_task".equalsIgnoreCase(draft.getParentId())) {
                holder.getSecondLine().setVisibility(View.VISIBLE);
                holder.getSecondLine().setText(assignee_name);
            }
        } else {
            holder.getFirstLine().setText(assignee_name);
            holder.getSecondLine().setVisibility(View.GONE);
        }

        // Display date
        String dateType = "meeting_date_time_in_curr_year";
        // Drafts updated this year use the current-year date format. For example, a draft last
        // updated in an earlier year is formatted with meeting_date_not_in_curr_year instead.
        boolean isSameYear = DateUtil.isSameYear(draft.getUpdatedAtMillis());
        if (!isSameYear) {
            dateType = "meeting_date_not_in_curr_year";
        }
        String updatedOn = DateUtil.getDateByCategory(dateType, draft.getUpdatedAtMillis());
        holder.getFourthLine().setText(updatedOn);

        // Display status
        String statusText = UiUtil.getNextStateText(draft, false);
        holder.getFifthLine().setText(statusText);

        UiUtil.paintImageInBrandedColor(holder.getDeleteButton().getDrawable());
        UiUtil.paintImageInSecondaryColor(holder.getDraftIcon().getDrawable());

        // Listeners are set on every bind, so a recycled row captures the draft at its new
        // position rather than the one it showed before.
        holder.getDeleteButton().setOnClickListener((v) -> onDeleteClicked(draft, v));
        holder.getItemView().setOnClickListener((v) -> onEditClicked(draft, v));
    }

    @Override
    public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item, parent, false);
        DraftViewHolder h = new DraftViewHolder(v);

        return h;
    }

    /**
     * Replaces the whole list and redraws every row. No null substitution happens here;
     * DraftsListFragment calls this only with a non-empty list.
     */
    public void setDrafts(List<Draft> drafts) {
        this.drafts = drafts;
        notifyDataSetChanged();
    }
}
