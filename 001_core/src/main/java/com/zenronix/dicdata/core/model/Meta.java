/*
 * Carries one notification as three strings fixed at construction; MySQLNotify keys its row on
 * host name plus key, drops entries whose key is null, and stores text and value.
 */
package com.zenronix.dicdata.core.model;

import java.io.Serializable;

/**
 * One notification: a key, an optional text and a value.
 */
public class Meta implements Serializable {

	private static final long serialVersionUID = -2475418367520913950L;

	private String key = null;

	private String text = null;

	private String value = null;

	public Meta(String key, String text, String value) {
		this.key = key;
		this.text = text;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
