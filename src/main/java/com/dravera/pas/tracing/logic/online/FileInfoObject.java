/*
 * Immutable holder for one listing entry: a name, a type code and an attribute string, set once in
 * the constructor and only read afterwards.
 */
package com.dravera.pas.tracing.logic.online;

public class FileInfoObject {
	private final String _fileName;
	private final String _fileType;
	private final String _fileAttr;

	public FileInfoObject(String fileName, String fileType, String fileAttr) {
		_fileName = fileName;
		_fileType = fileType;
		_fileAttr = fileAttr;
	}

	public String getFileName() {
		return _fileName;
	}

	public String getFileType() {
		return _fileType;
	}

	public String getFileAttr() {
		return _fileAttr;
	}
}
