package com.zenronix.dicdata.core.util.format;

public class StringFormat {

	/**
	 * Turns backslashes into '/' and folds each run of '/' into one, so "a\\b//c" gives "a/b/c".
	 */
	public static String separatorFormat(String path) {
		return path.replace('\\', '/').replaceAll("/+", "/");
	}
}
