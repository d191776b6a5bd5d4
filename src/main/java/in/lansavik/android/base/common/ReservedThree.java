/*
 * Empty final class with no members, state or behavior.
 */
package in.lansavik.android.base.common;

public final class ReservedThree {

  }
