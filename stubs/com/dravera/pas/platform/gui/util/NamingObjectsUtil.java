// Stand-in for the host's naming helper: a new name for a pasted object whose name is taken.
package com.dravera.pas.platform.gui.util;

import com.dravera.pas.platform.model.Project;

import java.util.function.BiFunction;

public class NamingObjectsUtil {

	/**
	 * The first of name_1 .. name_maxTries that the function accepts as unique for the object
	 * type, or the name itself when none is.
	 */
	public static String getNewNameForConflictingNamedObj(Project target, BiFunction<String, String, Boolean> isNewNameUnique,
			String name, String objectType, int maxTries) {
		for (int i = 1; i <= maxTries; i++) {
			String candidate = name + "_" + i;
			if (isNewNameUnique.apply(candidate, objectType)) {
				return candidate;
			}
		}
		return name;
	}
}
