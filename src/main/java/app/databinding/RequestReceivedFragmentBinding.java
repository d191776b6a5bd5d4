package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.view.VymoRecyclerView;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * View references for request_received_fragment. There are no bindable variables, so content must
 * be set on the views directly.
 */
public abstract class RequestReceivedFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView actionIcon;
    @NonNull
    public final WebView webView;
    @NonNull
    public final CustomTextView messageText;
    @NonNull
    public final VymoRecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootLayout;

    protected RequestReceivedFragmentBinding (Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ConstraintLayout contentLayout, AppCompatImageView actionIcon, WebView webView, CustomTextView messageText, VymoRecyclerView recyclerView, ConstraintLayout rootLayout){
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.actionIcon = actionIcon;
        this.webView = webView;
        this.messageText = messageText;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static RequestReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. With attachToRoot false, root only supplies
        // layout params and the caller attaches the view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RequestReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while request_received_fragment maps to this binding type.
        return (RequestReceivedFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.request_received_fragment, root, attachToRoot, bindingComponent);
    }
}
