// Stand-in for the host's project model object: a named project and its children (trace root,
// deployment targets).
package com.dravera.pas.platform.model;

import java.util.ArrayList;
import java.util.List;

public class Project {

	private final String _name;
	private final List<Object> _children = new ArrayList<>();

	public Project(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public List<Object> getChildren() {
		return _children;
	}
}
