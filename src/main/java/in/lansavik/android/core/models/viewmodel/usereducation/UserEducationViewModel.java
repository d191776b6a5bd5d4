/*
 * Carries the content of one user-education screen: title, subtitle, body text, image resource id,
 * button text and the Intent the button launches, plus a flag that hides the skip image. It is
 * filled through setters after the no-argument constructor and can travel between Android
 * components as a Parcelable.
 */
package in.lansavik.android.core.models.viewmodel.usereducation;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class UserEducationViewModel implements Parcelable {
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
    private String title;
    private int imageResourceId;
    private String educationText;
    private String buttonText;
    /**
     * Defaults to false, so the skip image shows unless setHideSkipImageView(true) is called.
     */
    private boolean hideSkipImageView = false;
    private String subTitle;
    private Intent buttonIntent;

    public UserEducationViewModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, image id, education
     * text, button text, flag byte, subtitle, intent; a new field has to go into both methods at
     * the same position.
     */
    protected UserEducationViewModel(Parcel in) {
        this.title = in.readString();
        this.imageResourceId = in.readInt();
        this.educationText = in.readString();
        this.buttonText = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.hideSkipImageView = in.readByte() != 0;
        this.subTitle = in.readString();
        // The Intent is read with the class loader of Intent, pairing with the writeParcelable
        // call in writeToParcel.
        this.buttonIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Intent getButtonIntent() {
        return buttonIntent;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getEducationText() {
        return educationText;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideSkipImageView() {
        return hideSkipImageView;
    }

    public void setButtonIntent(Intent buttonIntent) {
        this.buttonIntent = buttonIntent;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setEducationText(String educationText) {
        this.educationText = educationText;
    }

    public void setHideSkipImageView(boolean enabled) {
        this.hideSkipImageView = enabled;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.imageResourceId);
        dest.writeString(this.educationText);
        dest.writeString(this.buttonText);
        dest.writeByte(this.hideSkipImageView ? (byte) 1 : (byte) 0);
        dest.writeString(this.subTitle);
        dest.writeParcelable(buttonIntent, flags);
    }
}
