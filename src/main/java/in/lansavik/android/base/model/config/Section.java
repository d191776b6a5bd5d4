/*
 * One named group of menu entries inside Menu. Only the name can be replaced after creation.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class Section {

	private String name;
	private List<MenuSectionItem> sectionItems;

	public String getName() {
		return name;
	}

	public List<MenuSectionItem> getSectionItems() {
		return sectionItems;
	}

	public void setName(String name) {
		this.name = name;
	}
}
