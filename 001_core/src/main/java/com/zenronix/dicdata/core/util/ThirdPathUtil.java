/*
 * Locates the installation directories of Hadoop, HBase, Sqoop, Hive, Flume, ZooKeeper and Spark
 * once, when the class loads, and builds a classpath string of wildcard entries for each. For each
 * tool, the static block takes the tool's *_HOME environment variable, or else a lower-case folder
 * of the same name under PathUtil's system directory. It canonicalizes that path and logs it, at
 * warn level for the fallback and at info otherwise. It then calls the matching load*LibPath,
 * which reads the directory just set through its getter. The getters only return these cached
 * values; nothing is recomputed later.
 */
package com.zenronix.dicdata.core.util;

import java.io.File;

import org.apache.log4j.Logger;

public class ThirdPathUtil {
	
	private static File HADOOP_PATH = null;
	private static File HBASE_PATH = null;
	private static File SQOOP_PATH = null;
	private static File HIVE_PATH = null;
	private static File FLUME_PATH = null;
	private static File ZOOKEEPER_PATH = null;
	private static File SPARK_PATH = null;
	
	private static String HADOOP_LIB = null;
	private static String HBASE_LIB = null;
	private static String SQOOP_LIB = null;
	private static String HIVE_LIB = null;
	private static String FLUME_LIB = null;
	private static String ZOOKEEPER_LIB = null;
	private static String SPARK_LIB = null;
	
	/**
	 * Declared above the static block because static initializers run in textual order; placed
	 * after it, the logger would still be null inside the block.
	 */
	private static Logger logger = Logger.getLogger(ThirdPathUtil.class);
	static {
		// A single try covers all seven tools. An exception at any step, such as getCanonicalFile
		// failing, or PathUtil.getSysPath throwing when its directory is null and a *_HOME
		// variable is unset, is logged once. All later tools are then skipped and their fields
		// stay null.
		try {
			
			String hadoopHome = System.getenv("HADOOP_HOME");
			if (null == hadoopHome) {
				// For example, with SYS_HOME=/opt/sys and no HADOOP_HOME, HADOOP_PATH becomes
				// /opt/sys/hadoop; this first PathUtil call also triggers PathUtil's own
				// initialization.
				HADOOP_PATH = new File(PathUtil.getSysPath(), "hadoop").getCanonicalFile();
				logger.warn("HADOOP_PATH is " + HADOOP_PATH.getPath());
			} else {
				HADOOP_PATH = new File(hadoopHome).getCanonicalFile();
				logger.info("HADOOP_PATH is " + HADOOP_PATH.getPath());
			}
			// Must follow the assignment above, because the lib builder reads HADOOP_PATH through
			// getHadoopDir.
			loadHadoopLibPath();
			
			String hbaseHome = System.getenv("HBASE_HOME");
			if (null == hbaseHome) {
				HBASE_PATH = new File(PathUtil.getSysPath(), "hbase").getCanonicalFile();
				logger.warn("HBASE_PATH is " + HBASE_PATH.getPath());
			} else {
				HBASE_PATH = new File(hbaseHome).getCanonicalFile();
				logger.info("HBASE_PATH is " + HBASE_PATH.getPath());
			}
			loadHbaseLibPath();
			
			String sqoopHome = System.getenv("SQOOP_HOME");
			if (null == sqoopHome) {
				SQOOP_PATH = new File(PathUtil.getSysPath(), "sqoop").getCanonicalFile();
				logger.warn("SQOOP_PATH is " + SQOOP_PATH.getPath());
			} else {
				SQOOP_PATH = new File(sqoopHome).getCanonicalFile();
				logger.info("SQOOP_PATH is " + SQOOP_PATH.getPath());
			}
			loadSqoopLibPath();
			
			String hiveHome = System.getenv("HIVE_HOME");
			if (null == hiveHome) {
				HIVE_PATH = new File(PathUtil.getSysPath(), "hive").getCanonicalFile();
				logger.warn("HIVE_PATH is " + HIVE_PATH.getPath());
			} else {
				HIVE_PATH = new File(hiveHome).getCanonicalFile();
				logger.info("HIVE_PATH is " + HIVE_PATH.getPath());
			}
			loadHiveLibPath();
			
			String flumeHome = System.getenv("FLUME_HOME");
			if (null == flumeHome) {
				FLUME_PATH = new File(PathUtil.getSysPath(), "flume").getCanonicalFile();
				logger.warn("FLUME_PATH is " + FLUME_PATH.getPath());
			} else {
				FLUME_PATH = new File(flumeHome).getCanonicalFile();
				logger.info("FLUME_PATH is " + FLUME_PATH.getPath());
			}
			loadFlumeLibPath();
			
			String zookeeperHome = System.getenv("ZOOKEEPER_HOME");
			if (null == zookeeperHome) {
				ZOOKEEPER_PATH = new File(PathUtil.getSysPath(), "zookeeper").getCanonicalFile();
				logger.warn("ZOOKEEPER_PATH is " + ZOOKEEPER_PATH.getPath());
			} else {
				ZOOKEEPER_PATH = new File(zookeeperHome).getCanonicalFile();
				logger.info("ZOOKEEPER_PATH is " + ZOOKEEPER_PATH.getPath());
			}
			loadZookeeperLibPath();
			
			String sparkHome = System.getenv("SPARK_HOME");
			if (null == sparkHome) {
				SPARK_PATH = new File(PathUtil.getSysPath(), "spark").getCanonicalFile();
				logger.warn("SPARK_PATH is " + SPARK_PATH.getPath());
			} else {
				SPARK_PATH = new File(sparkHome).getCanonicalFile();
				logger.info("SPARK_PATH is " + SPARK_PATH.getPath());
			}
			loadSparkLibPath();
		} catch (Exception e) {
			logger.error("thrid path error:",e);
		}
	}

	public static File getHadoopDir() {
		return HADOOP_PATH;
	}

	public static String getHadoopPath() {
		// Throws NullPointerException if the static block stopped before this directory was set;
		// the other String directory getters work the same way.
		return HADOOP_PATH.getPath();
	}

	public static File getHbaseDir() {
		return HBASE_PATH;
	}

	public static String getHbasePath() {
		return HBASE_PATH.getPath();
	}
	
	public static File getSqoopDir() {
		return SQOOP_PATH;
	}

	public static String getSqoopPath() {
		return SQOOP_PATH.getPath();
	}
	
	public static File getHiveDir() {
		return HIVE_PATH;
	}

	public static String getHivePath() {
		return HIVE_PATH.getPath();
	}
	
	public static File getFlumeDir() {
		return FLUME_PATH;
	}

	public static String getFlumePath() {
		return FLUME_PATH.getPath();
	}
	
	public static File getZookeeperDir() {
		return ZOOKEEPER_PATH;
	}

	public static String getZookeeperPath() {
		return ZOOKEEPER_PATH.getPath();
	}
	
	public static File getSparkDir() {
		return SPARK_PATH;
	}

	public static String getSparkPath() {
		return SPARK_PATH.getPath();
	}
	
	
	
	
	private static void loadHadoopLibPath(){
		HADOOP_LIB = new StringBuffer()
				.append(new File(getHadoopDir(), "share/hadoop/common/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/common/lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/hdfs/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/hdfs/lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/mapreduce/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/mapreduce/lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/tools/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/tools/lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/yarn/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.append(new File(getHadoopDir(), "share/hadoop/yarn/lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	/**
	 * Returns null if initialization failed before loadHadoopLibPath ran.
	 */
	public static String getHadoopLibPath(){
		return HADOOP_LIB; 
	}
	
	private static void loadHbaseLibPath(){
		HBASE_LIB = new StringBuffer()
				.append(new File(getHbaseDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getHbaseLibPath(){
		return HBASE_LIB; 
	}
	
	private static void loadSqoopLibPath(){
		SQOOP_LIB = new StringBuffer()
				.append(new File(getSqoopDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getSqoopLibPath(){
		return SQOOP_LIB; 
	}
	
	private static void loadHiveLibPath(){
		HIVE_LIB = new StringBuffer()
				.append(new File(getHiveDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getHiveLibPath(){
		return HIVE_LIB; 
	}
	
	private static void loadFlumeLibPath(){
		FLUME_LIB = new StringBuffer()
				.append(new File(getFlumeDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getFlumeLibPath(){
		return FLUME_LIB; 
	}
	
	private static void loadZookeeperLibPath(){
		ZOOKEEPER_LIB = new StringBuffer()
				.append(new File(getZookeeperDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getZookeeperLibPath(){
		return ZOOKEEPER_LIB; 
	}
	
	private static void loadSparkLibPath(){
		SPARK_LIB = new StringBuffer()
				.append(new File(getSparkDir(), "lib/*").getAbsolutePath())
				.append(System.getProperty("path.separator"))
				.toString();
	}
	
	public static String getSparkLibPath(){
		// Like the other lib getters, this returns null if its load step never ran.
		return SPARK_LIB; 
	}
}
