/*
 * Resolves the application's directory layout once, when the class loads, from environment
 * variables. APP_HOME is required. SYS_HOME falls back to APP_HOME, and JAVA_HOME falls back to
 * SYS/jdk. load() then sets the fixed subdirectories sbin, config, data, log, lib, portal-lib and
 * plugins under the canonical APP_HOME. If APP_HOME is unset, the static block only prints a stack
 * trace and leaves every field null, and the String getters then throw NullPointerException.
 */
package com.zenronix.dicdata.core.util;

import java.io.File;

public class PathUtil {

	private static File SYS_PATH = null;
	private static File APP_PATH = null;
	private static File SBIN_PATH = null;
	private static File CONF_PATH = null;
	private static File DATA_PATH = null;
	private static File JDK_PATH = null;
	private static File LIB_PATH = null;
	private static File PORTAL_LIB_PATH = null;
	private static File LOG_PATH = null;
	private static File PLUGINS_PATH = null;
	private final static String appHome = System.getenv("APP_HOME");
	static{
		try{
			if(null == appHome){
				throw new Exception("APP_HOME not found...");
			}
			else{
				System.out.println("APP_HOME is "+appHome);
				String sysHome = System.getenv("SYS_HOME");
				if(null == sysHome){
					SYS_PATH = new File(appHome).getCanonicalFile();
				}
				else{
					SYS_PATH = new File(sysHome).getCanonicalFile();
				}
				// Prints the raw variable, which shows "null" when it is unset, not the fallback
				// path that was actually chosen.
				System.out.println("SYS_HOME is "+sysHome);
				String javaHome = System.getenv("JAVA_HOME");
				if(null == javaHome){
					// The fallback path is not canonicalized, unlike the JAVA_HOME branch.
					JDK_PATH = new File(SYS_PATH, "jdk");
				}
				else{
					JDK_PATH = new File(javaHome).getCanonicalFile();
				}
				
				System.out.println("JAVA_HOME is "+javaHome);
				// load() never touches SYS_PATH or JDK_PATH. appHome is read only once, so calling
				// load() again recomputes the same APP-based values.
				load();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rethrows Exceptions unchanged and wraps any other Throwable, so callers only handle
	 * Exception.
	 */
	public static void load() throws Exception{
		try{
			if(null == appHome){
				throw new Exception("APP_HOME not found...");
			}
			else{
				APP_PATH = new File(appHome).getCanonicalFile();
				SBIN_PATH = new File(APP_PATH, "sbin");
				CONF_PATH = new File(APP_PATH, "config");
				DATA_PATH = new File(APP_PATH, "data");
				LOG_PATH = new File(APP_PATH, "log");
				LIB_PATH = new File(APP_PATH, "lib");
				PORTAL_LIB_PATH = new File(APP_PATH, "portal-lib");
				PLUGINS_PATH = new File(APP_PATH, "plugins");
			}
		}
		catch(Exception e){
			throw e;
		}
		catch(Throwable e){
			throw new Exception(e);
		}
		
	}
	
	public static File getSysDir(){
		return SYS_PATH;
	}
	
	public static String getSysPath(){
		// Throws NullPointerException if static initialization failed before SYS_PATH was set; the
		// other String getters behave the same for their fields.
		return SYS_PATH.getAbsolutePath();
	}
	
	public static File getAppDir(){
		return APP_PATH;
	}
	
	public static String getAppPath(){
		return APP_PATH.getAbsolutePath();
	}
	
	public static File getConfDir(){
		return CONF_PATH;
	}
	
	public static String getConfPath(){
		return getConfDir().getAbsolutePath();
	}
	
	public static File getDataDir(){
		return DATA_PATH;
	}
	
	public static String getDataPath(){
		return getDataDir().getAbsolutePath();
	}
	
	public static File getJdkDir(){
		return JDK_PATH;
	}
	
	public static String getJdkPath(){
		return getJdkDir().getAbsolutePath();
	}
	
	public static File getLibDir(){
		return LIB_PATH;
	}
	
	public static String getLibPath(){
		return getLibDir().getAbsolutePath();
	}
	
	public static File getPortalLibDir(){
		return PORTAL_LIB_PATH;
	}
	
	public static String getPortalLibPath(){
		return getPortalLibDir().getAbsolutePath();
	}
	
	public static File getLogDir(){
		return LOG_PATH;
	}
	
	public static String getLogPath(){
		return getLogDir().getAbsolutePath();
	}
	
	public static File getPluginsDir(){
		return PLUGINS_PATH;
	}
	
	public static String getPluginsPath(){
		return getPluginsDir().getAbsolutePath();
	}
	
	public static File getSbinDir(){
		return SBIN_PATH;
	}
	
	public static String getSbinPath(){
		return getSbinDir().getAbsolutePath();
	}
}
