/*
 * Error type that adds nothing to LoginError and passes the code and message straight to it.
 */
package in.lansavik.android.base.model.error;

import in.lansavik.android.base.model.login.LoginError;

public class VymoError extends LoginError {

  public VymoError(int errorCode, String msg) {
    super(errorCode, msg);
  }
}
