/*
 * A VymoLocation marked with the pinned type and carrying a code, tag, status, version, creator
 * and scope type. Each constructor builds the base location first and then replaces the inherited
 * generic type with pinned. Equality and hashing use the code when this object has one, and
 * otherwise the name ignoring case together with the scope type.
 */
package in.lansavik.android.core.models.location;

import android.location.Location;

import in.lansavik.android.core.models.common.CodeName;

public class PinnedLocation extends VymoLocation {

  public static final String STATUS_ACTIVE = "ACTIVE";
  public static final String STATUS_DELETE = "INACTIVE";

  private String code;
  private CodeName tag;
  private String status;
  private int version;
  private String creatorUserCode;
  private String scopeType;


  /**
   * The base copy constructor does not carry over the name, so a pinned location made this way has
   * a null name until setName is called.
   */
  public PinnedLocation(VymoLocation vymoLocation) {
    super(vymoLocation);
    setType(PINNED_LOCATION_TYPE);
  }

  public PinnedLocation(Location loc, boolean isFromFakeLocationProvider) {
    super(loc, isFromFakeLocationProvider);
    setType(PINNED_LOCATION_TYPE);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof PinnedLocation) {
      PinnedLocation pinnedLocation = (PinnedLocation) obj;
      if (getCode() != null) {
        return getCode().equals(pinnedLocation.getCode());
      }
      // Reached when this object's code is null, whatever the other one holds; a null name on this
      // object throws NullPointerException here.
      return getName().equalsIgnoreCase(pinnedLocation.getName()) && (getScopeType() == null ? pinnedLocation.getScopeType() == null : getScopeType().equals(pinnedLocation.getScopeType()));

    }
    return false;
  }

  public String getCode() {
    return code;
  }

  public String getCreatorUserCode() {
    return creatorUserCode;
  }

  public String getScopeType() {
    return scopeType;
  }

  public String getStatus() {
    return status;
  }

  public CodeName getTag() {
    return tag;
  }

  public int getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // The hash uses the code when present, otherwise the name ignoring case. This matches the keys
    // used in equals.
    if (code != null) {
      return code.hashCode();
    }
    return caseInsensitiveHash(getName());
  }

  /**
   * Hashes like String.hashCode but on case-folded characters, so names equal under
   * equalsIgnoreCase share a hash: "Ab" gives 31*97+98 = 3105, the same as "ab"; a null name
   * throws NullPointerException.
   */
  private static int caseInsensitiveHash(String value) {
    int h = 0;
    for (int i = 0; i < value.length(); i++) {
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
    }
    return h;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCreatorUserCode(String creatorUserCode) {
    this.creatorUserCode = creatorUserCode;
  }

  public void setScopeType(String scopeType) {
    this.scopeType = scopeType;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTag(CodeName tag) {
    this.tag = tag;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
