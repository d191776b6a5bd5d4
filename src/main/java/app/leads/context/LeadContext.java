/*
 * Holds referral leads keyed by code and answers evaluator lookups by reading an attribute from
 * one of them. get takes the lead code from the first extra argument, so the entry scan acts as a
 * keyed lookup. It returns null for a blank code, an unknown code or a missing attribute.
 */
package app.leads.context;

import android.text.TextUtils;

import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.core.eval.IContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadContext implements IContext {

    Map<String, Lead> map = new HashMap<>();

    public void put(String code, Lead lead) {
        map.put(code, lead);
    }

    public void remove(String code) {
        map.remove(code);
    }

    @Override
    public Object get(String s, String... strings) {
        String code = null;
        // Only the first extra argument is used as the lead code; any later ones are ignored.
        if (strings != null && strings[0] != null) {
            code = strings[0];
        }
        for (Map.Entry<String, Lead> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(code) && code.equals(entry.getKey())) {
                Object value = entry.getValue().get(s);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public List<String> getAllKeys() {
        return null;
    }

}
