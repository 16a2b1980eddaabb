/*
 * Checks that rows written through DmlAccessor are counted by a search after a refresh. It makes
 * the refresh in two ways: through DclAccessor on the transport port and through
 * DdlHttpAccessorImpl on the HTTP port. The index is not created by the test, so the first insert
 * creates it with Elasticsearch's automatic index creation. Each expected total goes up by one
 * after each insert and refresh.
 */
package com.zenronix.dicdata.core.es.dcl;

import static org.junit.Assert.assertEquals;

import com.zenronix.dicdata.core.es.EsNode;
import com.zenronix.dicdata.core.es.ddl.DdlHttpAccessorImpl;
import com.zenronix.dicdata.core.es.dml.DmlAccessor;
import com.zenronix.dicdata.core.es.dml.DmlAccessorFactory;
import com.zenronix.dicdata.core.es.dml.model.DataRowRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchRequest;

import java.util.Collections;

import org.junit.Test;

public class DclAccessorTest {

	@Test
	public void refreshMakesRowSearchable() throws Exception {
		EsNode.start();
		DmlAccessor dml = DmlAccessorFactory.getDmlAccessor(EsNode.transportAddr(), EsNode.CLUSTER);
		dml.insert(new DataRowRequest("dcl_rows", "item", "1").source(Collections.<String, Object> singletonMap("name", "one")), true);
		DataSearchRequest search = new DataSearchRequest("dcl_rows");
		DclAccessor dcl = DclAccessorFactory.getDclAccessor(EsNode.transportAddr(), EsNode.CLUSTER);
		// The refresh comes right before each count, so the search sees the row that was just
		// inserted.
		dcl.refresh("dcl_rows");
		assertEquals(1, dml.query(search).getTotal());
		dml.insert(new DataRowRequest("dcl_rows", "item", "2").source(Collections.<String, Object> singletonMap("name", "two")), true);
		dcl.refresh("dcl_rows");
		assertEquals(2, dml.query(search).getTotal());
		dml.insert(new DataRowRequest("dcl_rows", "item", "3").source(Collections.<String, Object> singletonMap("name", "three")), true);
		// The HTTP accessor gets the same refresh request through the REST port, and the count of
		// 3 shows that it worked.
		new DdlHttpAccessorImpl(EsNode.httpAddr()).refresh("dcl_rows");
		assertEquals(3, dml.query(search).getTotal());
	}
}
