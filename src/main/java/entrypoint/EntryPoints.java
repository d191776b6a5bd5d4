package entrypoint;

import android.app.Application;
import android.content.Context;

import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.ResultSupplier;
import app.util.fn.ValueSupplier;
import dagger.hilt.android.internal.Contexts;
import util.components.ComponentHolders;

import java.lang.annotation.Annotation;

/** See {@link #get(Context, Class)}. */
public final class EntryPoints {

  /**
   * Returns an instance of the given entry point interface from the application held in
   * {@code appContext}.
   *
   * <p>The application must implement {@link NestedSupplier}. When its inner component is a
   * {@link ResultSupplier}, the entry point must be annotated with {@link EarlyEntryPoint} and is
   * taken from that component; otherwise the lookup is delegated to the application.
   */
  public static <T> T get(Context appContext, Class<T> entryPoint) {
      Application application = Contexts.getApplication(appContext);
      // The cast below depends on this check. When it fails, the exception names the actual
      // application class.
      Preconditions.checkState(
              application instanceof NestedSupplier,
              "Expected application to implement "
                      + "GeneratedComponentManagerHolder. Check that you're passing in an application "
                      + "context that uses Hilt. Application class found: %s",
              application.getClass());

      ValueSupplier holder = ((NestedSupplier) application).getInner();
      // A ResultSupplier component only serves entry points marked EarlyEntryPoint. Any other type
      // is rejected before the cast.
      if (holder instanceof ResultSupplier) {
          Preconditions.checkState(
              hasAnnotation(entryPoint, EarlyEntryPoint.class),
              "%s should be called with EntryPoints.get() rather than EarlyEntryPoints.get()",
              entryPoint.getCanonicalName());
          // Class.cast throws ClassCastException when a non-null result is not an instance of
          // entryPoint.
          return entryPoint.cast(((ResultSupplier) holder).getResult());
      }
      return ComponentHolders.unwrapComponent(application, entryPoint);
  }


  /** Returns true if {@code annotationType} is an annotation on {@code entryPoint}. */
  private static boolean hasAnnotation(
      Class<?> entryPoint, Class<? extends Annotation> annotationType) {
    // Only annotations on entryPoint itself match. EarlyEntryPoint is not @Inherited, so marking a
    // super-interface does not count. It needs RUNTIME retention to be seen here.
    Annotation[] annotations = entryPoint.getAnnotations();
    for (Annotation annotation : annotations) {
      if (annotation.annotationType().equals(annotationType)) {
        return true;
      }
    }
    return false;
  }

}
