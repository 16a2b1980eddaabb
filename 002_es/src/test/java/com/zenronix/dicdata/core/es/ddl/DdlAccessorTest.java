/*
 * Checks index management against the shared test node. It uses the transport DdlAccessor to
 * create the index, check that it exists, list it, add a second mapping type, read the mappings
 * with and without a type pattern, and remove the index. It uses DdlHttpAccessorImpl on the REST
 * port to check existence and read mappings too. The index must not exist when the test starts,
 * which holds because EsNode starts from an empty home folder.
 */
package com.zenronix.dicdata.core.es.ddl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenronix.dicdata.core.es.EsNode;
import com.zenronix.dicdata.core.es.ddl.model.DataIndexRequest;
import com.zenronix.dicdata.core.es.ddl.model.mapping.FieldAttr;
import com.zenronix.dicdata.core.es.ddl.model.mapping.IndexAttr;
import com.zenronix.dicdata.core.es.ddl.model.mapping.TypeAttr;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;

public class DdlAccessorTest {

	@BeforeClass
	public static void startNode() throws Exception {
		EsNode.start();
	}

	@Test
	public void createsListsMapsAndRemovesIndex() throws Exception {
		DdlAccessor ddl = DdlAccessorFactory.getDdlAccessor(EsNode.transportAddr(), EsNode.CLUSTER);
		// The index asks for 2 shards, which replaces the node's default of 1 for this index only.
		DataIndexRequest request = new DataIndexRequest("ddl_books").indexAttr(new IndexAttr().setting("number_of_shards", "2")
				.mapping("book", new TypeAttr().field("title", new FieldAttr(FieldAttr.FIELD_TYPE_STRING)).field("pages", new FieldAttr(FieldAttr.FIELD_TYPE_INTEGER))));
		assertFalse(ddl.indexExists(request));
		assertTrue(ddl.indexCreate(request));
		assertTrue(ddl.indexExists(request));
		assertArrayEquals(new String[] { "ddl_books" }, ddl.indexList(request));

		// This request names the same index but only the app_log type, so putMapping adds a type
		// next to book.
		DataIndexRequest logs = new DataIndexRequest("ddl_books").indexAttr(new IndexAttr().mapping("app_log", new TypeAttr().field("line", new FieldAttr(FieldAttr.FIELD_TYPE_STRING))));
		assertTrue(ddl.putMapping(logs));
		// getMappings returns JSON keyed by index, then "mappings", then type name.
		JsonNode all = JackJsonUtil.parseToJsonNodeFormString(ddl.getMappings(request));
		assertTrue(all.path("ddl_books").path("mappings").has("book"));
		assertTrue(all.path("ddl_books").path("mappings").has("app_log"));
		// The pattern "*_log" is expected to match only app_log and leave book out.
		JsonNode some = JackJsonUtil.parseToJsonNodeFormString(ddl.getMappings(request, "*_log"));
		assertEquals(1, some.path("ddl_books").path("mappings").size());
		assertTrue(some.path("ddl_books").path("mappings").path("app_log").path("properties").has("line"));

		DdlHttpAccessorImpl http = new DdlHttpAccessorImpl(EsNode.httpAddr());
		assertTrue(http.indexExists(request));
		assertFalse(http.indexExists(new DataIndexRequest("ddl_none")));
		JsonNode rest = JackJsonUtil.parseToJsonNodeFormString(http.getMappings(request, "book"));
		assertTrue(rest.path("ddl_books").path("mappings").path("book").path("properties").has("pages"));

		// After removal, both the transport accessor and the REST accessor must report that the
		// index is gone.
		assertTrue(ddl.indexRemove(request));
		assertFalse(ddl.indexExists(request));
		assertFalse(http.indexExists(request));
	}
}
