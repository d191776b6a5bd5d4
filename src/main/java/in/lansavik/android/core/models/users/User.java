/*
 * Models a user from a network response, combining profile data, hierarchy data such as
 * subordinates and region hierarchy, onboarding flags and verification state. As an IContext it
 * offers a string-keyed lookup, get, which reads the attributes map and can follow dotted keys
 * into JSON text stored in attribute values. getInt builds on get to read rounded integers.
 * Identity rests on code alone, because equals and hashCode both use it. Many interface methods
 * return fixed null or false values.
 */
package in.lansavik.android.core.models.users;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.core.eval.IContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends BaseResponse implements IContext, ICodeName {
    private String vymoId;
    private String role;
    private String region;
    private String description;
    private String language;
    private String phone;
    private String designation;
    private String type;
    private String name;
    private String manager;
    private String code;
    private String regionType;
    private String parent;
    private boolean isAdmin;
    /**
     * Binds the field to the JSON key isTerritoryUser; Expose only matters if the Gson instance is
     * built to require it.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("isTerritoryUser")
    private boolean isTerritoryUser;
    private String restoreId;
    /**
     * Starts empty, but setSubordinates can store null, so getSubordinates puts back an empty
     * list.
     */
    private List<User> subordinates = new ArrayList<>();
    private RemoteInfo remoteInfo;
    private List<String> locationTagCodes;
    private Verification verification;
    private int subordinateCount;
    private int locationSkipCount;
    private List<String> roles;
    private Date createdDate;
    private Map<String, String> attributes;
    private List<String> regionHierarchy;
    private String regionsLength;
    private FTUJMap ftuj_map;
    private List<String> authorisedGroupRegions;
    private AuthorizeUserPin userPin;
    private String branch;
    private int userHierarchyCount;
    private Validate validated;


    /**
     * Compares codes only. It throws NullPointerException when the other user's code is null, and
     * returns false when only this code is null.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof User) && (((User) o).getCode().equals(code));
    }

    /**
     * Returns null rather than the attribute keys, so keys cannot be listed through this method.
     */
    @Override
    public List<String> getAllKeys() {
        return null;
    }

    /**
     * The params are ignored. For a dotted key, the first segment's attribute text is parsed as a
     * JSON object, and each later segment reads from the previous object. For example, "addr.city"
     * with addr holding {"city":"A"} yields "A".
     */
    @Override
    public Object get(String key, String... params) {
        if (this.attributes == null) {
            return null;
        }

        Object retValue = attributes.get(key);
        String attrName = key;

        // A direct entry wins over nesting. The key "a." splits into the single token "a", so it
        // returns the attribute "a".
        if ((retValue == null) && key.contains(".")) {
            int i = 0;
            HashMap<String, Object> intermediateMap = null;
            String nestedKey;
            String[] tokens = attrName.split("[.]", 0);

            for (String token : tokens) {
                if (i == 0) {
                    nestedKey = this.attributes.get(token);
                } else if (intermediateMap == null) {
                    return null;
                } else {
                    // A missing value stays null rather than becoming the text "null".
                    Object nestedValue = intermediateMap.get(token);
                    nestedKey = (nestedValue == null) ? null : "" + nestedValue;
                }
                ++i;

                // The value of the last segment is returned as text and is never parsed further.
                if (i == tokens.length) {
                    return nestedKey;
                }

                // Every value before the last is parsed into a map for the next segment; the
                // TypeToken carries the generic map type.
                intermediateMap = Gson.getInstance().fromJson(nestedKey, new TypeToken<HashMap<String, Object>>() {
                }.getType());
            }
        }

        return retValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVymoId() {
        return vymoId;
    }

    public String getRole() {
        return role;
    }

    public String getRegion() {
        return region;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getDesignation() {
        return designation;
    }

    public String getLanguage() {
        return language;
    }

    public String getManager() {
        return manager;
    }

    public String getType() {
        return type;
    }

    public String getRegionType() {
        return regionType;
    }

    public String getParent() {
        return parent;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isTerritoryUser() {
        return isTerritoryUser;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setVymoId(String vymoId) {
        this.vymoId = vymoId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AuthorizeUserPin getUserPin() {
        return userPin;
    }

    public List<String> getLocationTagCodes() {
        return locationTagCodes;
    }

    public void setLocationTagCodes(List<String> locationTagCodes) {
        this.locationTagCodes = locationTagCodes;
    }

    @Override
    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    /**
     * A null list is replaced with a stored empty one, so items added to the result stay on this
     * user.
     */
    public List<User> getSubordinates() {
        if (this.subordinates == null) {
            this.subordinates = new ArrayList<>();
        }

        return subordinates;
    }

    public void setSubordinates(List<User> subordinates) {
        this.subordinates = subordinates;
    }


    public Verification getVerification() {
        return verification;
    }

    public Validate getValidated() {
        return validated;
    }

    public int getLocationSkipCount() {
        return locationSkipCount;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Parses the value's text as a double and rounds it, so "4.5" gives 5. A missing value gives
     * 0, and non-numeric text throws NumberFormatException.
     */
    public int getInt(String attribute, String... items) {
        Object data = get(attribute, items);
        if (data != null) {
            return (int) Math.round(Double.parseDouble(data.toString()));
        }
        return 0;
    }

    @Override
    public String getStartState() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLeadDescription() {
        return null;
    }

    @Override
    public VymoLocation getLeadVymoLocation() {
        return null;
    }

    @Override
    public Map<String, Object> getMetaObject() {
        return null;
    }

    @Override
    public String getCode() {
        return code;
    }

    public List<String> getRegionHierarchy() {
        return regionHierarchy;
    }

    public String getRegionsLength() {
        return regionsLength;
    }

    @Override
    public Integer getDistanceInteger() {
        return null;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public String getSortType() {
        return null;
    }

    public FTUJMap getFtujMap() {
        return ftuj_map;
    }

    public void setFtujItem(FTUJMap ftuj_map) {
        this.ftuj_map = ftuj_map;
    }

    public void setRegionsLength(String regionsLength) {
        this.regionsLength = regionsLength;
    }

    /**
     * When the field is null, this returns a new empty list that is not stored, so changes to it
     * do not reach this user.
     */
    public List<String> getAuthorisedGroupRegions() {
        return (authorisedGroupRegions == null) ? new ArrayList<String>() : this.authorisedGroupRegions;
    }

    @Override
    public String getUserHierarchyUserDescription() {
        return null;
    }

    @Override
    public String getUserHierarchyUserType() {
        return null;
    }

    public int getUserHierarchyCount() {
        return userHierarchyCount;
    }

    public void setUserHierarchyCount(int userHierarchyCount) {
        this.userHierarchyCount = userHierarchyCount;
    }

    /**
     * The role goes in parentheses when present. Otherwise the code is used, and the bare name
     * when the code is also empty. For example, name "N", empty role and code "U1" give "N (U1)".
     */
    public String getUserNameDisplayString() {
        if (getRole() == null || getRole().isEmpty()) {
            if (!TextUtils.isEmpty(getCode())) {
                return getName() + " (" + getCode() + ")";
            } else {
                return getName();
            }
        } else {
            return getName() + " (" + getRole() + ")";
        }
    }

    /**
     * Matches equals by hashing code alone; throws NullPointerException when code is null.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
