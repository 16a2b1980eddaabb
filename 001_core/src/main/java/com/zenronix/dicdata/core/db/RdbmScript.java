/*
 * Builds a parameterised UPDATE from a column-to-value map and returns the SQL in a and the bind
 * values in b. Map keys listed in keys become WHERE conditions and all others become SET
 * assignments. Column order follows the map's iteration order.
 */
package com.zenronix.dicdata.core.db;

import com.zenronix.dicdata.core.lang.TwoTuples;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RdbmScript {
	public static TwoTuples<String, Object[]> modifyScript(String table, String[] keys, Map<String, Object> params) {
		StringBuffer buffer = new StringBuffer("UPDATE " + table + " SET ");
		List<Object> values = new ArrayList<Object>();
		// The always-true 1=1 lets each key condition start with AND. With no matching key, the
		// WHERE has no real condition.
		StringBuffer keyBuffer = new StringBuffer(" WHERE 1=1 ");
		List<Object> keyValues = new ArrayList<Object>();
		// Example: params {ID=ID1, USER=USER1} with keys {ID} gives "UPDATE T SET USER=? WHERE 1=1
		// AND ID=?" and values [USER1, ID1]. Keys are matched case-sensitively.
		for (String key : params.keySet()) {
			int i = 0;
			for (i = 0; i < keys.length; i++) {
				if (key.equals(keys[i])) {
					keyBuffer.append((keyValues.size() > 0 ? " " : "") + "AND " + keys[i] + "=?");
					keyValues.add(params.get(key));
					break;
				}
			}
			// The loop ran to the end without a break, so this entry is not a key column.
			if (i == keys.length) {
				if (values.size() > 0) {
					buffer.append(",");
				}
				buffer.append(key + "=?");
				values.add(params.get(key));
			}
		}
		buffer.append(keyBuffer.toString());
		// SET values go first and key values second, matching the order of the placeholders.
		values.addAll(keyValues);
		TwoTuples<String, Object[]> tt = new TwoTuples<String, Object[]>();
		tt.a = buffer.toString();
		tt.b = values.toArray(new Object[0]);
		return tt;
	}

	public static void main(String[] args) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ID", "ID1");
		params.put("USER", "USER1");
		params.put("PWD", "PWD1");
		TwoTuples<String, Object[]> modify = modifyScript("TAB_TEST", new String[] { "ID", }, params);
		System.out.println(modify.a);
		for (Object obj : modify.b) {
			System.out.println(obj);
		}
	}
}
