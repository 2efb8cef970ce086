// Stand-in for the host's file manager: copies a file or a whole folder.
package com.dravera.pas.platform.core.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileDirectoryManager {
	public static void copyFileOrDir(File src, File dst) throws IOException {
		if (src.isDirectory()) {
			FileUtils.copyDirectory(src, dst);
		} else {
			FileUtils.copyFile(src, dst);
		}
	}
}
