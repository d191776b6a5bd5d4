package in.lansavik.android.base.inputfields;

import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A lead or user passes when, for every filter key, its attribute value equals one of that key's
 * values, ignoring case. A missing attribute fails that key.
 */
public class SelectionUtil {

	/**
	 * Appends matches to list without clearing it first.
	 */
	public static void addMatchingLeads(Map<String, Set<String>> filter, List<Lead> allLeads, ArrayList<ICodeName> list) {
		for (Lead lead : allLeads) {
			if (filterLead(filter, lead) != null) {
				list.add(lead);
			}
		}
	}

	public static void addMatchingUsers(Map<String, Set<String>> filter, List<User> allUsers, ArrayList<ICodeName> list) {
		for (User user : allUsers) {
			if (filterUser(filter, user) != null) {
				list.add(user);
			}
		}
	}

	/**
	 * A null filter passes every lead, and an empty filter passes too because 0 equals 0. Example:
	 * {city:[Pune, Delhi], tier:[A]} against city "pune", tier "B" meets 1 of 2 conditions, so it
	 * returns null.
	 */
	public static ICodeName filterLead(Map<String, Set<String>> filter, Lead lead) {

		if (filter != null) {
			// Only those which have all conditions satisfied must be added
			int numConditionSatisfied = 0;
			// O - 1 - S (attribute, in, lov)
			for (Map.Entry<String, Set<String>> attr : filter.entrySet()) {
				if (attr != null) {
					Set<String> lov = filter.get(attr.getKey());
					Map<String, String> inputMap = lead.getInputsMap();
					if (inputMap.get(attr.getKey()) != null) {
						String attrValue = inputMap.get(attr.getKey());
						for (String filterValue : lov) {
							if (attrValue.equalsIgnoreCase(filterValue)) {
								numConditionSatisfied++;
								break;
							}
						}
					}
				}
			}
			if (numConditionSatisfied == filter.size()) { return lead; }
			// Filter applied and this lead does not successfully pass
			return null;
		} else {
			// No filter applied, lead passes.
			return lead;
		}
	}

	/**
	 * Same rules as filterLead, checked against the user's attributes.
	 */
	public static ICodeName filterUser(Map<String, Set<String>> filter, User user) {
		if (filter != null) {
			// Only those which have all conditions satisfied must be added
			int numConditionSatisfied = 0;
			// O - 1 - S (attribute, in, lov)
			for (Map.Entry<String, Set<String>> attr : filter.entrySet()) {
				if (attr != null) {
					Set<String> lov = filter.get(attr.getKey());
					Map<String, String> inputMap = user.getAttributes();
					if (inputMap.get(attr.getKey()) != null) {
						String attrValue = inputMap.get(attr.getKey());
						for (String filterValue : lov) {
							if (attrValue.equalsIgnoreCase(filterValue)) {
								numConditionSatisfied++;
								break;
							}
						}
					}
				}
			}
			if (numConditionSatisfied == filter.size()) { return user; }
			// Filter applied and this user does not successfully pass
			return null;
		} else {
			// No filter applied, user passes.
			return user;
		}
	}
}
