/*
 * Keyed collection of Property objects: a Hashtable gives lookup by name while an ArrayList keeps
 * insertion order for index access, and add and remove update both. Renaming through setProperty
 * rekeys the map entry; the list holds the same object, so it sees the new name.
 */
package com.zenronix.dicdata.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class Profile implements Serializable {

	private static final long serialVersionUID = 4112578634029874840L;

	private ArrayList<Property> list = new ArrayList<Property>();

	private Hashtable<String, Property> map = new Hashtable<String, Property>();

	private String id;

	private String name;

	public Profile(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public Profile() {
		this.id = "未知ID";
		this.name = "未知参数";
	}

	public Property getProperty(String key) {
		return map.get(key);
	}

	/**
	 * Returns an empty string for an unknown key; otherwise it returns the property's toString(),
	 * not a separate value field.
	 */
	public String getPropertyValue(String key) {
		if (map.containsKey(key)) {
			return map.get(key).toString();
		} else {
			return "";
		}
	}

	/**
	 * Rejects null, empty, unchanged or already-used names; a property not held under its current
	 * name is only renamed, not added.
	 */
	public void setProperty(Property p, String newKey) {

		if (newKey == null || p == null) {
			return;
		}
		if (newKey.length() == 0) {
			return;
		}
		// 参数名相同
		if (p.getName().equals(newKey)) {
			return;
		}
		// 重命名存在
		if (map.containsKey(newKey)) {
			return;
		}

		if (!map.containsKey(p.getName())) {
			p.setName(newKey);
		} else {
			map.remove(p.getName());
			p.setName(newKey);
			map.put(newKey, p);
		}
	}

	public Property removeProperty(String key) {
		Property p = map.remove(key);
		if (p != null)
			list.remove(p);
		return p;
	}

	/**
	 * A name already present replaces the map entry but still appends to the list, so size() then
	 * exceeds the number of keys.
	 */
	public void addProperty(Property property) {
		if (property == null || property.getName() == null
				|| property.getName().length() == 0) {
			return;
		}
		map.put(property.getName(), property);
		list.add(property);
	}

	public String toString() {
		return this.name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Property> getPropertyList() {
		return list;
	}

	public Property getPropertyByIndex(int i) {
		return list.get(i);
	}

	public int size() {
		return list.size();
	}

	public boolean containsProperty(String key) {
		return map.containsKey(key);
	}

	public Enumeration<Property> elements() {
		return map.elements();
	}
}
