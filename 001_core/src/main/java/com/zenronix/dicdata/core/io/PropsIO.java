/*
 * Reads and writes java.util.Properties files. readProps returns an empty Properties when the file
 * is missing or cannot be loaded, and getProperty re-reads the file on every call. The
 * two-argument getProperty defaults to an empty string. writeProps creates missing parent
 * directories and the file, then stores the entries under a header comment holding the current
 * formatted date-time. Its errors are printed rather than thrown.
 */
package com.zenronix.dicdata.core.io;

import com.zenronix.dicdata.core.util.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

public class PropsIO {
	public static Properties readProps(File file) {
		Properties prop = new Properties();
		if (null != file && file.exists() && file.isFile()) {
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				prop.load(input);
			} catch (Exception e) {
			} finally {
				if (null != input) {
					try {
						input.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return prop;
	}

	public static String getProperty(File file, String key, String def) {
		Properties props = readProps(file);
		return props.getProperty(key, def);
	}

	public static String getProperty(File file, String key) {
		return getProperty(file, key, "");
	}

	public static void writeProps(Properties props, File file) {
		OutputStream output = null;
		try {
			// A path that exists but is a directory also takes this branch, so creating the output
			// stream then fails and is printed.
			if (!file.exists() || !file.isFile()) {
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			}
			output = new FileOutputStream(file);
			props.store(output, DateFormat.formatDateTimeString(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
