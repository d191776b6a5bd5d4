/*
 * Top of a menu tree: a list of Section objects, each of which holds MenuSectionItem entries.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class Menu {

	private List<Section> sections;

	public List<Section> getSections() {
		return sections;
	}
}
