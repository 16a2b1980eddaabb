/*
 * Fills an object's properties from named string items by reflection, choosing the setter and the
 * parsing from the type of the field that has the item's name. getEntity looks the field up on the
 * object's own class and, when checkSuper is set, on its direct superclass only; items matching
 * neither are skipped silently. Parse and setter lookup errors are thrown, stopping at the first
 * failing item with earlier items already applied. getMap gathers the same items into a plain
 * name-to-value map.
 */
package com.zenronix.dicdata.core.util.reflect;

import com.zenronix.dicdata.core.util.xml.Item;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * xml 反射构造 工具类
 *
 */
public class XmlReflect {

	public static <T> void getEntity(T t, Item[] items, boolean checkSuper) throws Exception {

		for (Item item : items) {

			Field field = null;

			try {
				field = t.getClass().getDeclaredField(item.getName());

				if (null != field) {
					// Item name "port" gives setter "setPort".
					String methodName = "set" + item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1);

					if (field.getType().equals(Boolean.class)) {
						// getDeclaredMethod only finds setters declared on the class itself.
						Method method = t.getClass().getDeclaredMethod(methodName, Boolean.class);
						// Any text other than "true", ignoring case, sets false.
						method.invoke(t, Boolean.parseBoolean(item.getValue()));
					} else if (field.getType().equals(Integer.class)) {
						Method method = t.getClass().getDeclaredMethod(methodName, Integer.class);
						method.invoke(t, Integer.parseInt(item.getValue()));
					} else if (field.getType().equals(Double.class)) {
						Method method = t.getClass().getDeclaredMethod(methodName, Double.class);
						method.invoke(t, Double.parseDouble(item.getValue()));
					} else if (field.getType().equals(Long.class)) {
						Method method = t.getClass().getDeclaredMethod(methodName, Long.class);
						method.invoke(t, Long.parseLong(item.getValue()));
					} else if (field.getType().equals(Character.class)) {
						Method method = t.getClass().getDeclaredMethod(methodName, Character.class);
						// Only the first character is used; an empty value throws.
						method.invoke(t, item.getValue().charAt(0));
					} else if (field.getType().equals(Object.class)) {
						Method method = t.getClass().getDeclaredMethod(methodName, Object.class);
						method.invoke(t, item.getValue());
					} else {
						// Fields of every other type, primitives included, need a setter taking
						// String.
						Method method = t.getClass().getDeclaredMethod(methodName, String.class);
						method.invoke(t, item.getValue());
					}
				}
			} catch (NoSuchFieldException e) {

				if (checkSuper) {

					try {
						// A field two or more levels up is not found, and the item is skipped.
						field = t.getClass().getSuperclass().getDeclaredField(item.getName());

						if (null != field) {

							String methodName = "set" + item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1);

							if (field.getType().equals(Boolean.class)) {
								// getMethod finds public setters, including ones inherited from
								// the superclass.
								Method method = t.getClass().getMethod(methodName, Boolean.class);
								method.invoke(t, Boolean.parseBoolean(item.getValue()));
							} else if (field.getType().equals(Integer.class)) {
								Method method = t.getClass().getMethod(methodName, Integer.class);
								method.invoke(t, Integer.parseInt(item.getValue()));
							} else if (field.getType().equals(Double.class)) {
								Method method = t.getClass().getMethod(methodName, Double.class);
								method.invoke(t, Double.parseDouble(item.getValue()));
							} else if (field.getType().equals(Long.class)) {
								Method method = t.getClass().getMethod(methodName, Long.class);
								method.invoke(t, Long.parseLong(item.getValue()));
							} else if (field.getType().equals(Character.class)) {
								Method method = t.getClass().getMethod(methodName, Character.class);
								method.invoke(t, item.getValue().charAt(0));
							} else if (field.getType().equals(Object.class)) {
								Method method = t.getClass().getMethod(methodName, Object.class);
								method.invoke(t, item.getValue());
							} else {
								Method method = t.getClass().getMethod(methodName, String.class);
								method.invoke(t, item.getValue());
							}

						}

					} catch (NoSuchFieldException ee) {

					}

				}

			}

		}

	}

	public static Map<String, Object> getMap(Item[] items) {

		// A null or empty array yields null, not an empty map.
		if (null == items || 1 > items.length) {
			return null;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		for (Item item : items) {
			// A repeated name keeps the value of its last item.
			map.put(item.getName(), item.getValue());
		}

		return map;
	}

}
