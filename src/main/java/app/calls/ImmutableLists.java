/*
 * Copies an array into a new list and returns it wrapped as unmodifiable, so callers can't change
 * the copy.
 */
package app.calls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists
{
  public static List immutableListOf(Object[] values)
  {
    ArrayList list = new ArrayList(values.length);
    int i = 0;
    int length = values.length;
    while (i < length)
    {
      Object value = values[i];
      // A null element throws NullPointerException, so the result never holds null.
      Objects.requireNonNull(value);
      list.add(value);
      i++;
    }
    return Collections.unmodifiableList(list);
  }
}
