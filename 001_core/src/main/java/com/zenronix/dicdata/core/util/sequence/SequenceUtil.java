package com.zenronix.dicdata.core.util.sequence;

import java.util.UUID;

public class SequenceUtil {

	/**
	 * A new random UUID as 32 hex characters, without dashes.
	 */
	public static String generateUUIDSequenceNo() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
