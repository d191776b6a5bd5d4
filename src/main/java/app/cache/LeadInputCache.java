/*
 * Fills the keyed-set cache from a list of leads, so each input code maps to the distinct values
 * seen across those leads. A lead with no inputs borrows the inputs of the referral lead cached
 * under its own code. The key "__vos", in any letter case, acts on the whole cache: reading it
 * unions every set, and removing it clears everything.
 */
package app.cache;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.leads.Lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LeadInputCache extends KeyedSetCache {

    /**
     * A non-empty inputs map is returned as given; otherwise the cached referral's inputs are
     * tried, and the final fallback to an empty map lets load iterate without a null check.
     */
    private Map<String, String> resolveInputs(Lead lead, Map<String, String> inputs) {
        if (Util.isMapEmpty(inputs)) {
            Lead referralLead = Util.getReferralsFromCacheByCode(lead.getCode());
            if (referralLead != null && !Util.isMapEmpty(referralLead.getInputsMap())) {
                inputs = referralLead.getInputsMap();
            }
        }
        if (inputs == null) {
            inputs = new HashMap<>();
        }
        return inputs;
    }


    @Override
    public Set<String> getValues(String key) {
        // When the cache is empty the union branch is skipped, and the base lookup returns null or
        // whatever is stored under that key.
        if ("__vos".equalsIgnoreCase(key) && !Util.isMapEmpty(cache)) {
            Set<String> values = new HashSet<>();
            cache.values().forEach(values::addAll);
            return values;
        }
        return super.getValues(key);
    }

    @Override
    public void remove(String key) {
        if ("__vos".equalsIgnoreCase(key)) {
            super.clear();
        } else super.remove(key);
    }

    @Override
    public void load(String key, Object value, String type) {
        for (Lead lead : (ArrayList<Lead>) value) {
            Map<String, String> inputsMap = lead.getInputsMap();
            inputsMap = resolveInputs(lead, inputsMap);
            for (String inputKey : inputsMap.keySet()) {
                addValue(inputKey, inputsMap.get(inputKey));
            }
        }
    }
}
