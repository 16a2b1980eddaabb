package com.zenronix.dicdata.core.util.config;

import com.zenronix.dicdata.core.io.PropsIO;
import com.zenronix.dicdata.core.util.PathUtil;

import java.io.File;

/**
 * The settings in APP_HOME/config/config.properties, read anew on every call.
 */
public class ConfigLoader {

	public static final String CONFIG_FILE = "config.properties";

	/**
	 * Null when the key is absent.
	 */
	public static String getProperty(String key) {
		return getProperty(key, null);
	}

	public static String getProperty(String key, String def) {
		return PropsIO.getProperty(new File(PathUtil.getConfDir(), CONFIG_FILE), key, def);
	}
}
