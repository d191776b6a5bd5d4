/*
 * Concrete MenuSectionItem that passes its two- or five-argument constructor straight to the
 * parent. It offers no constructor that takes a url.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class StandardMenuSectionItem extends MenuSectionItem {
	public StandardMenuSectionItem(String code, String name) {
		super(code, name);
	}

	public StandardMenuSectionItem(String code, String name,
			String startState, String prefName, Map<String, String> strings) {
		super(code, name, startState, prefName, strings);
	}
}
