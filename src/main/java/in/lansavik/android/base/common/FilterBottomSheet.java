/*
 * Abstract bottom sheet with a header and four optional text actions: clear, refresh, select all
 * and back. Subclasses opt in through the shouldShow overrides, which all default to false, and
 * react through the on...Clicked hooks, which default to doing nothing. onActivityCreated wires
 * every action once the fragment view exists. Each action becomes visible only if its view is in
 * the layout and its flag is true, and it is then tinted with the branded primary color. The
 * dialog forces the sheet to the expanded state each time it is shown.
 */
package in.lansavik.android.base.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.lansavik.android.base.util.ui.UiUtil;

public abstract class FilterBottomSheet extends BottomSheetDialogFragment {
    private TextView tvHeader;
    private TextView tvClear;
    private TextView tvRefresh;
    private TextView tvSelectAll;
    /**
     * Assigned only inside the show listener, so it stays null until the dialog is first
     * displayed.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    protected FilterBottomSheet() {}

    /**
     * Defaults keep every action hidden; a subclass returns true to show the matching view.
     */
    public boolean shouldShowClear(){
        return false;
    }

    public boolean shouldShowRefresh(){
        return false;
    }

    public boolean shouldShowSelectAll(){
        return false;
    }

    public boolean shouldShowBack(){
        return false;
    }

    /**
     * Uses getView(), so it must run after the view is created; onActivityCreated satisfies this.
     */
    private void handleBack(){
        TextView tvBack = getView().findViewById(R.id.tvBack);
        if(tvBack != null && shouldShowBack()){
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            tvBack.setOnClickListener(v -> onBackClicked());
        }
    }

    private void handleClear(){
        tvClear = getView().findViewById(R.id.tvClear);
        if(tvClear!=null && shouldShowClear()){
            tvClear.setVisibility(View.VISIBLE);
            tvClear.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClearClicked();
                }
            });
        }
    }

    /**
     * Empty hooks that are overridden to handle clicks; they are only reachable when the matching
     * action was shown.
     */
    public void onBackClicked(){

    }

    public void onClearClicked(){

    }

    private void handleRefresh(){
        tvRefresh = getView().findViewById(R.id.tvRefresh);
        if(tvRefresh != null && shouldShowRefresh()){
            tvRefresh.setVisibility(View.VISIBLE);
            tvRefresh.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            tvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshClicked();
                }
            });

        }
    }

    public void onRefreshClicked(){

    }

    private void handleSelectAll(){
        tvSelectAll = getView().findViewById(R.id.tvSelectAll);
        if(tvSelectAll!=null && shouldShowSelectAll()){
            tvSelectAll.setVisibility(View.VISIBLE);
            tvSelectAll.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            tvSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  onSelectAllClicked();
                }
            });
        }
    }

    public void onSelectAllClicked(){
    }

    /**
     * Looks the header up on every call and does nothing if the layout has no tvHeader. It needs a
     * created view, like the handlers.
     */
    protected void setHeader(String header) {
        tvHeader = getView().findViewById(R.id.tvHeader);
        if (tvHeader != null) tvHeader.setText(header);
    }

    /**
     * Returns null until handleSelectAll has run in onActivityCreated; it returns the view even
     * when select-all stays hidden.
     */
    public TextView getSelectAllView(){
        return tvSelectAll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handleClear();
        handleRefresh();
        handleSelectAll();
        handleBack();

        // The header is set after the actions are wired, using the title each subclass supplies.
        setHeader(getHeaderTitle());
    }

    protected abstract String getHeaderTitle();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The behavior is read from the design_bottom_sheet container on show and set to
        // STATE_EXPANDED, so the sheet opens at full height instead of its collapsed peek height.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }
}
