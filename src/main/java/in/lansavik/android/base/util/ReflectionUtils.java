/*
 * Converts getter methods to property names and looks up setters by property name through
 * reflection.
 */
package in.lansavik.android.base.util;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static String getPropertyFromGetter (Method method) throws NoSuchMethodException {
        String methodName = method.getName();
        if(methodName.startsWith("is")) {
            // Lowercases only the first character after the prefix: isActive gives active and
            // getUserName gives userName; a name that is exactly is or get throws
            // StringIndexOutOfBoundsException.
            return methodName.substring(2, 3).toLowerCase() + methodName.substring(3);
        } else if(methodName.startsWith("get")) {
            return methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
        } else {
            throw new IllegalArgumentException("Invalid getter method: " + methodName + ", must start with get or is");
        }
    }

    public static Method getSetterMethod (Class target, String propertyName, Class<?>... paramClasses) throws NoSuchMethodException {
        // Capitalises the first letter, so userName finds setUserName; getMethod sees public
        // methods only.
        return target.getMethod("set"+propertyName.substring(0,1).toUpperCase()+propertyName.substring(1), paramClasses);
    }
}
