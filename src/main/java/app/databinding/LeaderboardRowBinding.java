/*
 * Holds typed references to the rank, name, score, value and highlight views of one
 * leaderboard_table_row and a Rows variable that a subclass binds through setRow. The
 * three-argument inflate fills in the default data binding component, and the four-argument form
 * passes everything to ViewDataBinding.inflateInternal, which creates the concrete binding for
 * that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.models.performance.leaderboard.Rows;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeaderboardRowBinding extends ViewDataBinding {

    public final CustomTextView rankText;
    public final ConstraintLayout rowContainer;
    public final CustomTextView nameText;
    public final CustomTextView scoreText;
    public final CustomTextView valueText;

    public final RelativeLayout highlightLayout;

    /**
     * The row shown by this binding; declared here and assigned by setRow implementations.
     */
    protected Rows row;

    protected LeaderboardRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    CustomTextView rankText, ConstraintLayout rowContainer, CustomTextView nameText, CustomTextView scoreText, CustomTextView valueText, RelativeLayout highlightLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankText = rankText;
        this.rowContainer = rowContainer;
        this.nameText = nameText;
        this.scoreText = scoreText;
        this.valueText = valueText;
        this.highlightLayout = highlightLayout;
    }

    public static LeaderboardRowBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LeaderboardRowBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal is generic, so the return type comes from this method's signature; the
        // layout id decides which concrete binding is built.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.leaderboard_table_row, root, attachToRoot,
                        component);
    }

    public abstract void setRow(Rows row);
}
