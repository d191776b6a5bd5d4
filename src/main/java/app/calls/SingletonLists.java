/*
 * Wraps one non-null value in a read-only one-element list.
 */
package app.calls;

import java.util.List;

public final class SingletonLists
{
  public static List singletonList(Object value)
  {
    return ImmutableLists.immutableListOf(new Object[]{value});
  }
}
