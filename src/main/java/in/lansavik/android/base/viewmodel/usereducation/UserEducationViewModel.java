/*
 * Parcelable holder for one user-education entry: a label, a priority, primary and secondary text,
 * a hint, a visibility flag and an Intent. Callers fill it through the setters and read it through
 * the getters. It travels between Android components as a Parcel: writeToParcel writes the fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package in.lansavik.android.base.viewmodel.usereducation;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class UserEducationViewModel implements Parcelable {

    private String label;
    private int priority;
    private String primaryText;
    private String secondaryText;
    private Intent intent;
    private String hint;
    /**
     * Starts hidden; only setVisible or a Parcel read changes it.
     */
    private boolean visible = false;

    public UserEducationViewModel() {
    }

    public Intent getIntent() {
        return intent;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this order exactly. Swapping two
        // writes, or inserting a field in just one place, shifts every later read.
        dest.writeString(this.label);
        dest.writeInt(this.priority);
        dest.writeString(this.primaryText);
        dest.writeString(this.secondaryText);
        // Parcel has no boolean writer, so true becomes byte 1 and false byte 0.
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeString(this.hint);
        dest.writeParcelable(this.intent, flags);
    }

    protected UserEducationViewModel(Parcel in) {
        this.label = in.readString();
        this.priority = in.readInt();
        this.primaryText = in.readString();
        this.secondaryText = in.readString();
        // Any non-zero byte reads back as true.
        this.visible = in.readByte() != 0;
        this.hint = in.readString();
        // Intent's class loader is passed so that the Intent can be rebuilt from the Parcel.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
    }

    /**
     * Used by the framework to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UserEducationViewModel> CREATOR = new Parcelable.Creator<UserEducationViewModel>() {
        @Override
        public UserEducationViewModel createFromParcel(Parcel source) {
            return new UserEducationViewModel(source);
        }

        @Override
        public UserEducationViewModel[] newArray(int size) {
            return new UserEducationViewModel[size];
        }
    };
}
