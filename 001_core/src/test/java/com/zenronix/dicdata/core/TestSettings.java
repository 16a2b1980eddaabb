/*
 * Builds a fresh properties file on each call, so keys from an earlier call do not survive. The
 * jdbc settings always start from the local test database, and each extra pair either overrides a
 * key or, when its value is null, removes it.
 */
package com.zenronix.dicdata.core;

import com.zenronix.dicdata.core.io.PropsIO;
import com.zenronix.dicdata.core.util.PathUtil;
import com.zenronix.dicdata.core.util.config.ConfigLoader;

import java.io.File;
import java.util.Properties;

/**
 * Writes APP_HOME/config/config.properties for a test: the MariaDB that .ci/run starts, and the
 * keys given as key, value pairs.
 */
public class TestSettings {

	public static final String DRIVER = "org.mariadb.jdbc.Driver";
	public static final String URL = "jdbc:mariadb://127.0.0.1:3306/dicdata";
	public static final String USER = "dicdata";

	public static void write(String... keyValues) {
		Properties props = new Properties();
		props.setProperty("jdbc.driverClass", DRIVER);
		props.setProperty("jdbc.url", URL);
		props.setProperty("jdbc.username", USER);
		props.setProperty("jdbc.password", USER);
		// Arguments are read two at a time; for example, write("jdbc.driverClass", null) removes
		// the driver key. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (null == keyValues[i + 1]) {
				props.remove(keyValues[i]);
			} else {
				props.setProperty(keyValues[i], keyValues[i + 1]);
			}
		}
		PropsIO.writeProps(props, new File(PathUtil.getConfDir(), ConfigLoader.CONFIG_FILE));
	}
}
