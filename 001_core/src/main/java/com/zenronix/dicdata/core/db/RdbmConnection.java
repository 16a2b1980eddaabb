/*
 * Gives static, pooled JDBC access through one shared c3p0 ComboPooledDataSource. The pool is
 * built either by init with explicit settings or, on first use, by getConnection from the jdbc.*
 * configuration properties. Each public operation borrows a connection, prepares the SQL, binds
 * positional values through setParams, runs it, and closes the result set, statement and
 * connection in finally. Closing the connection returns it to the pool. close discards the pool,
 * so the next call rebuilds it from configuration rather than from earlier init values.
 */
package com.zenronix.dicdata.core.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.zenronix.dicdata.core.util.config.ConfigLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库连接
 */
public class RdbmConnection {
	/**
	 * Settings and pool are static, so every caller in the JVM shares one pool.
	 */
	private static String driver = null;
	private static String url = null;
	private static String username = null;
	private static String password = null;
	/**
	 * A null value here is the signal getConnection uses to build the pool lazily; close resets it
	 * to null.
	 */
	private static ComboPooledDataSource cpds = null;

	/**
	 * Stores the four settings, then builds the pool; it throws if any setting is null.
	 */
	public static void init(String driverStr, String urlStr, String usernameStr, String passwordStr)
			throws Exception {
		driver = driverStr;
		url = urlStr;
		username = usernameStr;
		password = passwordStr;
		create();
	}

	/**
	 * Errors from closing the pool are swallowed, and cpds stays set if close throws.
	 */
	public static void close() {
		if (null != cpds) {
			try {
				cpds.close();
				cpds = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Checks the settings in order and reports only the first missing one; an empty string passes
	 * the check. The idle test period is in seconds, so idle connections are tested every 30
	 * minutes.
	 */
	private static void create() throws Exception {
		if (null == driver) {
			throw new Exception("not found jdbc-driver");
		}
		if (null == url) {
			throw new Exception("not found jdbc-url");
		}
		if (null == username) {
			throw new Exception("not found jdbc-username");
		}
		if (null == password) {
			throw new Exception("not found jdbc-password");
		}
		cpds = new ComboPooledDataSource();
		cpds.setDriverClass(driver);
		cpds.setJdbcUrl(url);
		cpds.setUser(username);
		cpds.setPassword(password);
		cpds.setIdleConnectionTestPeriod(1800);
	}

	/**
	 * Lazy start: if init was never called, the jdbc.driverClass, jdbc.url, jdbc.username and
	 * jdbc.password properties are read and overwrite the static fields, by one thread at a time.
	 */
	private static Connection getConnection() throws Exception {
		synchronized (RdbmConnection.class) {
			if (null == cpds) {
				driver = ConfigLoader.getProperty("jdbc.driverClass");
				url = ConfigLoader.getProperty("jdbc.url");
				username = ConfigLoader.getProperty("jdbc.username");
				password = ConfigLoader.getProperty("jdbc.password");
				create();
			}
		}
		return cpds.getConnection();
	}

	/**
	 * Returns only the first row as a column-name to value map, or null when the query yields no
	 * rows. Columns with duplicate names overwrite each other in the map.
	 */
	public static Map<String, Object> query(String sql, Object[] values) throws Exception {
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Map<String, Object> result = null;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			setParams(prepStmt, values);
			rs = prepStmt.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			while (rs.next()) {
				result = new HashMap<String, Object>();
				// JDBC columns are numbered from 1, hence i + 1.
				for (int i = 0; i < metaData.getColumnCount(); i++) {
					result.put(metaData.getColumnName(i + 1), rs.getObject(i + 1));
				}
				// Stops after the first row, so later rows are never read.
				break;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != rs) {
				rs.close();
			}
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
		return result;
	}

	/**
	 * Maps every row the same way query does; the result is an empty list, never null, when no
	 * rows match.
	 */
	public static List<Map<String, Object>> queryList(String sql, Object[] values) throws Exception {
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			setParams(prepStmt, values);
			rs = prepStmt.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < metaData.getColumnCount(); i++) {
					map.put(metaData.getColumnName(i + 1), rs.getObject(i + 1));
				}
				result.add(map);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != rs) {
				rs.close();
			}
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
		return result;
	}

	/**
	 * Runs an insert and returns the generated key from the first column, or null if the driver
	 * reports none.
	 */
	public static Object saveAndGetKey(String sql, Object[] values) throws Exception {
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Object obj = null;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			setParams(prepStmt, values);
			prepStmt.executeUpdate();
			rs = prepStmt.getGeneratedKeys();
			// When several keys come back, the loop keeps the last one.
			while (rs.next()) {
				obj = rs.getObject(1);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != rs) {
				rs.close();
			}
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
		return obj;
	}

	/**
	 * Returns the affected row count; save, modify and remove only delegate here.
	 */
	public static int executeUpdate(String sql, Object[] values) throws Exception {
		PreparedStatement prepStmt = null;
		Connection conn = null;
		int rows = 0;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(sql);
			setParams(prepStmt, values);
			rows = prepStmt.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
		return rows;
	}

	public static int save(String sql, Object[] values) throws Exception {
		return executeUpdate(sql, values);
	}

	public static int modify(String sql, Object[] values) throws Exception {
		return executeUpdate(sql, values);
	}

	public static int remove(String sql, Object[] values) throws Exception {
		return executeUpdate(sql, values);
	}

	/**
	 * Binds each value array to the same statement and sends batches of at most 1000. For example,
	 * 2500 entries run as 1000, 1000 and then a final 500 at the trailing check; an empty list
	 * runs nothing.
	 */
	public static void executeBatch(String sql, List<Object[]> valuesList) throws Exception {
		Connection conn = null;
		PreparedStatement prepStmt = null;
		try {
			conn = getConnection();
			prepStmt = conn.prepareStatement(sql);
			int count = 0;
			for (Object[] values : valuesList) {
				setParams(prepStmt, values);
				prepStmt.addBatch();
				count = count + 1;
				if (count >= 1000) {
					prepStmt.executeBatch();
					count = 0;
				}
			}
			if (count > 0) {
				prepStmt.executeBatch();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
	}

	/**
	 * Runs the statements in one transaction; sqlList and valuesList are matched by index. Any
	 * failure, including a valuesList shorter than sqlList, rolls back and rethrows.
	 */
	public static void executeTrans(List<String> sqlList, List<Object[]> valuesList) throws Exception {
		PreparedStatement prepStmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			conn.setAutoCommit(false);
			for (int i = 0; i < sqlList.size(); i++) {
				// Closes the previous statement before preparing the next, so at most one is open
				// at a time.
				if (null != prepStmt) {
					prepStmt.close();
				}
				prepStmt = conn.prepareStatement(sqlList.get(i));
				Object[] values = valuesList.get(i);
				setParams(prepStmt, values);
				prepStmt.execute();
			}
			conn.commit();
		} catch (Exception e) {
			if (null != conn) {
				conn.rollback();
			}
			throw e;
		} finally {
			if (null != conn) {
				// Restores auto-commit before the connection goes back to the pool, so later
				// borrowers do not inherit manual-commit mode.
				conn.setAutoCommit(true);
			}
			if (null != prepStmt) {
				prepStmt.close();
			}
			if (null != conn) {
				conn.close();
			}
		}
	}

	/**
	 * A null array binds nothing; parameter indexes start at 1.
	 */
	private static void setParams(PreparedStatement prepStmt, Object[] values) throws Exception {
		if (null != values) {
			for (int i = 0; i < values.length; i++) {
				prepStmt.setObject(i + 1, values[i]);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		for (Map<String, Object> map : queryList("SELECT * FROM TB_HIVETASK WHERE STATUS=0", null)) {
			System.out.println(map);
		}
	}
}
