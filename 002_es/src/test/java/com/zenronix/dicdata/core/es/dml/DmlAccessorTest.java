/*
 * Tests DmlAccessor against the shared node. It covers single and batch row writes, reads, merging
 * and replacing updates, deletes, the field types found by dynamic mapping, and searches with
 * highlighting, field rules, a filter, sorting and aggregations. It also checks that the factory
 * returns one accessor to two threads asking at the same moment. startNode sets up one class-level
 * accessor that the other tests share, and the tests use separate indexes so their rows do not
 * mix.
 */
package com.zenronix.dicdata.core.es.dml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenronix.dicdata.core.es.EsNode;
import com.zenronix.dicdata.core.es.dcl.DclAccessorFactory;
import com.zenronix.dicdata.core.es.ddl.model.mapping.FieldAttr;
import com.zenronix.dicdata.core.es.dml.model.DataRowRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultItem;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultResponse;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.elasticsearch.index.query.QueryBuilders;
import org.junit.BeforeClass;
import org.junit.Test;

public class DmlAccessorTest {

	private static DmlAccessor dml = null;

	@BeforeClass
	public static void startNode() throws Exception {
		EsNode.start();
		dml = DmlAccessorFactory.getDmlAccessor(EsNode.transportAddr(), EsNode.CLUSTER);
	}

	/**
	 * Takes keys and values in turn: an odd count throws ArrayIndexOutOfBoundsException on the
	 * last value, and a key that is not a String throws ClassCastException.
	 */
	private static Map<String, Object> source(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static DataRowRequest row(String id) {
		return new DataRowRequest("dml_rows", "item", id);
	}

	@Test
	public void oneAccessorForThreadsAskingAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// Both threads ask with the same address string, which has a trailing comma and so differs
		// from the string startNode used. The test expects one instance for both calls and then
		// closes it.
		Callable<DmlAccessor> ask = () -> DmlAccessorFactory.getDmlAccessor(EsNode.transportAddr() + ",", EsNode.CLUSTER);
		Future<DmlAccessor> first = pool.submit(ask);
		Future<DmlAccessor> second = pool.submit(ask);
		assertSame(first.get(), second.get());
		first.get().close();
		pool.shutdown();
	}

	@Test
	public void writesReadsAndRemovesRows() throws Exception {
		assertTrue(dml.insert(row("1").source(source("name", "apple", "qty", 3)), true));
		// This request has no id, and the insert is still expected to succeed.
		assertTrue(dml.insert(new DataRowRequest("dml_rows", "item").source(source("name", "pear", "qty", 1)), true));
		assertEquals("apple", dml.getMap(row("1")).get("name"));
		assertEquals(3, JackJsonUtil.parseToJsonNodeFormString(dml.get(row("1"))).get("qty").asInt());
		assertTrue(dml.existRow(row("1")));
		assertFalse(dml.existRow(row("9")));

		// false merges the source into the stored row, so name stays and qty becomes 5. true in
		// the next update replaces the whole source, leaving only qty 7.
		dml.update(row("1").source(source("qty", 5)), false);
		assertEquals(source("name", "apple", "qty", 5), dml.getMap(row("1")));
		dml.update(row("1").source(source("qty", 7)), true);
		assertEquals(source("qty", 7), dml.getMap(row("1")));

		assertTrue(dml.batchInsert(Arrays.asList(row("2").source(source("name", "fig")), row("3").source(source("name", "kiwi"))), false));
		// The batch update merges as well, so row 3 keeps the name "kiwi" and gets qty 4.
		assertTrue(dml.batchUpdate(Arrays.asList(row("2").source(source("qty", 2)), row("3").source(source("qty", 4))), false));
		assertEquals(source("name", "kiwi", "qty", 4), dml.getMap(row("3")));

		assertTrue(dml.remove(row("1")));
		assertFalse(dml.existRow(row("1")));
		assertTrue(dml.batchRemove(Arrays.asList(row("2"), row("3"))));
		assertFalse(dml.existRow(row("2")));
		assertFalse(dml.existRow(row("3")));

		// Dynamic mapping gives string for text values and long for whole numbers, so qty is long
		// even though Integer values were written.
		Map<String, FieldAttr> fields = dml.getMappings("dml_rows");
		assertEquals(FieldAttr.FIELD_TYPE_STRING, fields.get("name").type());
		assertEquals(FieldAttr.FIELD_TYPE_LONG, fields.get("qty").type());
		assertTrue(fields.get("name").isIndex());
	}

	@Test
	public void queriesWithHighlightRulesFilterSortAndAggregations() throws Exception {
		dml.batchInsert(Arrays.asList(new DataRowRequest("dml_query", "item", "1").source(source("name", "red apple", "tag", "fruit", "qty", 3)),
				new DataRowRequest("dml_query", "item", "2").source(source("name", "green apple", "tag", "fruit", "qty", 4)),
				new DataRowRequest("dml_query", "item", "3").source(source("name", "carrot", "tag", "veg", "qty", 10)),
				new DataRowRequest("dml_query", "item", "4").source(source("name", "red pepper", "tag", "veg", "qty", 2))), true);
		// The refresh makes the four rows visible to search before the queries run.
		DclAccessorFactory.getDclAccessor(EsNode.transportAddr(), EsNode.CLUSTER).refresh("dml_query");

		// "name:apple" matches rows 1 and 2. The label rule is applied to the highlighted name, so
		// each label is the marked name, "-", and the id.
		DataSearchResultResponse found = dml.query(new DataSearchRequest("dml_query").queryString("name:apple").highlighter("<b>", "</b>")
				.fieldRule("label", "${name}-${_id}"));
		assertEquals(2, found.getTotal());
		assertEquals(2, found.getItems().size());
		for (DataSearchResultItem item : found.getItems()) {
			String name = (String) item.getValues().get("name");
			assertTrue(name, name.endsWith(" <b>apple</b>"));
			assertEquals(name + "-" + item.getIdName(), item.getValues().get("label"));
		}

		// The term filter keeps rows 3 (qty 10) and 4 (qty 2), and the ascending sort on qty puts
		// id 4 first.
		DataSearchResultResponse sorted = dml.query(new DataSearchRequest("dml_query").filter(QueryBuilders.termQuery("tag", "veg"))
				.sort("qty", DataSearchRequest.SORT_ASC));
		assertEquals(2, sorted.getTotal());
		assertEquals("4", sorted.getItems().get(0).getIdName());
		assertEquals("3", sorted.getItems().get(1).getIdName());

		// containsItems(false) returns no hits while total still counts all four rows. The range
		// bounds are given as {5, 3}, but three buckets are expected in order: below 3, 3 to 5,
		// and 5 and up.
		DataSearchResultResponse counted = dml.query(new DataSearchRequest("dml_query").containsItems(false).aggTerms("tags", "tag")
				.aggSubSum("tags", "total", "qty").aggRanges("sizes", "qty", new double[] { 5, 3 }));
		assertEquals(4, counted.getTotal());
		assertTrue(counted.getItems().isEmpty());
		JsonNode aggs = JackJsonUtil.parseToJsonNodeFormString(counted.getAggregations());
		assertEquals(Arrays.asList("*-3.0", "3.0-5.0", "5.0-*"), aggs.path("sizes").path("buckets").findValuesAsText("key"));
		JsonNode buckets = aggs.path("tags").path("buckets");
		assertEquals(2, buckets.size());
		for (JsonNode bucket : buckets) {
			// The sum under each tag is fruit 3 + 4 = 7 and veg 10 + 2 = 12.
			assertEquals("fruit".equals(bucket.path("key").asText()) ? 7.0 : 12.0, bucket.path("total").path("value").asDouble(), 0.001);
		}
	}

	@Test
	public void rowWithoutIndexFails() {
		try {
			// A row request with a null index is expected to throw a RuntimeException with this
			// message.
			dml.insert(new DataRowRequest(null, "item").source(source("name", "x")), true);
			fail();
		} catch (RuntimeException e) {
			assertEquals("index is null...", e.getMessage());
		}
		// Reading from an index that does not exist gives null instead of throwing.
		assertNull(dml.getMap(new DataRowRequest("dml_none", "item", "1")));
	}
}
