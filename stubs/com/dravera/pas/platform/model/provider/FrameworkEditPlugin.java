// Stand-in for the host's framework edit plug-in: the labels of the model's features.
package com.dravera.pas.platform.model.provider;

import java.util.Map;

public class FrameworkEditPlugin {

	public static final FrameworkEditPlugin INSTANCE = new FrameworkEditPlugin();

	private static final Map<String, String> LABELS = Map.of(
			"_UI_PObject_lastModificationDate_feature", "Last Modification Date",
			"_UI_PVersionObject_author_feature", "Author");

	public String getString(String key, boolean translate) {
		return LABELS.getOrDefault(key, key);
	}
}
