/*
 * Checks that an address list with no usable host:port entry (a blank, a host without a port, and
 * a non-numeric port) leaves Accessor.client null.
 */
package com.zenronix.dicdata.core.es;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AccessorTest {

	@Test
	public void addressWithoutUsableEntryLeavesClientNull() {
		assertNull(new Accessor(" ,127.0.0.1,127.0.0.1:port", EsNode.CLUSTER).client);
	}
}
