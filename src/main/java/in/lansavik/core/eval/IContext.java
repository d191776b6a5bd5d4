package in.lansavik.core.eval;

import java.util.List;

/**
 * Interface for a context here can be VO's data, task data, attendee data, etc
 * It returns the selected data from the context
 */
public interface IContext {

    /**
     * @param key varible name
     */
    Object get(String key, String... params);

    /**
     * ResultContext.initialise copies every key listed here; null or empty means nothing is
     * copied.
     */
    List<String> getAllKeys();

}
