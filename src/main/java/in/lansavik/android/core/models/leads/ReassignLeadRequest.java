/*
 * Request body naming a list of lead codes, a target user and an assign flag, each fixed when the
 * request is constructed.
 */
package in.lansavik.android.core.models.leads;

import in.lansavik.android.core.models.users.User;

import java.util.List;

public class ReassignLeadRequest {
  private List<String> codes;
  private User user;
  /**
   * Boxed, so it can be null when the caller passes null.
   */
  private Boolean assign;

  /**
   * Stores the list and user by reference, so later changes to the caller's list show up in the
   * request.
   */
  public ReassignLeadRequest(List<String> codes, User user, Boolean assign) {
    this.codes = codes;
    this.user = user;
    this.assign = assign;
  }

  public Boolean getAssign() {
    return assign;
  }

  public List<String> getCodes() {
    return codes;
  }

  public User getUser() {
    return user;
  }
}
