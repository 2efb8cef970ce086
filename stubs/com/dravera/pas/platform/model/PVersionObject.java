// Stand-in for the host's versioned model object: last change date and author.
package com.dravera.pas.platform.model;

import java.util.Date;

public abstract class PVersionObject {

	private Date _lastModificationDate = new Date();
	private String _author;

	public Date getLastModificationDate() {
		return _lastModificationDate;
	}

	public String getAuthor() {
		return _author;
	}

	public void setAuthor(String author) {
		_author = author;
		_lastModificationDate = new Date();
	}
}
