/*
 * Runs RdbmConnection against the local test database configured by TestSettings. It covers
 * single-row and list queries, inserts with generated keys, updates built by
 * RdbmScript.modifyScript, batches, a failing transaction, and the errors for missing settings.
 * setUp rewrites the settings file and closes the connection first, so each test connects anew
 * with the settings just written. It then recreates two tables, so row counts and auto-increment
 * keys start from scratch.
 */
package com.zenronix.dicdata.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.TestSettings;
import com.zenronix.dicdata.core.lang.TwoTuples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RdbmConnectionTest {

	@Before
	public void setUp() throws Exception {
		TestSettings.write();
		// Closing here means the next call reads the settings file again, as missingSettingFails
		// relies on, instead of reusing a connection opened with settings from another test.
		RdbmConnection.close();
		RdbmConnection.executeUpdate("DROP TABLE IF EXISTS T_RDBM_USER", null);
		RdbmConnection.executeUpdate("CREATE TABLE T_RDBM_USER (ID VARCHAR(16) PRIMARY KEY, USER VARCHAR(32), PWD VARCHAR(32))", null);
		RdbmConnection.executeUpdate("DROP TABLE IF EXISTS T_RDBM_SEQ", null);
		RdbmConnection.executeUpdate("CREATE TABLE T_RDBM_SEQ (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(32))", null);
	}

	@After
	public void tearDown() {
		RdbmConnection.close();
	}

	@Test
	public void savesAndQueriesFromSettingsFile() throws Exception {
		assertEquals(1, RdbmConnection.save("INSERT INTO T_RDBM_USER (ID, USER, PWD) VALUES (?, ?, ?)", new Object[] { "b", "bob", "x" }));
		RdbmConnection.save("INSERT INTO T_RDBM_USER (ID, USER, PWD) VALUES (?, ?, ?)", new Object[] { "a", "ann", "y" });
		Map<String, Object> row = RdbmConnection.query("SELECT ID, USER FROM T_RDBM_USER WHERE ID=?", new Object[] { "b" });
		assertEquals("bob", row.get("USER"));
		// query returns null, not an empty map, when no row matches.
		assertNull(RdbmConnection.query("SELECT ID FROM T_RDBM_USER WHERE ID=?", new Object[] { "z" }));
		List<Map<String, Object>> rows = RdbmConnection.queryList("SELECT ID FROM T_RDBM_USER ORDER BY ID", null);
		assertEquals("a", rows.get(0).get("ID"));
		assertEquals("b", rows.get(1).get("ID"));
		RdbmConnection.saveAndGetKey("INSERT INTO T_RDBM_SEQ (NAME) VALUES (?)", new Object[] { "one" });
		Object key = RdbmConnection.saveAndGetKey("INSERT INTO T_RDBM_SEQ (NAME) VALUES (?)", new Object[] { "two" });
		// The table was recreated in setUp, so the second insert gets key 2. The key is compared
		// as a long because its exact numeric type depends on the driver.
		assertEquals(2L, ((Number) key).longValue());
		assertEquals(1, RdbmConnection.remove("DELETE FROM T_RDBM_USER WHERE ID=?", new Object[] { "a" }));
	}

	@Test
	public void modifiesWithScript() throws Exception {
		RdbmConnection.save("INSERT INTO T_RDBM_USER (ID, USER, PWD) VALUES (?, ?, ?)", new Object[] { "1", "old", "p" });
		RdbmConnection.save("INSERT INTO T_RDBM_USER (ID, USER, PWD) VALUES (?, ?, ?)", new Object[] { "2", "other", "q" });
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER", "new");
		params.put("ID", "1");
		params.put("PWD", "secret");
		TwoTuples<String, Object[]> script = RdbmScript.modifyScript("T_RDBM_USER", new String[] { "ID" }, params);
		// Entries not named as key columns become SET columns in map order, and key columns follow
		// as AND conditions after 1=1. The values array keeps the same order: new, secret, then 1.
		assertEquals("UPDATE T_RDBM_USER SET USER=?,PWD=? WHERE 1=1 AND ID=?", script.a);
		assertEquals(Arrays.asList("new", "secret", "1"), Arrays.asList(script.b));
		assertEquals(1, RdbmConnection.modify(script.a, script.b));
		assertEquals("new", RdbmConnection.query("SELECT USER FROM T_RDBM_USER WHERE ID=?", new Object[] { "1" }).get("USER"));
		assertEquals("other", RdbmConnection.query("SELECT USER FROM T_RDBM_USER WHERE ID=?", new Object[] { "2" }).get("USER"));
		params.remove("USER");
		params.put("ID", 2);
		params.put("USER", "other");
		// The map is now ID=2, PWD=secret, USER=other with ID and USER as keys, so only PWD is
		// set. The WHERE clause matches row "2" by its ID and its unchanged USER, even though ID
		// is passed as the Integer 2.
		script = RdbmScript.modifyScript("T_RDBM_USER", new String[] { "ID", "USER" }, params);
		assertEquals(1, RdbmConnection.modify(script.a, script.b));
	}

	@Test
	public void batchesAndTransactions() throws Exception {
		List<Object[]> values = new ArrayList<Object[]>();
		for (int i = 0; i < 2500; i++) {
			values.add(new Object[] { "n" + i });
		}
		// The COUNT(*) check below shows that every one of the 2500 parameter sets was inserted by
		// executeBatch.
		RdbmConnection.executeBatch("INSERT INTO T_RDBM_SEQ (NAME) VALUES (?)", values);
		assertEquals(2500L, ((Number) RdbmConnection.query("SELECT COUNT(*) C FROM T_RDBM_SEQ", null).get("C")).longValue());

		try {
			// The second statement names a table that does not exist, so the transaction fails and
			// the first insert must be rolled back, which the null query below confirms.
			RdbmConnection.executeTrans(Arrays.asList("INSERT INTO T_RDBM_USER (ID, USER) VALUES (?, ?)", "INSERT INTO T_RDBM_NONE (ID) VALUES (?)"),
					Arrays.asList(new Object[] { "t", "trans" }, new Object[] { "t" }));
			fail();
		} catch (Exception e) {
		}
		assertNull(RdbmConnection.query("SELECT ID FROM T_RDBM_USER WHERE ID=?", new Object[] { "t" }));
		// the connections handed out after the rollback commit each insert on their own
		for (int i = 0; i < 5; i++) {
			RdbmConnection.save("INSERT INTO T_RDBM_USER (ID, USER) VALUES (?, ?)", new Object[] { "s" + i, "after" });
		}
		// Exactly five rows: the rolled-back "t" row stays absent, and each later save is visible
		// to the next query.
		assertEquals(5, RdbmConnection.queryList("SELECT ID FROM T_RDBM_USER", null).size());
	}

	@Test
	public void missingSettingFails() throws Exception {
		// Each case leaves out one of driver, url, username and password, in that order, and names
		// the message init must throw for it.
		String[][] cases = { { null, "u", "u", "p", "not found jdbc-driver" }, { "d", null, "u", "p", "not found jdbc-url" },
				{ "d", "u", null, "p", "not found jdbc-username" }, { "d", "u", "u", null, "not found jdbc-password" } };
		for (String[] c : cases) {
			try {
				RdbmConnection.init(c[0], c[1], c[2], c[3]);
				fail();
			} catch (Exception e) {
				assertEquals(c[4], e.getMessage());
			}
		}
		// With the driver key removed from the file and the connection closed, the next query
		// reads the settings again and fails with the same message as init.
		TestSettings.write("jdbc.driverClass", null);
		RdbmConnection.close();
		try {
			RdbmConnection.query("SELECT 1", null);
			fail();
		} catch (Exception e) {
			assertEquals("not found jdbc-driver", e.getMessage());
		}
	}
}
