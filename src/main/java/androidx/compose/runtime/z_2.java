/*
 * Every method here is a one-line static pass-through that hands its arguments unchanged to a0_2,
 * b0_2, c0_2, SnapshotStateKt__ProduceStateKt or SnapshotStateKt__SnapshotFlowKt and returns that
 * call's result as is. The class keeps no state of its own and needs no particular call order.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import g0.j0_2;
import g0.j1_2;
import g0.m1_2;
import g0.q0_2;

import app.flow.b_2;

/**
 * Static entry points that forward to the snapshot state helpers.
 */
public final class z_2 {
    public static final i0.c_2<g0.p_2> a() {
        return a0_2.b();
    }

    public static final <T> m1_2<T> b(bv.a_2<? extends T> calculation) {
        return a0_2.c(calculation);
    }

    public static final <T> m1_2<T> c(j1_2<T> policy, bv.a_2<? extends T> calculation) {
        return a0_2.d(policy, calculation);
    }

    public static final <T> SnapshotStateList<T> d() {
        return c0_2.a();
    }

    public static final <K, V> androidx.compose.runtime.snapshots.k_2<K, V> e() {
        return c0_2.b();
    }

    public static final <T> j0_2<T> f(T value, j1_2<T> policy) {
        return c0_2.c(value, policy);
    }

    /**
     * Raw-typed variant that also passes an int mask and an extra marker object straight to
     * c0_2.d, which decides how they are used.
     */
    public static j0_2 g(Object value, j1_2 policy, int mask, Object marker) {
        return c0_2.d(value, policy, mask, marker);
    }

    public static final <T> j1_2<T> h() {
        return b0_2.a();
    }

    /**
     * i and j make the same kind of call, except that j also passes a keys array along to the
     * produce-state helper.
     */
    public static final <T> m1_2<T> i(T initialValue,
            bv.p_2<? super q0_2<T>, ? super uu.a_2<? super qu.n_2>, ? extends Object> producer,
            a_2 composer, int changed) {
        return SnapshotStateKt__ProduceStateKt.a(initialValue, producer, composer, changed);
    }

    public static final <T> m1_2<T> j(T initialValue, Object[] keys,
            bv.p_2<? super q0_2<T>, ? super uu.a_2<? super qu.n_2>, ? extends Object> producer,
            a_2 composer, int changed) {
        return SnapshotStateKt__ProduceStateKt.b(initialValue, keys, producer, composer, changed);
    }

    public static final <T> j1_2<T> k() {
        return b0_2.b();
    }

    public static final <T> m1_2<T> l(T value, a_2 composer, int changed) {
        return c0_2.e(value, composer, changed);
    }

    /**
     * The block goes unevaluated to the snapshot-flow helper, and the b_2 it builds is returned as
     * is.
     */
    public static final <T> b_2<T> m(bv.a_2<? extends T> block) {
        return SnapshotStateKt__SnapshotFlowKt.c(block);
    }

    public static final <T> j1_2<T> n() {
        return b0_2.c();
    }
}
