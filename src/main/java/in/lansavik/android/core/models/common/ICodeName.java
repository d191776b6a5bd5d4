/*
 * Read contract for code-and-name items, covering lead, user-hierarchy, sort and location views.
 * It extends Serializable, so Java serialization of an implementer fails unless all of its
 * non-transient fields are serializable too.
 */
package in.lansavik.android.core.models.common;

import in.lansavik.android.core.models.leads.RemoteInfo;
import in.lansavik.android.core.models.location.VymoLocation;

import java.io.Serializable;
import java.util.Map;

public interface ICodeName extends Serializable {
    String getCode();

    Integer getDistanceInteger();

    String getLeadDescription();

    VymoLocation getLeadVymoLocation();

    Map<String, Object> getMetaObject();

    String getName();

    RemoteInfo getRemoteInfo();

    String getSort();

    String getSortType();

    String getStartState();

    String getUserHierarchyUserDescription();

    String getUserHierarchyUserType();
    
    boolean isDisabled();
}
