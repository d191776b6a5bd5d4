/*
 * Renders one quick-action row and routes its click. The adapter creates a holder for each
 * inflated row. The constructor looks up the row's views once, and bind fills them from a
 * ButtonViewModel each time the row is reused. A click hands the model to ButtonActionHandler and
 * then closes the owning bottom sheet. The static openEditLead makes sure the lead is in the local
 * cache before it launches the edit screen, and fetches the lead behind a progress dialog when it
 * is not.
 */
package app.buttons;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.network.tasks.CachedModelObjectTask;
import in.lansavik.android.base.lead.EditLeadActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UIExtensionsKt;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import callbacks.TaskCallback;

public class ActionViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mainContainer;
    public RelativeLayout headerContainer;
    public TextView headerText;
    public TextView nameText;
    public TextView aliasText;
    public ImageView iconView;

    /**
     * Unlike the other views this one is private; only bind touches it, toggling it from the
     * model's divider flag.
     */
    private View divider;

    /**
     * Launches the edit screen only once the lead is cached, and does nothing when the model has
     * no lead. On a cache hit the screen opens at once; otherwise the lead is loaded first and the
     * launch happens in onSuccess.
     */
    public static void openEditLead(final AppCompatActivity activity,
                                    final ButtonViewModel buttonViewModel) {
        if (buttonViewModel.getLead() != null) {
            if (LeadUtil.getCachedLead(buttonViewModel.getLead().getCode()) != null) {
                EditLeadActivity.launch(activity, buttonViewModel);
            } else {
                // The dialog stays up until a callback hides it. Success, failure and task end all
                // hide it, so whichever of them the task calls ends the wait.
                VymoProgressDialog.show(
                        activity, StringUtils.getString(R.string.loading));
                TaskCallback<Lead> callback = new TaskCallback<Lead>() {
                    @Override
                    public void onSuccess(Lead result) {
                        VymoProgressDialog.hide();
                        EditLeadActivity.launch(activity, buttonViewModel);
                    }

                    @Override
                    public Context getActivity() {
                        return null;
                    }

                    @Override
                    public void onFailure(String failureReason) {
                        VymoProgressDialog.hide();
                    }

                    @Override
                    public void onTaskEnd() {
                        VymoProgressDialog.hide();
                    }
                };
                // The lead code is the lookup key, the same code checked against the cache above.
                // The policy answers from cache when offline and otherwise refreshes from the
                // server.
                CachedModelObjectTask cachedModelObjectTask = new CachedModelObjectTask<>(
                        Lead.class, callback,
                        JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                        buttonViewModel.getLead().getCode(), false);
                cachedModelObjectTask.execute();
            }
        }
    }

    public ActionViewHolder(View itemView) {
        super(itemView);

        mainContainer = (RelativeLayout) itemView.findViewById(R.id.main_container);
        headerContainer = (RelativeLayout) itemView.findViewById(R.id.header_container);
        headerText = (TextView) itemView.findViewById(R.id.tvHeader);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        aliasText = (TextView) itemView.findViewById(R.id.tvAlias);
        iconView = (ImageView) itemView.findViewById(R.id.imageView);
        divider = itemView.findViewById(R.id.viewDivider);
        // Approval tenants skip the config-based icon scaling; for them bind picks the large icon
        // variant instead.
        if (!ConfigAccessor.isApprovalTenant()) {
            UIExtensionsKt.scaleLayoutUsingConfiguration(iconView);
        }
    }

    public void bind(final QuickActionsBottomSheet bottomSheet,
                     final AppCompatActivity activity,
                     final ButtonViewModel buttonViewModel) {
        // Each visibility below is set in both branches because holders are recycled. Without
        // that, a row that once showed a header, alias or divider would keep it when rebound to a
        // model without one.
        if (buttonViewModel.isShouldShowHeader()) {
            headerContainer.setVisibility(View.VISIBLE);
            headerText.setText(buttonViewModel.getHeader());
        } else {
            headerContainer.setVisibility(View.GONE);
        }

        nameText.setText(CommonUtils.INSTANCE.getRenderedValue(buttonViewModel));
        if (!TextUtils.isEmpty(buttonViewModel.getAlias())) {
            aliasText.setVisibility(View.VISIBLE);
            aliasText.setText(buttonViewModel.getAlias());
        } else {
            aliasText.setVisibility(View.GONE);
        }

        if (buttonViewModel.isShouldShowDivider()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }


        if (ConfigAccessor.isApprovalTenant()) {
            iconView.setImageResource(Util.getImageResourceByCodeLarge(buttonViewModel.getAction()));
        } else {
            iconView.setImageResource(Util.getImageResourceByCode(buttonViewModel.getAction()));
        }


        // The branded tint goes only on icons of models without a meet integration; the other
        // icons are left untinted.
        if (buttonViewModel.getMeetIntegration() == null) {
            UiUtil.paintImageInBrandedColor(iconView.getDrawable());
        }

        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before the sheet is dismissed. When bottomSheet is null, only
                // the action runs.
                ButtonActionHandler.handleButtonClick(activity, buttonViewModel);
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
    }
}
