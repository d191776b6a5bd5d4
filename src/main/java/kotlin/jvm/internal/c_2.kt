/*
 * Declares a KDeclarationContainer subtype whose single method returns a Class.
 */
package kotlin.jvm.internal

public interface c_2 : kotlin.reflect.KDeclarationContainer {
    fun b(): Class<*>
}
