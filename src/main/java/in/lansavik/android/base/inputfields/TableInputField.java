/*
 * Shows a read-only preview of the first table in a JSON Tables value, with a link that opens
 * TableDialogFragment when there is more to see. The constructor chooses the field type's own
 * value over the passed value, inflates table_layout and calls populateTables, which fills
 * mContainer. The preview holds at most MAX_PREVIEW_ROW rows, laid out either by
 * TableInputFieldHelper's filter view or as TableRow cells. The field contributes no collected or
 * serialized value, and validation always passes. getDisplayView wraps the container with the hint
 * as its label; getEditView returns the bare container.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import in.lansavik.android.base.inputfields.helpers.TableInputFieldHelper;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.metrics.TableItem;
import in.lansavik.android.core.models.metrics.TableRowItem;
import in.lansavik.android.core.models.metrics.Tables;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.Map;

public class TableInputField extends ParentInputField {

  /**
   * Preview limit. A first table with 7 rows shows rows 0 to 4 and makes the view-all link
   * visible.
   */
  private static final int MAX_PREVIEW_ROW = 5;

  private final String TAG = "TIF";
  private final AppCompatActivity mActivity;
  @NonNull private final CustomTextView mSelectionHintTextView;
  @NonNull private final LinearLayout mContainer;
  private final View mView;
  private final String mValue;

  public TableInputField(
      AppCompatActivity activity,
      InputFieldType inputFieldType,
      EventBus bus,
      EditMode editMode,
      String groupCode,
      String value) {
    super(activity, bus, editMode, groupCode);
    this.inputFieldType = inputFieldType;
    // This hint view, with the click-here text, is what getInputView returns.
    this.mSelectionHintTextView = new CustomTextView(activity);
    this.mContainer = new LinearLayout(activity);
    this.mContainer.setOrientation(LinearLayout.VERTICAL);
    this.mSelectionHintTextView.setText(R.string.click_here);
    mActivity = activity;
    mView = activity.getLayoutInflater().inflate(R.layout.table_layout, null);
    // prefer the field's own value when it is present

    mValue = TextUtils.isEmpty(inputFieldType.getValue()) ? value : inputFieldType.getValue();

    populateTables();
  }

  /**
   * A null color falls back to white; otherwise the string goes through Color.parseColor.
   */
  private int getDrawableForCell(String color) {
    if (color != null) {
      return Color.parseColor(color);
    }
    return mActivity.getResources().getColor(android.R.color.white);
  }

  @Override
  public View getInputView() {
    return mSelectionHintTextView;
  }

  @Override
  public void collectValues(Map<String, String> collectedFields) {}

  public void populateTables() {
    Type hashMapType = new TypeToken<Tables>() {}.getType();
    Tables tables = Gson.getInstance().fromJson(mValue, hashMapType);
    // A null parse or an empty table list returns early and leaves mContainer empty, so the
    // display view holds only the label wrapper.
    if (tables == null || Util.isListEmpty(tables.getTables())) {
      return;
    }
    // The full view is offered when there is more than one table or when the first table has more
    // than 5 rows. One table with 6 rows shows the link; one table with 5 rows does not.
    if (tables.getTables().size() > 1
        || (tables.getTables().get(0).getRows() != null
            && tables.getTables().get(0).getRows().size() > MAX_PREVIEW_ROW)) {
      TextView view_all = mView.findViewById(R.id.view_all);
      view_all.setVisibility(View.VISIBLE);
      view_all.setOnClickListener(
          v -> {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            TableDialogFragment tableDialogFragment =
                TableDialogFragment.newInstance(getStartState(), mValue);
            tableDialogFragment.show(fm, TableDialogFragment.class.getName());
          });
    }

    // Each cell is 2.5 times narrower than the screen width. A 1080-pixel screen gives 432-pixel
    // cells, so about two and a half cells are visible across.
    int width = UiUtil.getScreenWidth(getActivity());
    TableLayout layout = mView.findViewById(R.id.table);
    TableItem tableItem = tables.getTables().get(0);
    if (tableItem.isFilterViewEnabled()) {
      // In the filter layout, mView is added to the container whether or not the table has rows.
      TableInputFieldHelper.setupFilterView(
          mActivity,
          mView.findViewById(R.id.container_filter_view),
          tableItem,
          MAX_PREVIEW_ROW,
          LinearLayout.HORIZONTAL);
      mContainer.addView(mView);
    } else {
      // A table that has no rows and no filter view never adds mView, so the container stays
      // empty.
      if (tableItem.getRows() != null && tableItem.getRows().size() > 0) {
        int maxColumn = 0;
        for (int k = 0; k < Math.min(tableItem.getRows().size(), MAX_PREVIEW_ROW); k++) {
          TableRowItem[] row = tableItem.getRows().get(k);
          TableRow eachRow = new TableRow(getActivity());
          // maxColumn holds the largest cell count of any row seen so far. Column spans are not
          // counted.
          if (maxColumn <= row.length) maxColumn = row.length;
          for (int j = 0; j < row.length; j++) {
            TableRowItem rowItem = row[j];
            CustomTextView cellTV = new CustomTextView(getActivity());
            cellTV.setMovementMethod(LinkMovementMethod.getInstance());
            cellTV.setText(Html.fromHtml(rowItem.getValue()));
            eachRow.addView(cellTV);

            cellTV.setGravity(Gravity.CENTER);
            cellTV.setSingleLine(false);
            TableRow.LayoutParams params =
                new TableRow.LayoutParams(
                    (int) (width / 2.5), ViewGroup.LayoutParams.MATCH_PARENT);
            cellTV.setBackgroundResource(R.drawable.table_cell_bg);
            int padding = (int) getActivity().getResources().getDimension(R.dimen.tiny_padding);
            cellTV.setPadding(padding, padding, padding, padding);
            if (rowItem.getColSpan() > 0) {
              params.span = rowItem.getColSpan();
            }
            if (rowItem.isBold()) {
              cellTV.setTypeface(null, Typeface.BOLD);
            }
            if (rowItem.isItalic()) {
              cellTV.setTypeface(null, Typeface.ITALIC);
            }
            if (rowItem.isBold() && rowItem.isItalic()) {
              cellTV.setTypeface(null, Typeface.BOLD_ITALIC);
            }
            if (rowItem.getColor() != null) {
              cellTV.setTextColor(Color.parseColor(rowItem.getColor()));
            }
            Drawable background = cellTV.getBackground();
            if (background instanceof GradientDrawable) {
              ((GradientDrawable) background)
                  .setColor(getDrawableForCell(rowItem.getBackgroundColor()));
            }

            cellTV.setBackground(background);
            cellTV.setLayoutParams(params);
          }
          // This runs once per row with the running maximum. Because maxColumn never shrinks,
          // stretching stays on once any row has more than 2 cells. Rows of 2 and then 3 cells end
          // with stretching on.
          layout.setStretchAllColumns(maxColumn > 2);
          layout.addView(eachRow);
        }
        mContainer.addView(mView);
      }
    }
  }

  @Override
  public String getSerializedValue() {
    // The table is display-only and never adds to the submitted form data.
    return null;
  }

  @Override
  public void saveState(Bundle state) {}

  @Override
  public View getDisplayView() {
    return wrapWithLabel(mContainer, inputFieldType.getHint());
  }

  @Override
  public boolean validate() {
    return true;
  }

  @Override
  public View getEditView() {
    return mContainer;
  }
}
