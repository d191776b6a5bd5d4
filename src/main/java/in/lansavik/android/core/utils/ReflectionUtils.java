/*
 * Turns getter names into property names and finds a class's public setter for a property name.
 */
package in.lansavik.android.core.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static String getPropertyFromGetter(Method getterMethod)
            throws NoSuchMethodException {
        String name = getterMethod.getName();
        if(name.startsWith("is")) {
            // "isActive" gives "active". A name of just "is" throws
            // StringIndexOutOfBoundsException here.
            return name.substring(2, 3).toLowerCase() + name.substring(3);
        } else if(name.startsWith("get")) {
            // "getName" gives "name". A name of just "get" throws StringIndexOutOfBoundsException.
            return name.substring(3, 4).toLowerCase() + name.substring(4);
        }

        throw new IllegalArgumentException("Invalid getter method: " + name + ", must start with get or is");
    }

    public static Method getSetterMethod(Class c, String propertyName, Class<?>...parameterTypes)
            throws NoSuchMethodException {
        // "count" gives "setCount". An empty name throws here, and getMethod throws
        // NoSuchMethodException when no public setter with these parameter types exists.
        String setterMethod = "set" + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
        return c.getMethod(setterMethod, parameterTypes);
    }
}
