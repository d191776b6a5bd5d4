/*
 * Renders a Tables response as a list with one row per table, building each TableLayout row by row
 * and cell by cell from TableRowItem data. getUrl gives null when the "skip_server_call" argument
 * is true and the custom reports URL otherwise. onViewReady can replace the action bar title with
 * the "hint" argument. onResume sets the title from getTitle again and records it with
 * SourceRouteUtil under the fragment's tag. getUrl and onViewReady both read getArguments()
 * directly, so the fragment must be created with an arguments bundle.
 */
package app.dashboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.metrics.TableItem;
import in.lansavik.android.core.models.metrics.TableRowItem;
import in.lansavik.android.core.models.metrics.Tables;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import app.ui.adapter.ListItemAdapter;

public class TableDashboardFragment extends BaseListFragment<Tables> {

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    @Override
    protected Class<Tables> getModelClass() {
        return Tables.class;
    }

    @Override
    public String getScreenName() {
        return "TableDashboard";
    }

    @Override
    protected int getTitleResId() {
        return R.string.table_dashboard_title;
    }

    @Override
    protected String getScreenKey() {
        return "table_fragment";
    }

    @Override
    protected String getUrl() {
        // When the key is absent the default false applies, so the custom reports URL is returned.
        boolean skip = getArguments().getBoolean("skip_server_call", false);
        if (skip) {
            return null;
        } else {
            return BaseUrls.getCustomReportsUrl();
        }
    }

    @Override
    protected void onDataLoaded(Tables response) {
        setListAdapter(new ListItemAdapter<TableItem>(getActivity(), response.getTables()) {
            @Override
            protected int getLayoutId() {
                return R.layout.table_layout;
            }

            @Override
            protected void bindItem(View view, TableItem item) {

                TableLayout table = (TableLayout) view.findViewById(R.id.table);
                // If the row layout has no table view, the problem is reported to Crashlytics and
                // Logcat and the row stays blank.
                if (table == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("TableLayout is Null : unable to inflate TableLayout view"));
                    Log.e("TD", "TableLayout is Null : unable to inflate TableLayout view");
                    return;
                }

                // Reused row views still hold the previous table's rows, so those are removed
                // before rebuilding.
                if (table.getChildCount() > 0) {
                    table.removeAllViews();
                }
                table.setStretchAllColumns(true);

                // A table with null or empty rows is drawn with no rows at all.
                if (item.getRows() != null && item.getRows().size() > 0) {
                    for (TableRowItem[] tableRowItems : item.getRows()) {
                        TableRow row = (TableRow) TableDashboardFragment.this.getActivity().getLayoutInflater().inflate(R.layout.table_row, null);
                        for (TableRowItem tableRowItem : tableRowItems) {
                            CustomTextView cell = new CustomTextView(TableDashboardFragment.this.getActivity());
                            cell.setMovementMethod(LinkMovementMethod.getInstance());
                            // Cell values are parsed as HTML, and LinkMovementMethod makes any
                            // links in them clickable.
                            cell.setText(Html.fromHtml(tableRowItem.getValue()));
                            row.addView(cell);
                            cell.setGravity(Gravity.LEFT);
                            cell.setSingleLine(false);
                            // Each cell's weight is 1 / maxColumns, so maxColumns 4 gives 0.25.
                            // This is float division, so a maxColumns of 0 gives an infinite
                            // weight rather than an exception.
                            TableRow.LayoutParams params =
                                    new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f / item.getStyle().getMaxColumns());
                            cell.setBackgroundResource(R.drawable.table_cell_bg);
                            int tinyPadding = (int) TableDashboardFragment.this.getActivity().getResources().getDimension(R.dimen.tiny_padding);
                            cell.setPadding(tinyPadding, tinyPadding, tinyPadding, tinyPadding);
                            // A span is set only when colSpan is positive; otherwise the cell
                            // keeps the default span of one column.
                            if (tableRowItem.getColSpan() > 0) {
                                params.span = tableRowItem.getColSpan();
                            }

                            // Each setTypeface call replaces the one before it, so the
                            // bold-and-italic check comes last and leaves BOLD_ITALIC when both
                            // flags are set.
                            if (tableRowItem.isBold()) {
                                cell.setTypeface(null, Typeface.BOLD);
                            }
                            if (tableRowItem.isItalic()) {
                                cell.setTypeface(null, Typeface.ITALIC);
                            }

                            if (tableRowItem.isBold() && tableRowItem.isItalic()) {
                                cell.setTypeface(null, Typeface.BOLD_ITALIC);
                            }

                            // Text color changes only when one is given; an unparseable string
                            // makes Color.parseColor throw.
                            if (tableRowItem.getColor() != null) {
                                cell.setTextColor(Color.parseColor(tableRowItem.getColor()));
                            }
                            // The background comes from table_cell_bg. If it is a
                            // GradientDrawable, its fill is set to the cell's background color.
                            Drawable bckground = cell.getBackground();

                            if (bckground instanceof GradientDrawable) {
                                ((GradientDrawable) bckground).setColor(getDrawableForCell(tableRowItem.getBackgroundColor()));
                            }
                            cell.setBackgroundDrawable(bckground);
                            cell.setLayoutParams(params);
                        }
                        table.addView(row);
                    }
                }
            }
        });
    }

    /**
     * A null color gives white; any other string is parsed with Color.parseColor.
     */
    private int getDrawableForCell(String color) {
        if (color != null) {
            return Color.parseColor(color);
        } else {
            return getResources().getColor(android.R.color.white);

        }
    }

    public String getSubtitle() {
        return null;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // The hint replaces the title only when it is present and non-empty.
        if (getArguments().containsKey("hint")) {
            String hint = getArguments().getString("hint");
            if (!TextUtils.isEmpty(hint)) {
                setActionBarTitle(hint);
            }
        }
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, after onViewReady has run, and then recorded for
        // this fragment's tag.
        super.onResume();
        (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(getTitle()
        );

        SourceRouteUtil.addActivitySpecTitle(getTag(), getTitle());
    }
}
