package targets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.getvymo.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import in.lansavik.android.core.models.targets.Target;

/**
 * Fills a target row: the target's name, the achieved value against the target value, and a
 * progress bar. Rows bound since the last reset are kept (weakly), so refresh can bind them again.
 */
public final class TargetRowBinder {

    private static final List<BoundRow> rows = new ArrayList<>();

    private TargetRowBinder() {
    }

    public static void bind(View row, Target target) {
        bind(row, target, false, false);
    }

    /**
     * computed: the achieved value is shown as a share of the target; last: the row's divider is
     * hidden.
     */
    public static void bind(View row, Target target, boolean computed, boolean last) {
        fill(row, target, computed, last);
        synchronized (rows) {
            rows.add(new BoundRow(row, target, computed, last));
        }
    }

    /** Binds every row that is still alive again. */
    public static void refresh() {
        List<BoundRow> alive = new ArrayList<>();
        synchronized (rows) {
            for (BoundRow boundRow : rows) {
                if (boundRow.row.get() != null) {
                    alive.add(boundRow);
                }
            }
            rows.clear();
            rows.addAll(alive);
        }
        for (BoundRow boundRow : alive) {
            View row = boundRow.row.get();
            if (row != null) {
                fill(row, boundRow.target, boundRow.computed, boundRow.last);
            }
        }
    }

    /** Forgets the bound rows; the list that showed them is being loaded again. */
    public static void reset() {
        synchronized (rows) {
            rows.clear();
        }
    }

    private static void fill(View row, Target target, boolean computed, boolean last) {
        TextView name = row.findViewById(R.id.name);
        if (name != null) {
            name.setText(target.getName() != null ? target.getName() : target.getTargetName());
        }
        TextView count = row.findViewById(R.id.count);
        if (count != null) {
            count.setText(computed
                    ? format(percent(target)) + "%"
                    : format(target.getAchieved()) + " / " + format(target.getTargetValue()));
        }
        ProgressBar progressBar = row.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress((int) Math.min(100, percent(target)));
        }
        View divider = row.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(last ? View.GONE : View.VISIBLE);
        }
    }

    private static float percent(Target target) {
        return target.getTargetValue() > 0 ? target.getAchieved() * 100f / target.getTargetValue() : 0f;
    }

    /** 12.0 gives "12", 12.5 gives "12.5". */
    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.getDefault(), "%.1f", value);
    }

    private static final class BoundRow {
        final WeakReference<View> row;
        final Target target;
        final boolean computed;
        final boolean last;

        BoundRow(View row, Target target, boolean computed, boolean last) {
            this.row = new WeakReference<>(row);
            this.target = target;
            this.computed = computed;
            this.last = last;
        }
    }
}
