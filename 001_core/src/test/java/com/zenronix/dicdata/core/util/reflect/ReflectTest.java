/*
 * Checks that the reflection helpers turn strings into typed bean properties and back. BeanReflect
 * fills a bean from a map or from JSON, ObjectReflect converts single values, and XmlReflect fills
 * a bean from name/value Items. Date conversion is also run on four threads at once. The last test
 * checks ProgramParam JSON parsing and JackJsonUtil.
 */
package com.zenronix.dicdata.core.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.model.ProgramParam;
import com.zenronix.dicdata.core.model.ProgramParamChildList;
import com.zenronix.dicdata.core.util.JackJsonUtil;
import com.zenronix.dicdata.core.util.format.DateFormat;
import com.zenronix.dicdata.core.util.xml.Item;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ReflectTest {

	public static class Person {
		private String name;
		private int age;
		private boolean active;
		private Double score;
		private Date born;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public boolean getActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public Double getScore() { return score; }
		public void setScore(Double score) { this.score = score; }
		public Date getBorn() { return born; }
		public void setBorn(Date born) { this.born = born; }
	}

	/**
	 * XmlBase and XmlBean have setters only, and the tests read their private fields directly,
	 * which a top-level class may do with its nested classes.
	 */
	public static class XmlBase {
		private String base;
		public void setBase(String base) { this.base = base; }
	}

	public static class XmlBean extends XmlBase {
		private Integer count;
		private Boolean flag;
		private Character letter;
		private String text;
		public void setCount(Integer count) { this.count = count; }
		public void setFlag(Boolean flag) { this.flag = flag; }
		public void setLetter(Character letter) { this.letter = letter; }
		public void setText(String text) { this.text = text; }
	}

	@Test
	public void beanReflect() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", "ann");
		// The age is "5.7", but the int property is expected to get 5, so the fraction is dropped
		// and not rounded.
		values.put("age", "5.7");
		values.put("active", "true");
		values.put("score", "1.5");
		values.put("born", "2024-01-02 03:04:05");
		Person person = new Person();
		BeanReflect.getT(person, values);
		assertEquals("ann", person.getName());
		assertEquals(5, person.getAge());
		assertTrue(person.getActive());
		assertEquals(1.5, person.getScore(), 0);
		assertEquals("2024-01-02 03:04:05", DateFormat.formatDateTimeString(person.getBorn()));

		// getMap gives each property as a string and adds a "class" entry from the getClass
		// getter, holding Class.toString().
		Map<String, Object> map = BeanReflect.getMap(person);
		assertEquals("5", map.get("age"));
		assertEquals(Person.class.toString(), map.get("class"));
		assertNull(BeanReflect.getMap(null));

		Person copy = new Person();
		BeanReflect.setObjectFromObjectToT(copy, "name", person, null);
		assertEquals("ann", copy.getName());
		// This overload builds a new Person from a JSON node instead of filling one it is given.
		assertEquals(7, BeanReflect.getT(JackJsonUtil.parseToJsonNodeFormString("{\"age\":7}"), Person.class).getAge());
	}

	@Test
	public void datesFromSeveralThreads() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		Future<?>[] runs = new Future<?>[4];
		for (int t = 0; t < runs.length; t++) {
			// Each task starts 400 days after the one before, and each step adds 86461000 ms (one
			// day and 61 s), so the time of day also changes from one value to the next.
			final long start = t * 400L * 86400000L;
			// The lambda returns null, so it is a Callable, and an assertion that fails inside it
			// is thrown again by Future.get as an ExecutionException.
			runs[t] = pool.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					String text = DateFormat.formatString(new Date(start + i * 86461000L), "yyyy-MM-dd HH:mm:ss");
					assertEquals(text, DateFormat.formatDateTimeString(DateFormat.parseDateTime(text)));
					Map<String, Object> values = new HashMap<String, Object>();
					values.put("born", text);
					Person person = new Person();
					BeanReflect.getT(person, values);
					assertEquals(text, DateFormat.formatString(person.getBorn(), "yyyy-MM-dd HH:mm:ss"));
				}
				return null;
			});
		}
		for (Future<?> run : runs) {
			run.get();
		}
		pool.shutdown();
	}

	@Test
	public void objectReflect() throws Exception {
		// "12.9" gives the Integer 12, so the fraction is dropped.
		assertEquals(12, ObjectReflect.getObject(Integer.class, 0, 0, "12.9"));
		assertEquals(0.5, ObjectReflect.getObject(Double.class, 0, 2, "0.5"));
		assertEquals(1234.5, ObjectReflect.getObject(Double.class, 0, 0, "1234.5"));
		// An int of 3 in the first position cuts the String to "abc", and an empty string gives
		// null for a Date.
		assertEquals("abc", ObjectReflect.getObject(String.class, 3, 0, "abcdef"));
		assertNull(ObjectReflect.getObject(Date.class, 0, 0, ""));
		assertEquals(7, ObjectReflect.getObject("java.lang.Integer", 0, 0, "7"));
		assertEquals(DateFormat.parseDateTime("2024-01-02 03:04:05"), ObjectReflect.getObject("java.util.Date", 0, 0, "2024-01-02 03:04:05"));
		// An int of 2 in the second position gives the Double two decimals as text, null becomes
		// "", and an unparseable date gives null instead of throwing.
		assertEquals("0.50", ObjectReflect.getString("java.lang.Double", 0, 2, 0.5));
		assertEquals("", ObjectReflect.getString("java.lang.Integer", 0, 0, null));
		assertNull(ObjectReflect.getString("java.util.Date", 0, 0, "not a date"));
	}

	@Test
	public void xmlReflect() throws Exception {
		Item[] items = { new Item("count", "3"), new Item("flag", "true"), new Item("letter", "xyz"), new Item("text", "t"), new Item("base", "b"),
				new Item("none", "n") };
		XmlBean bean = new XmlBean();
		// With true, the setter that XmlBean inherits is used as well, and with false base stays
		// null. The name "none" has no setter and is skipped without an error, and "xyz" gives the
		// Character its first char.
		XmlReflect.getEntity(bean, items, true);
		assertEquals(3, (int) bean.count);
		assertTrue(bean.flag);
		assertEquals('x', (char) bean.letter);
		assertEquals("t", bean.text);
		assertEquals("b", ((XmlBase) bean).base);
		XmlBean own = new XmlBean();
		XmlReflect.getEntity(own, items, false);
		assertNull(((XmlBase) own).base);
		assertEquals("n", XmlReflect.getMap(items).get("none"));
		// An empty Item array gives null, not an empty map.
		assertNull(XmlReflect.getMap(new Item[0]));
	}

	@Test
	public void programParamJson() throws Exception {
		ProgramParam param = new ProgramParam();
		// The "bad" item has params as a string instead of an array, and the parser is expected to
		// drop it, leaving one entry in itemMap.
		param.parseJSON("{\"id\":\"p1\",\"name\":\"Mode\",\"type\":\"singleSelect\",\"itemMap\":{\"a\":{\"title\":\"A\",\"params\":[{\"id\":\"c1\",\"name\":\"Child\"}]},"
				+ "\"bad\":{\"params\":\"x\"}}}");
		assertEquals("singleSelect", param.getType());
		assertNull(param.getDef());
		assertEquals(1, param.getItemMap().size());
		ProgramParam child = param.getItemMap().get("a").getParams().get(0);
		assertEquals("Child", child.getName());
		assertNull(child.getType());
		// print writes each field as "name:value;" followed by a newline, prints a missing def as
		// null, and writes nested params inline.
		assertTrue(param.print().startsWith("id:p1;\nname:Mode;\ntype:singleSelect;\ndef:null;\nitemMap:{a=title:A;\nparams:[\nid:c1;"));
		assertEquals(0, new ProgramParamChildList("t").addParams(null).getParams().size());

		Map<String, Object> map = JackJsonUtil.parseToMapFormString("{\"k\":[1,2]}");
		// The compact call after the pretty one must still have no line breaks, so the pretty flag
		// must not carry over to later calls.
		assertEquals("{\"k\":[1,2]}", JackJsonUtil.toJSONString(map));
		assertTrue(JackJsonUtil.toJSONString(map, true).contains("\n"));
		assertEquals("{\"k\":[1,2]}", JackJsonUtil.toJSONString(map));
		try {
			JackJsonUtil.parseToJsonNodeFormString("{bad");
			fail();
		} catch (Exception e) {
			// The message on a parse failure includes the input text.
			assertEquals("将{bad转换为json时出错.", e.getMessage());
		}
	}
}
