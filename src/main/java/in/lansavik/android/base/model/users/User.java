/*
 * Holds one user's profile data and also serves as an IContext, so its attribute values can be
 * looked up by key. Identity rests on code alone, since both equals and hashCode use only that
 * field. Two list getters guard against null: one stores a fresh list, and the other returns a
 * throwaway list. get reads plain keys from attributes and, when a key is missing, walks a dotted
 * key through JSON text stored in the attribute values; getInt rounds whatever get finds into an
 * int.
 */
package in.lansavik.android.base.model.users;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.users.FTUJMap;
import in.lansavik.android.core.models.users.Validate;
import in.lansavik.android.core.models.users.Verification;
import in.lansavik.core.eval.IContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonMapper;

public class User extends BaseResponse implements IContext {

    private boolean isAdmin;

    private String name;
    private String code;
    private String designation;
    private String role;
    private String phone;
    private String parent;
    private String vymoId;
    private String region;
    private String branch;

    private String restoreId;

    /**
     * Read through getFtujMap and written through setFtujItem; the two accessor names differ.
     */
    private FTUJMap ftuj_map;

    private int subordinateCount;

    private int userHierarchyCount;

    /**
     * Starts empty, but getSubordinates still re-creates it if setSubordinates(null) or field
     * mapping leaves it null.
     */
    private List<User> subordinates = new ArrayList<>();

    private String regionsLength;

    private RemoteInfo remoteInfo;

    private String type;

    private String description;

    private String language;

    private Date createdDate;

    private Verification verification;

    private List<String> authorisedGroupRegions;

    private Map<String, String> attributes;

    private String regionType;
    private List<String> regionHierarchy;

    private String manager;

    private AuthorizeUserPin userPin;

    private List<String> locationTagCodes;

    private Validate validated;

    private int locationSkipCount;

    @SerializedName("isTerritoryUser")
    @Expose
    private boolean isTerritoryUser;

    /**
     * A non-empty role wins over code. With name "N", role null and code "U12", the result is "N
     * (U12)"; with both missing, it is just "N".
     */
    public String getUserNameDisplayString() {
        if (getRole() != null && !getRole().isEmpty()) {
            return getName() + " (" + getRole() + ")";
        } else if (!TextUtils.isEmpty(getCode())) {
            return getName() + " (" + getCode() + ")";
        } else {
            return getName();
        }
    }

    public String getManager() {
        return this.manager;
    }

    public AuthorizeUserPin getUserPin() {
        return this.userPin;
    }

    public List<String> getAuthorisedGroupRegions() {
        // The fallback empty list is not stored, so items added to it are lost while the field is
        // null.
        return this.authorisedGroupRegions == null ? new ArrayList<String>() : this.authorisedGroupRegions;
    }

    public Verification getVerification() {
        return this.verification;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    public String getRegionsLength() {
        return regionsLength;
    }

    public String getCode() {
        return code;
    }

    public String getVymoId() {
        return vymoId;
    }

    public String getDesignation() {
        return designation;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getParent() {
        return this.parent;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public String getRole() {
        return this.role;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRegionsLength(String regionsLength) {
        this.regionsLength = regionsLength;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public boolean isAdmin() {
        return isAdmin;

    }

    /**
     * Stores the new list before returning it, so callers can add subordinates to the result and
     * see them on later calls.
     */
    public List<User> getSubordinates() {
        if (subordinates == null) {
            subordinates = new ArrayList<User>();
        }
        return subordinates;
    }

    public void setCode(String id) {
        this.code = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public void setSubordinates(List<User> subordinates) {
        this.subordinates = subordinates;
    }

    public void setVymoId(String vymoId) {
        this.vymoId = vymoId;
    }

    public boolean isTerritoryUser() {
        return isTerritoryUser;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionType() {
        return regionType;
    }

    public List<String> getRegionHierarchy() {
        return regionHierarchy;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public String getDescription() {
        return description;
    }

    public int getUserHierarchyCount() {
        return userHierarchyCount;
    }

    public void setUserHierarchyCount(int userHierarchyCount) {
        this.userHierarchyCount = userHierarchyCount;
    }

    public FTUJMap getFtujMap() {
        return ftuj_map;
    }

    public void setFtujItem(FTUJMap ftuj_map) {
        this.ftuj_map = ftuj_map;
    }

    @Override
    public int hashCode() {
        // Requires a non-null code, because equality also uses code alone and the two must agree
        // when Users sit in hash-based collections.
        return code.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof User)) {
            return false;
        }

        User user = (User) obj;

        // Only codes are compared: two Users with code "U7" but different names are equal. The
        // other object's code must be non-null.
        return user.getCode().equals(code);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    // Dotted keys walk nested JSON objects stored as attribute values
    @Override
    public Object get(String key, String... sub) {
        // With no attributes map, every key, dotted or not, yields null.
        if (attributes == null) return null;
        Object v = attributes.get(key);
        // A direct hit wins, so an attribute stored under the literal key "a.b" is returned before
        // any nested lookup is tried.
        if (v == null && key.contains(".")) {
            String[] keys = key.split("[.]");
            HashMap<String, ?> map = null;
            for (int k = 0; k < keys.length; k++) {
                String innerKey = keys[k];
                // Level 0 reads the raw attribute string. Later levels read from the map parsed
                // one level up and turn the value into text with "" +. Once map is null, every
                // remaining level yields null.
                String innerValue = k == 0 ? attributes.get(innerKey) : map == null ? null
                        : map.get(innerKey) == null ? null : "" + map.get(innerKey);
                // The last segment's text is the result. With attributes {"meta":
                // "{\"tier\":\"gold\"}"} and key "meta.tier", meta is parsed and "gold" is
                // returned.
                if (k == keys.length - 1) {
                    v = innerValue;
                    break;
                }
                Gson gson = JsonMapper.getInstance();

                // Each level before the last is parsed as a JSON object into a map that the next
                // segment reads from.
                map = gson.fromJson(innerValue, new TypeToken<HashMap<String, Object>>() {
                }.getType());
            }
        }
        return v;
    }

    public List<String> getLocationTagCodes() {
        return this.locationTagCodes;
    }

    public void setLocationTagCodes(List<String> locationTagCodes) {
        this.locationTagCodes = locationTagCodes;
    }

    public Validate getValidated() {
        return this.validated;
    }

    public int getInt(String key, String... sub) {
        // A missing value gives 0; otherwise the text is read as a double and rounded half up. So
        // "7" gives 7 and "2.5" gives 3, while text that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        Object o = this.get(key, sub);
        if (o != null) {
            return (int) Math.round(Double.parseDouble(o.toString()));
        }
        return 0;
    }

    public int getLocationSkipCount() {
        return this.locationSkipCount;
    }

    @Override
    public List<String> getAllKeys() {
        return null;
    }
}
