/*
 * Shows every table parsed from a JSON Tables string in a non-cancelable dialog that spans the
 * display width. newInstance stores the start state and the JSON in the arguments. onViewCreated
 * reads them back, adds FLAG_SECURE when the module for that start state disables screenshots,
 * parses the tables and hands them to the inner adapter in a one-column grid. The adapter renders
 * each TableItem in one of two ways: through TableInputFieldHelper's filter view with no row
 * limit, or by building TableRow objects from HTML cells.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import app.config.ConfigAccessor;
import app.databinding.TableLayoutBinding;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;

import in.lansavik.android.base.inputfields.helpers.TableInputFieldHelper;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.metrics.TableItem;
import in.lansavik.android.core.models.metrics.TableRowItem;
import in.lansavik.android.core.models.metrics.Tables;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;

public class TableDialogFragment extends DialogFragment {

  /**
   * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them.
   */
  private static final String VALUE = "value";
  private static final String START_STATE = "start_state";

  /**
   * The adapter is an inner class, not a static one, so it can call the fragment's getContext,
   * getActivity and requireActivity.
   */
  public class TableDialogAdapter extends BaseRecyclerAdapter<TableItem> {

    @Override
    protected ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int type) {
      // The binding is inflated without a parent. onBindViewHolder gets it back from the item view
      // with DataBindingUtil.getBinding.
      return TableLayoutBinding.inflate(LayoutInflater.from(getContext()));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
      TableLayoutBinding binding = (TableLayoutBinding) DataBindingUtil.getBinding(holder.itemView);
      TableItem tableItem = items.get(position);
      // When no binding is attached to the item view, the failure goes to Crashlytics and the log,
      // and the row is left unfilled.
      if (binding == null) {
        Exception nullBindingException =
            new Exception("TableLayout is Null : unable to inflate TableLayout view");
        FirebaseCrashlytics.getInstance().recordException(nullBindingException);
        Log.e("TD", "TableLayout is Null : unable to inflate TableLayout view");
        return;
      }

      if (tableItem.isFilterViewEnabled()) {
        // Integer.MAX_VALUE as the row limit lets every row through. The final 0 equals
        // LinearLayout.HORIZONTAL, the same value TableInputField passes.
        TableInputFieldHelper.setupFilterView(
            requireActivity(),
            binding.root,
            tableItem,
            Integer.MAX_VALUE,
            0);
      } else {
        // Recycled holders keep the rows of their previous table, so the old rows are cleared
        // first to avoid stacking two tables in one item.
        if (binding.table.getChildCount() > 0) {
          binding.table.removeAllViews();
        }
        binding.table.setStretchAllColumns(true);
        if (tableItem.getRows() != null && tableItem.getRows().size() > 0) {
          for (int k = 0; k < tableItem.getRows().size(); k++) {
            TableRowItem[] row = tableItem.getRows().get(k);
            // Each entry of getRows is an array of cells, and each array becomes one TableRow.
            TableRow eachRow = new TableRow(getActivity());
            for (int j = 0; j < row.length; j++) {
              TableRowItem rowItem = row[j];
              CustomTextView cellTV = new CustomTextView(getActivity());
              cellTV.setMovementMethod(LinkMovementMethod.getInstance());
              // Cell text is parsed as HTML. LinkMovementMethod makes any links in it tappable.
              cellTV.setText(Html.fromHtml(rowItem.getValue()));
              eachRow.addView(cellTV);

              cellTV.setGravity(Gravity.CENTER_HORIZONTAL);
              cellTV.setSingleLine(false);
              // Every cell gets a fixed width of 200 pixels and fills the row's height. The column
              // stretching set above can widen cells further.
              TableRow.LayoutParams params = new TableRow.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
              cellTV.setBackgroundResource(R.drawable.table_cell_bg);
              int padding = (int) getActivity().getResources().getDimension(R.dimen.tiny_padding);
              cellTV.setPadding(padding, padding, padding, padding);
              // Only a positive colSpan is applied. A value of 0 or less keeps TableRow's default
              // span of 1.
              if (rowItem.getColSpan() > 0) {
                params.span = rowItem.getColSpan();
              }
              // Each later setTypeface call overrides the earlier one, so a cell that is both bold
              // and italic ends as BOLD_ITALIC.
              if (rowItem.isBold()) cellTV.setTypeface(null, Typeface.BOLD);
              if (rowItem.isItalic()) cellTV.setTypeface(null, Typeface.ITALIC);
              if (rowItem.isBold() && rowItem.isItalic())
                cellTV.setTypeface(null, Typeface.BOLD_ITALIC);
              // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
              if (rowItem.getColor() != null)
                cellTV.setTextColor(Color.parseColor(rowItem.getColor()));
              Drawable background = cellTV.getBackground();
              // Only a GradientDrawable background accepts a fill color here. Any other drawable
              // type keeps its own colors.
              if (background instanceof GradientDrawable) {
                ((GradientDrawable) background)
                    .setColor(getDrawableForCell(rowItem.getBackgroundColor()));
              }

              cellTV.setBackground(background);
              cellTV.setLayoutParams(params);
            }
            // The header is set inside the row loop, so a table with no rows never makes its
            // header visible.
            binding.headerText.setVisibility(View.VISIBLE);
            binding.headerText.setText(tableItem.getTitle());
            binding.table.addView(eachRow);
          }
        }
      }
    }
  }

  public static TableDialogFragment newInstance(String startState, String value) {
    TableDialogFragment tableDialogFragment = new TableDialogFragment();
    Bundle args = new Bundle();
    args.putString(VALUE, value);
    args.putString(START_STATE, startState);
    tableDialogFragment.setArguments(args);
    return tableDialogFragment;
  }

  /**
   * Returns a color int, not a drawable. A null color falls back to white.
   */
  private int getDrawableForCell(String color) {
    if (color != null) {
      return Color.parseColor(color);
    }
    return getResources().getColor(android.R.color.white);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Back presses and outside touches cannot dismiss the dialog; the cancel button wired in
    // onViewCreated is the way to close it.
    getDialog().setCancelable(false);
    return inflater.inflate(R.layout.table_dialog_fragment, container);
  }

  @Override
  public void onResume() {
    // The window is resized on every resume: its width matches the display width and its height
    // wraps the content.
    Window window = getDialog().getWindow();
    Point size = new Point();
    Display display = window.getWindowManager().getDefaultDisplay();
    display.getSize(size);
    window.setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    super.onResume();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String value = getArguments().getString(VALUE);
    String startState = getArguments().getString(START_STATE);
    ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);
    // isDisableScreenShot returns a Boolean, so it is null-checked before unboxing. FLAG_SECURE
    // blocks screenshots and screen recording of this window.
    if (module != null && module.isDisableScreenShot() != null && getDialog() != null
            && module.isDisableScreenShot()) {
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
    Type hashMapType = new TypeToken<Tables>() {}.getType();
    Tables tables = Gson.getInstance().fromJson(value, hashMapType);
    ImageView closeBtn = view.findViewById(R.id.cancel);
    closeBtn.setOnClickListener(v -> dismiss());
    int margin = (int) getResources().getDimension(R.dimen.padding_8dp);
    RecyclerView recyclerView = view.findViewById(R.id.list);
    BaseRecyclerAdapter adapter = new TableDialogAdapter();
    // A GridLayoutManager with a span count of 1 lays the tables out as a single vertical column.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(
        new MarginItemDecoration(0, 0, 0, margin));
    recyclerView.setAdapter(adapter);
    // The adapter renders exactly the list the JSON provides, one item per table.
    adapter.setItems(tables.getTables());
  }
}
