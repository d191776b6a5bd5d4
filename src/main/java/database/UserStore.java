package database;

/**
 * The logged-in user's values, kept in the encrypted database apart from DatabasePrefs so that
 * clearing those leaves these.
 */
public class UserStore extends KeyValueStore {
    private static UserStore instance;

    private UserStore() {
        super("user_store");
    }

    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }
}
