/*
 * Shows one entry of a code/name list and marks it as selected when its code matches the selected
 * code. The selected row gets the brand colour and a date-range background, and all other rows are
 * reset.
 */
package app.cardholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;

public class CodeNameViewHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public RelativeLayout container;
    public RelativeLayout mainLayout;

    public CodeNameViewHolder(View view) {
        super(view);
        label = (TextView) view.findViewById(R.id.tvTextView);
        container = (RelativeLayout) view.findViewById(R.id.parent);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_rl);
    }

    public void bind(final CodeName codeName, Activity activity, String
            selectedCode) {
        label.setText(codeName.getName());
        // The match ignores case, so "Last_Week" matches a selected code of "last_week".
        if (codeName.getCode().equalsIgnoreCase(selectedCode)) {
            label.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            container.setBackground(activity.getResources().getDrawable(R.drawable
                    .date_range_bg));
        } else {
            label.setTextColor(activity.getResources().getColor(R.color.card_text_subtitle));
            // Clearing the background stops a recycled row from keeping an earlier highlight.
            container.setBackground(null);
        }
    }
}
