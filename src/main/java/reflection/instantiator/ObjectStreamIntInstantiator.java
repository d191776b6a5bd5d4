/*
 * Creates instances of a given class through ObjectStreamClass's non-public newInstance(Class,
 * int), passing the constructor id that getConstructorId returns for Object.class. Both reflective
 * lookups run once, in the constructor. A missing method or id therefore fails construction with
 * ObjenesisException, not the first newInstance() call.
 */
package reflection.instantiator;

import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

public class ObjectStreamIntInstantiator<T> implements org.objenesis.instantiator.ObjectInstantiator<T> {

	private final Method method;
	private final Integer constructorId;
	private final Class<T> type;

	public ObjectStreamIntInstantiator(Class<T> type) {
		this.type = type;
		this.method = resolveNewInstanceMethod();
		this.constructorId = resolveConstructorId();
	}

	/**
	 * The id is read once, for Object.class, and reused on every newInstance() call. A non-Integer result
	 * throws ClassCastException, which is wrapped in ObjenesisException.
	 */
	private static Integer resolveConstructorId() {
		try {
			Method m = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", new Class[] {Class.class});
			m.setAccessible(true);
			return (Integer) m.invoke(null, Object.class);
		} catch (RuntimeException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			throw new ObjenesisException(e);
		}
	}

	/**
	 * The int parameter type must match the Integer id, which reflection unboxes on each invoke.
	 */
	private static Method resolveNewInstanceMethod() {
		try {
			Method m = ObjectStreamClass.class.getDeclaredMethod("newInstance", new Class[] {Class.class, int.class});
			m.setAccessible(true);
			return m;
		} catch (RuntimeException | NoSuchMethodException e) {
			throw new ObjenesisException(e);
		}
	}

	@Override
	public T newInstance() {
		try {
			// An exception thrown inside the target method arrives as InvocationTargetException
			// and is wrapped like any other.
			return type.cast(this.method.invoke(null, type, this.constructorId));
		} catch (Exception e) {
			throw new ObjenesisException(e);
		}
	}
}
