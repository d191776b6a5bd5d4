/*
 * Fills the referral card of a lead details screen. It looks up which modules the lead's module
 * can refer into and builds one tappable row per module, with a tinted icon and the module name.
 * It hides the card when there are none. Tapping a row opens the referral flow in
 * MenuFragmentWrapperActivity with the lead code and that module's start state.
 */
package in.lansavik.android.base.lead.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.leadlist.ScrollRefreshFragment;

import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;

import java.util.Map;

public class LeadDetailsFragment extends ScrollRefreshFragment {

    /**
     * Matches the module type ignoring case; a null or unknown type falls through to the generic
     * leads icon, while "activity" gives ic_activity.
     */
    private int getModuleIcon(ModulesListItem item) {
        if ("LEAD".equalsIgnoreCase(item.getType())) {
            return R.drawable.lead_group_24px;
        }

        if ("ACTIVITY".equalsIgnoreCase(item.getType()))
            return R.drawable.ic_activity;

        return R.drawable.leads_24px;
    }

    protected void populateReferrals(View leadDetailsView, final Lead lead) {
        // A null lead leaves the card as it was, neither shown nor hidden.
        if (lead == null) return;

        LinearLayout referralCard = leadDetailsView.findViewById(R.id.referral_card);
        ViewGroup referralsLayout = leadDetailsView.findViewById(R.id.referral_container);
        // Referral modules are resolved against the module configured for the lead's first update
        // type.
        Map<String, ModulesListItem> itemsToShow = ConfigAccessor
                .getReferralModules(lead, ConfigAccessor
                        .getModuleForType(lead.getFirstUpdateType()));

        if (itemsToShow == null || itemsToShow.isEmpty()) {
            referralCard.setVisibility(View.GONE);
            return;
        }

        referralCard.setVisibility(View.VISIBLE);

        // Clearing old rows keeps repeated calls from stacking duplicate rows in the container.
        if (referralsLayout.getChildCount() > 0) {
            referralsLayout.removeAllViews();
        }

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // Rows appear in the map's value iteration order.
        for (final ModulesListItem module : itemsToShow.values()) {

            LinearLayout referralRowView =
                    (LinearLayout) layoutInflater.inflate(R.layout.referral_row_view, null);
            ImageView referralIcon = referralRowView.findViewById(R.id.referral_iv);


            ImageView imgRightArrow = referralRowView.findViewById(R.id.img_right_arrow);
            UiUtil.paintImageInBrandedColor(imgRightArrow.getDrawable());

            Drawable drawable =
                    ContextCompat.getDrawable(getActivity(), getModuleIcon(module));
            referralIcon.setImageDrawable(UiUtil.paintImageInBrandedColor(drawable));
            TextView txtReferralName =
                    referralRowView.findViewById(R.id.txt_referral_name);
            txtReferralName.setText(module.getName());
            referralsLayout.addView(referralRowView);

            // The listener captures the final lead and module, so each row opens its own module's
            // start state.
            referralRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("referred_by", lead.getCode());
                    String startState = module.getStartState();
                    bundle.putString("start_state", startState);
                    // The strings extra is added, as JSON, only when the start state has
                    // configured strings; otherwise the started screen gets no strings key.
                    if (ConfigAccessor.getStartStateStrings(startState) != null) {
                        bundle.putString("strings", Gson.getInstance().toJson(ConfigAccessor.getStartStateStrings(startState)));
                    }
                    MenuFragmentWrapperActivity.startFromFragment(LeadDetailsFragment.this, "referal",
                            bundle);
                }
            });
        }
    }
}
