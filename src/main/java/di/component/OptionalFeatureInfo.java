/*
 * Returns the Kotlin runtime version text, or null when that class is absent at runtime.
 */
package di.component;

public final class OptionalFeatureInfo {

    public static String describe() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ex) {
            return null;
        }
    }

}
