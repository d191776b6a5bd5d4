/*
 * Holds display data for one list row: a circle colour, an initial and its text colour, a
 * description, a status flag and an image resource id. equals and hashCode both use all six
 * fields.
 */
package in.lansavik.android.core.models.viewmodel;

import android.graphics.Color;

import java.util.Objects;

public class LeftItemModel {
    private int circularIvColor;
    private String description;
    private String nameInitial;
    private boolean status;
    private int subTypeIvResourceId;
    /**
     * Defaults to Color.WHITE; this value counts in equals and hashCode even when the setter is
     * never called.
     */
    private int initialTextColor = Color.WHITE;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;

        // Using instanceof rather than a class check lets a subclass instance equal a plain
        // LeftItemModel with the same six fields.
        if (!(obj instanceof LeftItemModel)) return false;

        LeftItemModel model = (LeftItemModel) obj;

        boolean flag = true;

        // The four primitive fields are checked first and return false at once on any mismatch;
        // the two strings follow with Objects.equals, which treats two nulls as equal.
        if (this.circularIvColor != model.circularIvColor || this.subTypeIvResourceId != model.subTypeIvResourceId
                || status != model.status || initialTextColor != model.initialTextColor) return false;

        flag &= Objects.equals(this.nameInitial, model.nameInitial);
        flag &= Objects.equals(this.description, model.description);

        return flag;
    }

    public int getCircularIvColor() {
        return circularIvColor;
    }


    public String getDescription() {
        return description;
    }

    public int getInitialTextColor() {
        return initialTextColor;
    }

    public String getNameInitial() {
        return nameInitial;
    }

    public int getSubTypeIvResourceId() {
        return subTypeIvResourceId;
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields equals compares; a field added to one but not the other
        // breaks the rule that equal objects give equal hashes.
        return Objects.hash(circularIvColor, nameInitial, subTypeIvResourceId, description, status, initialTextColor);
    }

    public boolean isStatus() {
        return status;
    }

    public void setCircularIvColor(int circularIvColor) {
        this.circularIvColor = circularIvColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInitialTextColor(int initialTextColor) {
        this.initialTextColor = initialTextColor;
    }

    public void setNameInitial(String nameInitial) {
        this.nameInitial = nameInitial;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSubTypeIvResourceId(int subTypeIvResourceId) {
        this.subTypeIvResourceId = subTypeIvResourceId;
    }
}
