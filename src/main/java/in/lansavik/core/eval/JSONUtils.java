/*
 * Provides one shared Jackson mapper that ignores unknown JSON properties on reading and tolerates
 * property-less objects on writing.
 */
package in.lansavik.core.eval;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class JSONUtils {

    /**
     * Configured once in the static block before any caller can obtain it.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    public static ObjectMapper mapper() {
        return mapper;
    }
}
