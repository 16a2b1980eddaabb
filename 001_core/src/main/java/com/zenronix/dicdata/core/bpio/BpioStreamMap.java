/*
 * Maps upper-cased protocol names to the Stream subclasses found on the class path, so a URL
 * protocol such as file selects the class annotated with that value.
 */
package com.zenronix.dicdata.core.bpio;

import com.zenronix.dicdata.core.bpio.stream.BpioStreamMapping;
import com.zenronix.dicdata.core.bpio.stream.Stream;
import com.zenronix.dicdata.core.util.config.ClassUtil;

import java.util.HashMap;
import java.util.List;

public class BpioStreamMap extends HashMap<String, Class<Stream>> {
	private static final long serialVersionUID = -4224477249530637358L;

	public BpioStreamMap() {
		BpioStreamMapping mapping = null;
		List<Class<Stream>> classes = ClassUtil.getAllClassByParentClassInCurrentClassPath(Stream.class, "com");
		for(Class<Stream> clazz : classes){
			// Subclasses without the annotation are skipped; if two share a value, the later put
			// replaces the earlier one.
			mapping = clazz.getAnnotation(BpioStreamMapping.class);
			if(null==mapping){
				continue;
			}
			this.put(mapping.value().toUpperCase(), clazz);
			
		}
	}

}
