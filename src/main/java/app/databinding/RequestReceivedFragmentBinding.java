/*
 * Holds the views of the received-requests screen and inflates its layout into this type. These
 * views are a delegation banner with an icon and a web view for its message, a request list, a
 * message text, and a bulk-approval suggestion with a dismiss button. No bound variables are
 * declared, so callers fill and show these views directly through the public fields.
 */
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

public abstract class RequestReceivedFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView dismissSuggestion;
    @NonNull
    public final ConstraintLayout delegationBanner;
    @NonNull
    public final AppCompatImageView actionIcon;
    /**
     * A WebView, so the delegation message is loaded as web content rather than set as plain text.
     */
    @NonNull
    public final WebView delegationMessage;
    @NonNull
    public final CustomTextView messageText;
    /**
     * The list of requests, held as the app's own VymoRecyclerView type.
     */
    @NonNull
    public final VymoRecyclerView requestList;
    @NonNull
    public final ConstraintLayout bulkApprovalSuggestion;

    protected RequestReceivedFragmentBinding (Object _bindingComponent, View _root, int _localFieldCount, ImageView dismissSuggestion, ConstraintLayout delegationBanner, AppCompatImageView actionIcon, WebView delegationMessage, CustomTextView messageText, VymoRecyclerView requestList, ConstraintLayout bulkApprovalSuggestion){
        super(_bindingComponent, _root, _localFieldCount);
        this.dismissSuggestion = dismissSuggestion;
        this.delegationBanner = delegationBanner;
        this.actionIcon = actionIcon;
        this.delegationMessage = delegationMessage;
        this.messageText = messageText;
        this.requestList = requestList;
        this.bulkApprovalSuggestion = bulkApprovalSuggestion;
    }

    @NonNull
    public static RequestReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RequestReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates request_received_fragment and casts the result. The cast holds only if that
        // layout's binding class extends this type.
        return (RequestReceivedFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.request_received_fragment, root, attachToRoot, bindingComponent);
    }
}
