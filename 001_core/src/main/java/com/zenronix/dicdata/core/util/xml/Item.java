package com.zenronix.dicdata.core.util.xml;

/**
 * One named value read from xml, as XmlReflect sets it on an entity.
 */
public class Item {

	private String name = null;

	private String value = null;

	public Item(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
