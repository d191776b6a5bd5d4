/*
 * Holds the single image view of a preview layout, with no bindable variables; a subclass supplies
 * the view at construction and it never changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PreviewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView previewImage;

    protected PreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final ImageView previewImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewImage = previewImage;
    }

}
