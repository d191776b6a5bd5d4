/*
 * Holds the single root layout of a summary card and inflates that layout into this type with no
 * parent. The caller therefore adds the returned root to a container itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class SummaryCardViewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat rootLayout;

    protected SummaryCardViewBinding (Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat rootLayout){
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static SummaryCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates using the app's default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SummaryCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates summary_card_view with a null parent and attachToRoot false, then casts the
        // result.
        return (SummaryCardViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.summary_card_view, null, false, bindingComponent);
    }
}
