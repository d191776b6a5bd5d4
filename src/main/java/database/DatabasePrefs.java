package database;

/**
 * The app's preference values, kept in the encrypted database.
 */
public class DatabasePrefs extends KeyValueStore {
    private static DatabasePrefs instance;

    private DatabasePrefs() {
        super("preferences");
    }

    public static synchronized DatabasePrefs getInstance() {
        if (instance == null) {
            instance = new DatabasePrefs();
        }
        return instance;
    }
}
