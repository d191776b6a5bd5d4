/*
 * Marks a location as pinned and gives it an identity. Two pins match by code when this pin has
 * one, and otherwise by case-insensitive name plus scope type. hashCode follows the same split,
 * hashing either the code or the case-folded name. This lets pins work as keys in hash-based
 * collections.
 */
package in.lansavik.android.base.model.location;

import android.location.Location;

import in.lansavik.android.base.model.common.CodeName;

public class PinnedLocation extends VymoLocation {
  public static final String STATUS_ACTIVE = "ACTIVE";
  public static final String STATUS_DELETE = "INACTIVE";
  private String code;
  private String creatorUserCode;
  private String scopeType;
  private String status;
  private CodeName tag;
  private int version;

  public PinnedLocation(VymoLocation locationWithoutType) {
    // super runs first and leaves type at "generic". setType must follow it, or the object would
    // not read as pinned.
    super(locationWithoutType);
    setType(PINNED_LOCATION_TYPE);
  }

  public PinnedLocation(Location location) {
    super(location);
    setType(PINNED_LOCATION_TYPE);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof PinnedLocation)) {
      return false;
    }

    PinnedLocation pinnedLocation = (PinnedLocation) o;

    if (getCode() != null) {
      return getCode().equals(pinnedLocation.getCode());
    }

    // This is reached only when this pin has no code. getName must then be non-null, or the call
    // throws NullPointerException. Scope types match when both are null or both are equal.
    return getName().equalsIgnoreCase(pinnedLocation.getName())
           && (getScopeType() == null
               ? pinnedLocation.getScopeType() == null
               : getScopeType().equals(pinnedLocation.getScopeType()));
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
    // With no code, the name is hashed case-folded. "Home" and "HOME", which equals treats as the
    // same, therefore get the same hash.
    return code != null ? code.hashCode() : caseInsensitiveHash(getName());
  }

  private static int caseInsensitiveHash(String value) {
    int h = 0;
    for (int i = 0; i < value.length(); i++) {
      // Each char goes to upper case and then to lower case, the same folding equalsIgnoreCase
      // uses. For "ab", h becomes 97, then 31 * 97 + 98 = 3105.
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
