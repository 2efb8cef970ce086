// Stand-in for the host's utilities: directory removal and date display.
package com.dravera.pas.platform.core.utils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class Utils {

	public static boolean removeDirectory(String path) {
		try {
			FileUtils.deleteDirectory(new File(path));
			return true;
		} catch (IOException e) {
			ExceptionLogger.logException(e);
			return false;
		}
	}

	public static String formatDate(Date date) {
		return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
	}
}
