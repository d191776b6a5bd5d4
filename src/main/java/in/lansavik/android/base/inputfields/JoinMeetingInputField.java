/*
 * Builds a read-only row that shows a meeting link with its label, and wires the row's action
 * buttons, all during construction. The constructor stores the prepopulated value and the cast
 * field data. It then inflates the layout and sets up, from flags on that data, the underlined
 * link, the join or share action, the check-in button, the sync-origin line and the type icon.
 * Click handlers read the field data and the input field type's calendar item when tapped, not
 * when built. Afterwards only getDisplayView uses the built views, wrapping the value layout with
 * the label text.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.notification.NotificationUtil;

import app.settings.AppConfig;

import calendar.CalendarUtil;

import app.calendar.share.ShareLinkBottomSheet;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.JoinMeetingInputFieldData;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.Map;

/**
 * Display-only field: mLabel and mValueViewLayout are assigned only while the constructor runs, so
 * the row's content is fixed once construction finishes.
 */
public class JoinMeetingInputField extends ParentInputField {
    private final String TAG = "TextIF";
    private final Activity mActivity;

    private TextView mLabel;
    private LinearLayout mValueViewLayout;
    private final JoinMeetingInputFieldData mData;
    /**
     * Shown as the value text; a null value leaves the TextView empty, because TextView treats
     * null text as an empty string.
     */
    private final String mPrePopulateValue;

    public JoinMeetingInputField(AppCompatActivity activity, Bundle savedInstanceState,
                                 String prepopulateValue, InputFieldType inputFieldType,
                                 EventBus bus, EditMode editMode, String dgType, Data data) {
        super(activity, bus, editMode, dgType);

        mPrePopulateValue = prepopulateValue;
        mActivity = activity;
        this.inputFieldType = inputFieldType;
        // The cast has no type check, so data must be a JoinMeetingInputFieldData or null; any
        // other Data subtype throws ClassCastException here.
        mData = (JoinMeetingInputFieldData) data;
        // Runs last because it reads mPrePopulateValue, mData and inputFieldType, which are set
        // just above.
        initializeJoinMeetingView();
    }

    private void initializeJoinMeetingView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated with no parent, so the root gets no layout params here; only the value layout
        // and label text are used later, by getDisplayView.
        LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.join_meeting_label_value, null);
        mValueViewLayout = parent.findViewById(R.id.ll_join_meeting_value);

        String labelText = inputFieldType.getHint();
        mLabel = parent.findViewById(R.id.label);
        mLabel.setText(labelText);
        TextView valueTextView = parent.findViewById(R.id.value);
        valueTextView.setText(mPrePopulateValue);
        final View actionsView = parent.findViewById(R.id.action_container);
        // The container's background must be a GradientDrawable or this cast throws; its colour is
        // changed on that drawable in place before it is set back.
        GradientDrawable drawableActions = (GradientDrawable) actionsView.getBackground();
        drawableActions.setColor(mActivity.getResources().getColor(R.color.check_in_enabled_background_color));
        actionsView.setBackground(drawableActions);
        final View checkView = parent.findViewById(R.id.check_in_container);

        //If showJoinButton is enabled, underline the value and open the link on click
        if (mData != null && mData.isShowJoinButton()) {
            valueTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            valueTextView.setSingleLine(true);
            // Rebuilding from toString() drops any earlier spans, and the underline then covers
            // the whole text, for example span 0..30 for a 30-character link.
            SpannableString content = new SpannableString(valueTextView.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            valueTextView.setText(content);
            valueTextView.setTextColor(mActivity.getResources().getColor(R.color.inputfield_highlight_color));
            valueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(NotificationUtil.buildViewIntent(mData.getAppLink()));
                }
            });
        }
        //If the share bottom sheet is enabled, title the action as share, underline the value and open the link on click
        if (mData != null && mData.isShowShareBottomSheet()) {
            TextView title = actionsView.findViewById(R.id.title_tv);
            // This title sits inside actionsView, whose visibility is decided further down by
            // whether getAppLink is non-null.
            title.setText(StringUtils.getString(R.string.share));
            valueTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            valueTextView.setSingleLine(true);
            SpannableString content = new SpannableString(valueTextView.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            valueTextView.setText(content);
            valueTextView.setTextColor(mActivity.getResources().getColor(R.color.inputfield_highlight_color));
            valueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(NotificationUtil.buildViewIntent(mData.getAppLink()));
                }
            });
        }

        // The check-in container is shown only when check-in applies; otherwise it keeps whatever
        // visibility the layout gives it.
        if (mData != null && mData.isCheckIn()) {
            checkView.setVisibility(View.VISIBLE);
            TextView title = checkView.findViewById(R.id.title_tv);
            // An open check-in state gets an enabled button with the configured open title;
            // otherwise the button is disabled, recoloured and given the close title.
            if (mData.isCheckInState()) {
                checkView.setEnabled(true);
                GradientDrawable drawable = (GradientDrawable) checkView.getBackground();
                drawable.setColor(mActivity.getResources().getColor(R.color.check_in_enabled_background_color));
                checkView.setBackground(drawable);
                title.setText(AppConfig.getFeatures().getAttendanceCheckIn().getOpenTitle());
            } else {
                checkView.setEnabled(false);
                GradientDrawable drawable = (GradientDrawable) checkView.getBackground();
                drawable.setColor(mActivity.getResources().getColor(R.color.check_in_done));
                checkView.setBackground(drawable);
                title.setTextColor(mActivity.getResources().getColor(R.color.lw_chat_description));
                title.setText(AppConfig.getFeatures().getAttendanceCheckIn().getCloseTitle());
            }
        }

        // The sync line needs a non-null type even though its text is built from the origin.
        if (mData != null && mData.isShowSyncTo() && mData.getType() != null) {
            LinearLayout syncToContainer = parent.findViewById(R.id.sync_to_LL);
            syncToContainer.setVisibility(View.VISIBLE);
            CustomTextView syncToTextView = syncToContainer.findViewById(R.id.sync_to_text);
            syncToTextView.setVisibility(View.VISIBLE);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String syncToMessage = StringUtils.getString(R.string.synced_with);
            String origin = mData.getOrigin();

            spannableStringBuilder.append(syncToMessage);

            // Origins are matched case-insensitively against two localized strings. The icon span
            // covers only the last character of the "synced with" text, from length - 1 to length;
            // for a 12-character message it covers 11..12 and draws the icon over the final
            // character.
            if (StringUtils.getString(R.string.outlook).equalsIgnoreCase(mData.getOrigin())) {
                ImageSpan IS1 = new ImageSpan(mActivity, R.drawable.ic_calendar_list_item_outlook);
                spannableStringBuilder.setSpan(IS1, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 0);
            } else if (StringUtils.getString(R.string.google_calendar).equalsIgnoreCase(mData.getOrigin())) {
                ImageSpan IS1 = new ImageSpan(mActivity, R.drawable.ic_google_calendar_20);
                spannableStringBuilder.setSpan(IS1, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 0);
            }

            // The origin name follows after a space whether or not an icon was matched.
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(origin);

            syncToTextView.setText(spannableStringBuilder);
        }

        ImageView imageView = parent.findViewById(R.id.type_iv);
        // With no field data, the action container and type icon are hidden, and the method
        // returns before any click listener is attached.
        if (mData == null) {
            actionsView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            return;
        }
        if (mData.getType() != null) {
            imageView.setVisibility(View.VISIBLE);
            // The icon resource is looked up from the type code.
            imageView.setImageResource(Util.getImageResourceByCode(mData.getType()));
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The tap re-checks isCheckIn; without a calendar item on the input field type the tap
        // does nothing.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData.isCheckIn()) {
                    if (inputFieldType.getCalendarItem() != null) {
                        CalendarUtil.handleCheckIn(mActivity, checkView, inputFieldType.getCalendarItem());
                    }
                }
            }
        });
        // The join/share action is shown only when there is a link to open or share.
        if (mData.getAppLink() != null) {
            actionsView.setVisibility(View.VISIBLE);
            ImageView imageViewActions = actionsView.findViewById(R.id.action_iv);
            // The action icon reuses the same type-code lookup as the row icon and is hidden when
            // there is no type.
            if (mData.getType() != null) {
                imageViewActions.setImageResource(Util.getImageResourceByCode(mData.getType()));
            } else {
                imageViewActions.setVisibility(View.GONE);
            }
            // In share mode, the tap opens the share sheet and needs a calendar item. Otherwise it
            // joins: it tracks the join with the "activity_details" source, opens the link, then
            // logs the click with the data's code, in that order.
            actionsView.setOnClickListener(v -> {
                if (mData.isShowShareBottomSheet()) {
                    if (inputFieldType.getCalendarItem() != null) {
                        // The cast holds because the constructor only accepts an
                        // AppCompatActivity.
                        ShareLinkBottomSheet.Companion.shareMeetingLink((AppCompatActivity) mActivity, mData.getAppLink(), "activity_details", mData.getType(), inputFieldType.getCalendarItem());
                    }
                } else {
                    CalendarUtil.trackJoinMeeting(mData.getType(), "activity_details");
                    mActivity.startActivity(NotificationUtil.buildViewIntent(mData.getAppLink()));
                    CalendarUtil.logJoinMeetingClick(mData.getCode());
                }
            });
        } else {
            actionsView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getInputView() {
        // No input or edit view is built for this field; callers receive null.
        return null;
    }

    @Override
    public void collectValues(Map<String, String> value) {

    }

    @Override
    public String getSerializedValue() {
        // Nothing is serialized; the field contributes no value.
        return null;
    }

    @Override
    public View getEditView() {
        return null;
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void saveState(Bundle savedInstanceState) {

    }

    @Override
    public View getDisplayView() {
        // Reuses the value layout built in the constructor instead of inflating a new one, so
        // every call passes the same view instance, with the label text read back from mLabel.
        return buildLabelValueView(mLabel.getText().toString(), mValueViewLayout);
    }

    private void copyToClipBoard(TextView view) {
        // Uses the base class's activity rather than mActivity to reach the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copied text", view.getText().toString());
        // If the system returns no clipboard service, nothing is copied and no toast is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_LONG).show();

        }
    }
}
