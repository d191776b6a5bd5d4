/*
 * Holds the views of a notes block: title, body, footer, two dividers, a spacer, a group and a
 * container. The static helpers inflate the compact_notes_container layout without a parent. No
 * binding variables are declared, so any content is set on these views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import com.google.android.material.divider.MaterialDivider;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class CompactNotesContainerBinding extends ViewDataBinding {

    public final Group notesGroup;
    public final LinearLayout notesContainer;
    public final CustomTextView notesBody;
    public final CustomTextView notesFooter;
    public final MaterialDivider topDivider;
    public final CustomTextView notesTitle;
    public final MaterialDivider bottomDivider;
    public final View notesSpacer;

    protected CompactNotesContainerBinding(
            Object obj, View view, int i,
            MaterialDivider topDivider,
            CustomTextView notesTitle,
            MaterialDivider bottomDivider,
            Group notesGroup,
            LinearLayout notesContainer,
            CustomTextView notesBody,
            CustomTextView notesFooter,
            View notesSpacer) {
        // Stores each view as given, with no checks. Two arguments share the MaterialDivider type
        // and three share CustomTextView, so swapping them would still compile.
        super(obj, view, i);
        this.topDivider = topDivider;
        this.notesTitle = notesTitle;
        this.bottomDivider = bottomDivider;
        this.notesGroup = notesGroup;
        this.notesContainer = notesContainer;
        this.notesBody = notesBody;
        this.notesFooter = notesFooter;
        this.notesSpacer = notesSpacer;
    }

    public static CompactNotesContainerBinding inflate(LayoutInflater inflater) {
        // Uses the default component registered with DataBindingUtil.
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompactNotesContainerBinding inflateWith(
            LayoutInflater inflater,
            Object bindingComponent) {
        // Inflates with a null parent and no attach. The root's layout_ attributes therefore get
        // no parent layout params, and the caller must add the returned root view to a container.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.compact_notes_container,
                null,
                false,
                bindingComponent);
    }
}
