/*
 * General code-and-name item that implements ICodeName and Android's Parcelable. Identity rests on
 * code alone, through equals and hashCode, and toString shows the name. Optional extras
 * (description, type, sort data, meta, remote info, start state, distance, location) come in
 * through the different constructors or the setters. Only six string fields survive parceling, in
 * a fixed order that writeToParcel and the Parcel constructor share.
 */
package in.lansavik.android.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class CodeName implements ICodeName, Parcelable {
    /**
     * Parcelable contract: createFromParcel rebuilds an instance through the protected Parcel
     * constructor, and newArray makes a typed array of the given size.
     */
    public static final Creator<CodeName> CREATOR = new Creator<CodeName>() {
        @Override
        public CodeName createFromParcel(Parcel in) {
            return new CodeName(in);
        }

        @Override
        public CodeName[] newArray(int size) {
            return new CodeName[size];
        }
    };
    private String description;
    private String code;
    private String name;
    private String type;
    private String sort;

    /**
     * The annotation fixes the JSON key as sortType, whatever naming policy the Gson instance
     * uses.
     */
    @SerializedName("sortType")
    private String sortType;
    
    private boolean disabled;

    /**
     * Stays null until addMetaItem or setMeta runs, and getMetaObject returns it as is, so callers
     * can see null.
     */
    private Map<String, Object> meta;

    private RemoteInfo remoteInfo;
    
    private String startState;

    /**
     * Boxed, so it can be null when no distance is set. Unboxing a null here throws
     * NullPointerException.
     */
    private Integer distanceInteger;

    private VymoLocation leadVymoLocation;

    public CodeName() {
    }

    public CodeName(String code, String name) {
        this(code, name, null);
    }

    public CodeName(String code, String name, String type) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    public CodeName(String code, String name, String type, String description) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.description = description;
    }
    
    public CodeName(String code, String name, String type, RemoteInfo remoteInfo) {
        this(code, name, type);
        this.remoteInfo = remoteInfo;
    }
    
    /**
     * Leaves type null, so getType and getUserHierarchyUserType return null for items built this
     * way.
     */
    public CodeName(String code, String name, String description, String startState, Integer distanceInteger, VymoLocation leadVymoLocation) {
        this.description = description;
        this.code = code;
        this.name = name;
        this.startState = startState;
        this.distanceInteger = distanceInteger;
        this.leadVymoLocation = leadVymoLocation;
    }

    /**
     * Creates a HashMap on first use. A repeated key overwrites the earlier value: adding (k,1)
     * and then (k,2) leaves k mapped to 2.
     */
    public void addMetaItem(String key, Object value) {
        if (meta == null) {
            meta = new HashMap<String, Object>();
        }

        meta.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Objects are equal when their codes match, whatever their names or other fields. If the other
     * object's code is null, calling equals on it throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CodeName && ((CodeName) o).getCode().equals(code);
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Integer getDistanceInteger() {
        return distanceInteger;
    }

    /**
     * Returns description, as getDescription and getUserHierarchyUserDescription do, so all three
     * read one field.
     */
    @Override
    public String getLeadDescription() {
        return description;
    }

    @Override
    public VymoLocation getLeadVymoLocation() {
        return leadVymoLocation;
    }

    @Override
    public Map<String, Object> getMetaObject() {
        return meta;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    @Override
    public String getSort() {
        return sort;
    }

    @Override
    public String getSortType() {
        return sortType;
    }

    @Override
    public String getStartState() {
        return startState;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUserHierarchyUserDescription() {
        return description;
    }

    @Override
    public String getUserHierarchyUserType() {
        return type;
    }

    /**
     * Matches equals because both use only code. A null code throws NullPointerException here, so
     * such an item cannot serve as a hash key.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Writes only code, name, type, startState, sortType and sort. Description, disabled, meta,
     * remoteInfo, distance and location are lost across a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(startState);
        dest.writeString(sortType);
        dest.writeString(sort);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping one side shifts the values, so
     * for example the name would land in code.
     */
    protected CodeName(Parcel in) {
        code = in.readString();
        name = in.readString();
        type = in.readString();
        startState = in.readString();
        sortType = in.readString();
        sort = in.readString();
    }
}
