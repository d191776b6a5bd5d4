/*
 * Creates instances of a given class through ObjectStreamClass's non-public newInstance(Class,
 * long), passing the constructor id that getConstructorId returned for Object.class. Both lookups
 * run once, in the constructor, and any failure there is wrapped in ObjenesisException.
 */
package reflection.instantiator;

import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

public class ObjectStreamLongInstantiator<T> implements org.objenesis.instantiator.ObjectInstantiator<T> {

	private final Method method;
	private final Long constructorId;
	private final Class<T> type;

	public ObjectStreamLongInstantiator(Class<T> type) {
		this.type = type;
		this.method = resolveNewInstanceMethod();
		this.constructorId = resolveConstructorId();
	}

	/**
	 * If getConstructorId returns something other than a Long, the cast throws ClassCastException,
	 * which the RuntimeException branch wraps.
	 */
	private static Long resolveConstructorId() {
		try {
			Method m = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", new Class[] {Class.class});
			m.setAccessible(true);
			return (Long) m.invoke(null, Object.class);
		} catch (RuntimeException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			throw new ObjenesisException(e);
		}
	}

	private static Method resolveNewInstanceMethod() {
		try {
			Method m = ObjectStreamClass.class.getDeclaredMethod("newInstance", new Class[] {Class.class, long.class});
			m.setAccessible(true);
			return m;
		} catch (RuntimeException | NoSuchMethodException e) {
			throw new ObjenesisException(e);
		}
	}

	@Override
	public T newInstance() {
		try {
			// Reflection unboxes the cached Long to the long parameter on each call.
			return type.cast(this.method.invoke(null, type, this.constructorId));
		} catch (Exception e) {
			throw new ObjenesisException(e);
		}
	}
}
