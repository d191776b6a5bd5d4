package database;

/**
 * Values kept in their own table of the encrypted database, apart from the preference tables that
 * logout clears.
 */
public class SecureStorage extends KeyValueStore {
    private static SecureStorage instance;

    private SecureStorage() {
        super("secure_storage");
    }

    public static synchronized SecureStorage getInstance() {
        if (instance == null) {
            instance = new SecureStorage();
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }
}
