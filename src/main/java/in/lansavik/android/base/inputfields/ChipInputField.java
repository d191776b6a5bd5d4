/*
 * Shows a read-only list of chips parsed from a JSON value, with clicks that open related screens.
 * The constructor stores the field type and calls initializeChipView, which inflates the layout,
 * builds the chips from the value and sets up a show more toggle once the list is longer than six.
 * The input, edit and display views all use the same inflated container, while saving,
 * serializing, validating and value collection contribute nothing to the form.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import app.attendance.AuditHistoryBottomSheet;

import in.lansavik.android.base.inputfields.searchinputfield.ChipsAdapter;
import in.lansavik.android.base.inputfields.searchinputfield.ChipsRecyclerView;
import in.lansavik.android.base.inputfields.searchinputfield.OnRemoveListener;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChipInputField extends ParentInputField {
    private View mContainer;
    private RelativeLayout mChipsViewLayout;
    private TextView mLabel;
    private ChipsRecyclerView mChipsRecyclerView;
    /**
     * Chips shown before expanding; with 10 parsed chips, the first 6 are shown and the toggle
     * appears.
     */
    private static final int DEFAULT_MAX_CHIPS = 6;

    public ChipInputField(AppCompatActivity activity, Bundle savedInstanceState, String value, InputFieldType inputFieldType, EventBus eventBus, EditMode editMode, String parentCode) {
        super(activity, eventBus, editMode, parentCode);
        this.inputFieldType = inputFieldType;
        initializeChipView(activity, value);
    }

    @Override
    public View getInputView() {
        return mContainer;
    }

    @Override
    public View getDisplayView() {
        // Wraps the chip area with the label's current text rather than returning the whole
        // container.
        return createLabeledView(mLabel.getText().toString(), mChipsViewLayout);

    }

    @Override
    public void saveState(Bundle savedInstanceState) {
    }

    @Override
    public String getSerializedValue() {
        // Returns null, so the field adds no value to the submitted form.
        return null;
    }

    /**
     * A null or empty value gives an empty list; otherwise the TypeToken supplies the generic list
     * type, which a plain class literal cannot express.
     */
    private List<ChipsViewModel> getChipsViewModelList(String json) {
        if (TextUtils.isEmpty(json))
            return new ArrayList<>();

        Type chipsViewModelType = new TypeToken<List<ChipsViewModel>>() {
        }.getType();
        return Gson.getInstance().fromJson(json, chipsViewModelType);
    }

    private void initializeChipView(Activity activity, String value) {
        mContainer = activity.getLayoutInflater().inflate(R.layout.chip_layout, null);
        mChipsViewLayout = mContainer.findViewById(R.id.ll_chips_view);
        mChipsRecyclerView = mContainer.findViewById(R.id.chips_if_rv);
        mLabel = mContainer.findViewById(R.id.label);
        if (inputFieldType.getHint() != null)
            mLabel.setText(inputFieldType.getHint());
        else
            mLabel.setVisibility(View.GONE);
        List<ChipsViewModel> chipsViewModelList = getChipsViewModelList(value);
        ChipsAdapter adapter = new ChipsAdapter(activity, null, null, true);
        // Lays chips out horizontally with at most three per row.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getActivity())
                .setChildGravity(3)
                .setScrollingEnabled(true)
                .setGravityResolver(position -> 3)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setMaxViewsInRow(3)
                .setRowStrategy(1)
                .build();
        mChipsRecyclerView.setHasFixedSize(false);
        mChipsRecyclerView.setLayoutManager(chipsLayoutManager);
        // Disabling nested scrolling lets the enclosing screen scroll the chips along with the
        // rest of the form.
        ViewCompat.setNestedScrollingEnabled(mChipsRecyclerView, false);
        OnRemoveListener onRemoveListener = new OnRemoveListener() {
            @Override
            public void onChipClicked(ChipsViewModel viewModel) {
                // Check-in chips open the audit history sheet, using an Intent only to assemble
                // the Bundle of JSON extras; VOS chips open lead details by code; any other chip
                // does nothing.
                if (viewModel.isCheckIn()) {
                    Intent intent = new Intent();
                    CodeName participant = viewModel.getParticipant();
                    intent.putExtra("participant", Gson.getInstance().toJson(participant));
                    intent.putExtra("user_name", participant.getName());
                    intent.putExtra("calendar_item", Gson.getInstance().toJson(viewModel.getCalendarItem()));
                    AuditHistoryBottomSheet.show((AppCompatActivity) activity, intent.getExtras());
                } else if (viewModel.isVos()) {
                    LeadDetailsActivityV2.startSimpleDetailActivity(activity, viewModel.getCode(), null, null, null);
                }
            }

            @Override
            public void onChipRemoved(String listCode) {
                //Not required
            }
        };
        adapter.setOnRemoveListener(onRemoveListener);
        mChipsRecyclerView.setAdapter(adapter);
        List<ChipsViewModel> refinedChipsViewModel;
        // subList returns a view over the parsed list, so both the collapsed and expanded states
        // read from the same chipsViewModelList.
        if (chipsViewModelList.size() > DEFAULT_MAX_CHIPS)
            refinedChipsViewModel = chipsViewModelList.subList(0, DEFAULT_MAX_CHIPS);
        else
            refinedChipsViewModel = chipsViewModelList;
        adapter.setItems(refinedChipsViewModel);
        CustomTextView showText = mContainer.findViewById(R.id.tv_show_more);
        showText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        // The toggle stays hidden unless there are more than six chips, so short lists never
        // change size.
        if (chipsViewModelList.size() > DEFAULT_MAX_CHIPS) {
            showText.setVisibility(View.VISIBLE);
            showText.setOnClickListener(v -> {
                // The expanded flag is kept on the recycler view, so each click switches between
                // the first six chips and the full list.
                if (mChipsRecyclerView.isExpanded()) {
                    showText.setText(activity.getResources().getString(R.string.show_more));
                    adapter.setItems(chipsViewModelList.subList(0, DEFAULT_MAX_CHIPS));
                    mChipsRecyclerView.setExpanded(false);
                } else {
                    showText.setText(activity.getResources().getString(R.string.show_less));
                    adapter.setItems(chipsViewModelList);
                    mChipsRecyclerView.setExpanded(true);
                }
            });
        }
    }

    @Override
    public boolean validate() {
        // Always reports the field as not valid.
        return false;
    }


    @Override
    public View getEditView() {
        return mContainer;
    }

    @Override
    public void collectValues(Map<String, String> bindings) {
    }
}
