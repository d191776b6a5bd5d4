/*
 * Holds the settings for a location picker as a mutable bean with no constructor. Each field stays
 * null or false until its setter is called, so callers must check object fields for null before
 * use. userLocation and location are kept as separate fields. The restricted name list, the tags
 * with an existing tag, the write scope and the input field code are stored as given, with no
 * check between them.
 */
package in.lansavik.android.core.models.viewmodel.location;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;

public class LocationPickerViewModel {
    private CodeName existingTag;
    private String writeScope;
    private boolean showSearchBar;
    private boolean pinNameMandatory;
    private VymoLocation userLocation;
    private VymoLocation location;
    private List<String> restrictedNameList;
    private String inputFieldCode;
    private List<CodeName> tags;

    public CodeName getExistingTag() {
        return existingTag;
    }

    public String getInputFieldCode() {
        return inputFieldCode;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public List<String> getRestrictedNameList() {
        return restrictedNameList;
    }

    public List<CodeName> getTags() {
        return tags;
    }

    public VymoLocation getUserLocation() {
        return userLocation;
    }

    public String getWriteScope() {
        return writeScope;
    }

    public boolean isPinNameMandatory() {
        return pinNameMandatory;
    }

    public boolean isShowSearchBar() {
        return showSearchBar;
    }

    public void setExistingTag(CodeName existingTag) {
        this.existingTag = existingTag;
    }

    public void setInputFieldCode(String inputFieldCode) {
        this.inputFieldCode = inputFieldCode;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setPinNameMandatory(boolean pinNameMandatory) {
        this.pinNameMandatory = pinNameMandatory;
    }

    /**
     * Keeps the list reference as passed, so changes the caller later makes to it are visible
     * through getRestrictedNameList.
     */
    public void setRestrictedNameList(List<String> restrictedNameList) {
        this.restrictedNameList = restrictedNameList;
    }

    public void setShowSearchBar(boolean showSearchBar) {
        this.showSearchBar = showSearchBar;
    }

    /**
     * The tag list is also kept by reference, not copied.
     */
    public void setTags(List<CodeName> tags) {
        this.tags = tags;
    }

    public void setUserLocation(VymoLocation userLocation) {
        this.userLocation = userLocation;
    }

    public void setWriteScope(String writeScope) {
        this.writeScope = writeScope;
    }
}
