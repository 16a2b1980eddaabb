/*
 * Converts between beans and string-keyed maps through public getter and setter methods, deriving
 * each key by dropping the get/set prefix and lowering the next letter. getMap reads getters into
 * string values and getT(Object, Map) writes them back, parsing each value to the setter's
 * parameter type, so the two are built to round-trip. The single-property helpers look up methods
 * declared on the object's own class, and setObjectFromObjectToT chains them to copy one property
 * between objects. Reflection failures are printed and skipped rather than thrown, except in the
 * JsonNode overload, which leaves conversion to JackJsonUtil.
 */
package com.zenronix.dicdata.core.util.reflect;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenronix.dicdata.core.util.JackJsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象反射工具类
 *
 */
public class BeanReflect {

	/**
	 * Strings handed to Date setters in getT must match this pattern. It is shared, so getT uses
	 * it under its lock.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 获取实体中get开头方法返回值 以字段名+返回值封装成map并返回<br>
	 * 例如：属性名：nodeStatus 方法：getNodeStatus 返回Map中key值:nodeStatus 返回Map中value值getNodeStatus的返回值<br>
	 * 
	 * @param t 实体
	 * @return map getXxx()字段名与返回值
	 */
	public static <T> Map<String, Object> getMap(T t) {

		if (null == t) {
			return null;
		}

		String fieldName = null;
		String methodName = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// getMethods includes inherited public methods, so Object.getClass also lands in the map
		// under the key "class".
		Method[] methods = t.getClass().getMethods();

		for (Method method : methods) {

			methodName = method.getName();

			if (methodName.startsWith("get")) {

				fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);

				Object obj = null;
				try {
					// A getter that takes parameters fails here; the error is printed and the key
					// is still stored with a null value.
					obj = method.invoke(t);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (null == obj) {
					map.put(fieldName, null);
				} else {
					// Values are stored as their toString text, e.g. an Integer 5 becomes "5",
					// which getT parses back.
					map.put(fieldName, obj.toString());
				}
			}
		}

		return map;
	}

	/**
	 * 将map中的value根据key值对应setXxxx方法 赋值给实体
	 * 
	 * @param t   实体
	 * @param map 字段名与字段值组成的map
	 */
	public static <T> void getT(T t, Map<String, Object> map) {

		if (null == map) {
			return;
		}

		String fieldName;
		String methodName;
		Object v;
		Method[] methods = t.getClass().getMethods();
		Type[] types;

		for (Method method : methods) {

			try {
				methodName = method.getName();
				types = method.getParameterTypes();

				if (methodName.startsWith("set") && types.length > 0) {

					fieldName = methodName.substring(3, 4).toLowerCase() + methodName.substring(4);

					if (map.containsKey(fieldName)) {

						v = map.get(fieldName);

						if (types[0].equals(Integer.class) || types[0].equals(int.class)) {
							// Parsing through double lets "3.0" or "3.7" fill an int setter,
							// truncating to 3; a null value gives 0 of the parameter's type, as in
							// the branches below.
							method.invoke(t, null == v ? 0 : (int) Double.parseDouble(v.toString()));
						}

						if (types[0].equals(Long.class) || types[0].equals(long.class)) {
							method.invoke(t, null == v ? 0 : (long) Double.parseDouble(v.toString()));
						}

						if (types[0].equals(Float.class) || types[0].equals(float.class)) {
							method.invoke(t, null == v ? 0 : Float.parseFloat(v.toString()));
						}

						if (types[0].equals(Double.class) || types[0].equals(double.class)) {
							method.invoke(t, null == v ? 0 : Double.parseDouble(v.toString()));
						}

						if (types[0].equals(Boolean.class) || types[0].equals(boolean.class)) {
							method.invoke(t, null == v ? false : Boolean.parseBoolean(v.toString()));
						}

						if (types[0].equals(String.class)) {
							method.invoke(t, null == v ? null : v.toString());
						}

						if (types[0].equals(Date.class)) {
							synchronized (sdf) {
								method.invoke(t, null == v ? null : sdf.parse(v.toString()));
							}
						}

						// Any other parameter type receives the map value unchanged, so it must
						// already be an instance of that type.
						if (!types[0].equals(Integer.class) && !types[0].equals(int.class) && !types[0].equals(Long.class) && !types[0].equals(long.class) && !types[0].equals(Float.class) && !types[0].equals(float.class) && !types[0].equals(Double.class) && !types[0].equals(double.class) && !types[0].equals(Boolean.class) && !types[0].equals(boolean.class) && !types[0].equals(String.class) && !types[0].equals(Date.class)) {
							method.invoke(t, v);
						}

					}

				}
			} catch (Exception e) {
				// A failure on one setter is printed and the loop moves on, so the remaining
				// properties are still set.
				e.printStackTrace();
			}

		}

	}

	/**
	 * 根据对象参数和对象属性名称，从反射中获取该属性
	 * 
	 * @param t         对象
	 * @param fieldName 属性名称
	 * @return 属性值
	 */
	public static <T> Object getObjectFromT(T t, String fieldName) {

		if (null == t || null == fieldName) {
			return null;
		}

		// fieldName "nodeStatus" gives "getNodeStatus".
		String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		Method method = null;

		try {
			// Only methods declared on the runtime class itself are found, not inherited getters;
			// a missing one is printed and null is returned.
			method = t.getClass().getDeclaredMethod(methodName);

			if (null == method) {
				return null;
			}
			return method.invoke(t);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据对象参数和对象属性名称，为该属性赋值
	 * 
	 * @param t          对象
	 * @param fieldName  属性名称
	 * @param value      属性值
	 * @param paramType  不传，默认对象熟悉类型一致，如果自动获取的属性类型和赋值的类型不一致，则需要自定义类型
	 */
	public static <T> void setObjectToT(T t, String fieldName, Object value, Class<?> paramType) {

		if (null == t || null == fieldName) {
			return;
		}

		// Without an explicit type, the setter is matched to the type of the field declared on the
		// class itself, so a field inherited from a superclass can't be resolved this way.
		if (null == paramType) {

			try {
				Field field = t.getClass().getDeclaredField(fieldName);
				paramType = field.getType();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String methodName = null;
		Method method = null;

		try {
			methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			// The setter must be declared on the class itself with exactly paramType; lookup or
			// invocation errors are printed and the call has no effect.
			method = t.getClass().getDeclaredMethod(methodName, paramType);

			if (null != method) {
				method.invoke(t, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将一个对象中的属性和值，赋值给另一个对象的属性
	 * 
	 * @param t               需要赋值的对象
	 * @param targetFieldName 对应的属性名称
	 * @param srcObj          被赋值的对象
	 * @param srcFieldName    被赋值的属性名称
	 */
	public static <T> void setObjectFromObjectToT(T t, String targetFieldName, Object srcObj, String srcFieldName) {

		// A null source name copies between properties of the same name.
		if (null == srcFieldName) {
			srcFieldName = targetFieldName;
		}

		Object value = getObjectFromT(srcObj, srcFieldName);
		setObjectToT(t, targetFieldName, value, null);
	}

	/**
	 * 将JsonNode转换成T
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 * @throws Exception 
	 */
	public static <T> T getT(JsonNode json, Class<T> clazz) throws Exception {

		if (null == json) {
			return null;
		}

		// Conversion errors propagate to the caller.
		return JackJsonUtil.parseToTFromObject(json, clazz);
	}

}
