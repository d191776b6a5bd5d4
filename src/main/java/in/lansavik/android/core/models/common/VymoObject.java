/*
 * Holds one record: a raw attribute map with Object values plus code, name, state, module and tier
 * strings. getAttribute serves string attributes from a second map. That map is built from the raw
 * map on the first call and reused afterwards, so a later setAttributes does not change what
 * getAttribute returns. getAttributeByCode reads the raw map directly and turns any non-null value
 * into a string.
 */
package in.lansavik.android.core.models.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VymoObject {

	private Map<String, Object> attributes;
	private Map<String, String> voModule;
	private Map<String, Object> referral;
	private String code;
	private String name;
	private String state;
	private String startState;
	private String moduleCode;
	private String tierCode;
	private Map<String, String> derivedAttributes;
	private String description;
	private String primaryKeys;
	private String TAG  ="VymoObject";

	/**
	 * Copies only values that are Strings and logs every other key under TAG. It expects
	 * derivedAttributes to exist already, which getAttribute ensures before calling it.
	 */
	private void createDerivedAttributes() {
		if (this.attributes != null) {
			for (String key : this.attributes.keySet()) {
				if (this.attributes.get(key) instanceof String) 
				{
					derivedAttributes.put(key, this.attributes.get(key)
							.toString());
				} else {
					Log.e(TAG,
							"Value is wrong in inputs_map for key " + key
							+ " value is " + this.attributes.get(key));
				}
			}
		}
	}

	/**
	 * The map is built lazily, once; a null raw map leaves it empty, so every lookup returns null.
	 */
	public String getAttribute(String attributeName) {
		if (derivedAttributes == null) {
			derivedAttributes = new HashMap<>();
			createDerivedAttributes();
		}
		return derivedAttributes.get(attributeName);
	}
	/**
	 * Unlike getAttribute, this converts non-string values too: an Integer 5 gives "5" here but
	 * null from getAttribute.
	 */
	public String getAttributeByCode(String code) {
		String attr = null;
		if(attributes != null && attributes.get(code) != null) {
			attr = String.valueOf(attributes.get(code));
		}
		return attr;
	}
	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public String getName() {
		return name;
	}

	public String getPrimaryKeys() {
		return primaryKeys;
	}

	public Map<String, Object> getReferral() {
		return referral;
	}

	public String getStartState() {
		return startState;
	}

	public String getState() {
		return state;
	}

	public String getTierCode() {
		return tierCode;
	}

	public Map<String, String> getVoModule() {
		return voModule;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartState(String startState) {
		this.startState = startState;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTierCode(String tierCode) {
		this.tierCode = tierCode;
	}

}
