/*
 * Creates instances of a given class by calling ObjectInputStream's non-public static
 * newInstance(Class, Class) through reflection. The method is looked up once in the constructor
 * and reused on every call.
 */
package reflection.instantiator;

import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

public class ObjectInputStreamInstantiator<T> implements org.objenesis.instantiator.ObjectInstantiator<T> {

	private final Method method;
	private final Class<T> type;

	public ObjectInputStreamInstantiator(Class<T> type) {
		this.type = type;
		this.method = resolveNewInstanceMethod();
	}

	private static Method resolveNewInstanceMethod() {
		try {
			Method m = ObjectInputStream.class.getDeclaredMethod("newInstance", new Class[] {Class.class, Class.class});
			m.setAccessible(true);
			return m;
		} catch (RuntimeException | NoSuchMethodException e) {
			throw new ObjenesisException(e);
		}
	}

	@Override
	public T newInstance() {
		try {
			// The receiver is null because the method is static, and Object.class is the second
			// argument. Any failure, a failed cast included, is rethrown as ObjenesisException.
			return type.cast(this.method.invoke(null, type, Object.class));
		} catch (Exception e) {
			throw new ObjenesisException(e);
		}
	}
}
