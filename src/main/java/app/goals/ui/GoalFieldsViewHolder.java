/*
 * Binds one goal-target row, showing its name together with two field containers that a listener
 * fills, and an expandable information section. bind resets the row to collapsed, clears both
 * containers, and asks the listener to populate them for the target's code. The expanded flag, the
 * chevron icon and the visibility of the information section always change together, through
 * expandFields and collapseFields. Focus events expand this row when the focused field is its own
 * target field and collapse it otherwise, and the delete icon reports the row's adapter position
 * for removal.
 */
package app.goals.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.events.OnTextFocusChangedEvent;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import goal.cards.TargetCardAdapter;

public class GoalFieldsViewHolder extends RecyclerView.ViewHolder {
    private final TargetCardAdapter.TargetCardListener listener;

    private CodeName codeName;

    private CustomTextView nameView;
    private LinearLayout targetFieldsLayout;
    private LinearLayout infoFieldsLayout;
    private ImageView expandCollapseIcon;
    /**
     * Tracks whether the information section is currently shown. It is kept in step with the icon
     * only by expandFields and collapseFields.
     */
    private boolean expanded;


    public GoalFieldsViewHolder(View itemView, TargetCardAdapter.TargetCardListener listener) {
        super(itemView);
        this.listener = listener;
        nameView = (CustomTextView) itemView.findViewById(R.id.gsa_target_name);
        targetFieldsLayout = (LinearLayout) itemView.findViewById(R.id.ll_target_field);
        infoFieldsLayout = (LinearLayout) itemView.findViewById(R.id.ll_information_fields_container);

        ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.gsa_iv_delete);
        deleteIcon.setOnClickListener(v-> onDeleteClicked(listener,v));

        expandCollapseIcon = (ImageView) itemView.findViewById(R.id.gsa_iv_expand_collapse);
        expandCollapseIcon.setOnClickListener(v->onExpandCollapseClicked(v));

    }

    private void collapseFields() {
        expandCollapseIcon.setImageResource(R.drawable.ic_chevron_down);
        infoFieldsLayout.setVisibility(View.GONE);
        expanded = false;
    }



    private void expandFields() {
        expandCollapseIcon.setImageResource(R.drawable.ic_chevron_up);
        infoFieldsLayout.setVisibility(View.VISIBLE);
        expanded = true;
    }

    private void onDeleteClicked(TargetCardAdapter.TargetCardListener targetCardListener, View v) {
        // Passes the current adapter position rather than the position at bind time, so the index
        // stays correct after earlier rows have been removed.
        targetCardListener.onTargetRemoved(getAdapterPosition());
    }


    private void onExpandCollapseClicked(View v) {
        if(expanded) collapseFields();
        else expandFields();
    }

    public void bind(CodeName codeName) {
        this.codeName = codeName;
        nameView.setText(this.codeName.getName());
        // A recycled holder may still be expanded from its previous row, so it is collapsed before
        // new content is added.
        if(expanded) collapseFields();
        targetFieldsLayout.removeAllViews();
        infoFieldsLayout.removeAllViews();
        listener.onTargetSelected(targetFieldsLayout,infoFieldsLayout,this.codeName.getCode());
    }

    public void onEvent(OnTextFocusChangedEvent event){
        // The field code is "gsa_target" followed by this row's code. A match expands the row, and
        // focus on any other field collapses it.
        if(("gsa_target"+codeName.getCode()).equals(event.getInputFieldCode())){
            if(!expanded) expandFields();
        } else {
            if(expanded) collapseFields();
        }
    }

}
