/*
 * Extends Function with an abstract read-only Int property named arity.
 */
package kotlin.jvm.internal

public interface i_2<out R> : Function<R> {
    public val arity: Int
}
