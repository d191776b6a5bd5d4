/*
 * Unchecked generic cast; a wrong type only fails later, where the value is used.
 */
package app.util.fn;

public final class UncheckedCasts {

    @SuppressWarnings({"unchecked", "raw"})
    public static <T> T cast(Object object) {
        return (T) object;
    }

}
