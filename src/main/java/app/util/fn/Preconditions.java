/*
 * Static checks that throw on a bad argument or state. The null checks return their argument so
 * they can be used inline, and checkState formats its message only on failure; for example,
 * (false, "size %d", 3) throws "size 3".
 */
package app.util.fn;

public final class Preconditions {

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

}
