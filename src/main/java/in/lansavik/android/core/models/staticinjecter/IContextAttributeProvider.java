package in.lansavik.android.core.models.staticinjecter;

import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.profile.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method has a default, so implementers override only the lookups they support. Unhandled
 * calls get null, an empty string or a new empty list.
 */
public interface IContextAttributeProvider<T> {

    /*
     * Returns the value for the given field name, or null if the name is not handled.
     */
    default Object get(T t, String name, String... inputFields) {
        return null;
    }

    default String getDateValue(String tag) {
        return "";
    }

    default List<ReferredContainerObject> getReferredContainerObjectsToPrefetch(String containerType, String conId) {
        // Each call builds a new mutable list, so callers may add to it without affecting other
        // callers.
        return new ArrayList<>();
    }

    default List<ReferredContainerObject> getReferredContainerObjectsToPrefetch(List<Card> cards) {
        return new ArrayList<>();
    }

    default String getPhoneNumberWithCountryCodeFromPhoneObjectOfLead(Phone phoneObject) {
        return "";
    }
}
