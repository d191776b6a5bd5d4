/*
 * A checked exception that carries only a message string.
 */
package in.lansavik.android.base.database;

public class DataBaseException extends Exception {

    public DataBaseException(String message) {
        super(message);
    }
}
