/*
 * Contract for serializable items that expose a code and name, plus lead, user-hierarchy, sort,
 * distance and free-form metadata accessors. Because it extends Serializable, implementations need
 * serializable fields for serialization to succeed.
 */
package in.lansavik.android.base.model.common;

import in.lansavik.android.base.model.leads.RemoteInfo;
import in.lansavik.android.base.model.location.VymoLocation;

import java.io.Serializable;
import java.util.Map;

public interface ICodeName extends Serializable {
    String getCode();
    String getName();
    RemoteInfo getRemoteInfo();
    VymoLocation getLeadVymoLocation();
    String getLeadDescription();

    String getUserHierarchyUserType();
    String getUserHierarchyUserDescription();
    public String getStartState() ;
    String getSortType();
    Integer getDistanceInteger();
    String getSort();
    Map<String, Object> getMetaObject();
}
