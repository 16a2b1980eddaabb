/*
 * Pairs a name that can be changed later with a value fixed at construction; toString returns that
 * value, which may be null, so reading a property as text gives its value, not its name.
 */
package com.zenronix.dicdata.core.model;

import java.io.Serializable;

/**
 * A named value of a Profile; toString() gives the value.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 6021573295481734407L;

	private String name = null;

	private String value = null;

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return this.value;
	}
}
