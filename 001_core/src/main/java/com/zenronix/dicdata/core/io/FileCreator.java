/*
 * Ensures a file exists by creating missing parent directories and then an empty file. An existing
 * regular file is left untouched, and errors are ignored.
 */
package com.zenronix.dicdata.core.io;

import java.io.File;

public class FileCreator {
	public static void fileCreator(File file) {
		try {
			if (null != file) {
				FileCreator.dirCreator(file.getParentFile());
				if (!(file.exists() && file.isFile())) {
					file.createNewFile();
				}
			}
		} catch (Exception e) {
		}
	}

	public static void dirCreator(File dir) {
		if (null != dir) {
			if (!(dir.exists() && dir.isDirectory())) {
				dir.mkdirs();
			}
		}
	}
}
