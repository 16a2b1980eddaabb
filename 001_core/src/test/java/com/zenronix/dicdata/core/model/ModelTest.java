/*
 * Checks how Profile adds, renames, replaces and removes properties, how Schedule steps through
 * its states, and how code lookups on NotifyType and RpcCode treat unknown input.
 */
package com.zenronix.dicdata.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenronix.dicdata.core.notify.NotifyType;
import com.zenronix.dicdata.core.rpc.thrift.RpcCode;

import org.junit.Test;

public class ModelTest {

	@Test
	public void profileProperties() {
		Profile profile = new Profile("p", "profile");
		Property a = new Property("a", "1");
		profile.addProperty(a);
		profile.addProperty(new Property("b", "2"));
		profile.addProperty(new Property("", "x"));
		assertEquals("1", profile.getPropertyValue("a"));
		// An absent name reads as an empty string, not null.
		assertEquals("", profile.getPropertyValue("none"));
		// Renaming to b, a name already present, is refused and a keeps its name; renaming to the
		// free name c succeeds and leaves the property at index 0.
		profile.setProperty(a, "b");
		assertEquals("a", a.getName());
		profile.setProperty(a, "c");
		assertFalse(profile.containsProperty("a"));
		assertEquals("1", profile.getPropertyValue("c"));
		assertEquals("c", profile.getPropertyByIndex(0).getName());
		// Adding a second b replaces the old one instead of adding another, so the size stays 3
		// (c, b and the empty name) and b now reads 3.
		profile.addProperty(new Property("b", "3"));
		assertEquals(3, profile.size());
		assertEquals("3", profile.getPropertyValue("b"));
		assertEquals(a, profile.removeProperty("c"));
		assertEquals(2, profile.size());
	}

	@Test
	public void scheduleStates() {
		Schedule schedule = new Schedule();
		assertEquals("Prepare", schedule.getCurrentState());
		// nextState stops at the last state instead of wrapping, and prevState stops at the first;
		// a custom state array ends at its own last entry.
		assertEquals("Executing", schedule.nextState());
		assertEquals("Finish", schedule.nextState());
		assertEquals("Finish", schedule.nextState());
		assertEquals("Executing", schedule.prevState());
		assertEquals("Prepare", schedule.firstState());
		assertEquals("Prepare", schedule.prevState());
		assertEquals("Finish", schedule.endState());
		assertEquals("0.0%", schedule.getCurrentSchedule());
		assertEquals("b", new Schedule(new String[] { "a", "b" }).endState());
	}

	@Test
	public void codeLookups() {
		assertEquals(NotifyType.MySQL, NotifyType.getByDesc("mysql"));
		// Lookup by description is case sensitive, and null or unknown input maps to UNKOWN
		// instead of throwing; an unknown RpcCode maps to NONE.
		assertEquals(NotifyType.UNKOWN, NotifyType.getByDesc("MySQL"));
		assertEquals(NotifyType.UNKOWN, NotifyType.getByDesc(null));
		assertEquals(NotifyType.ZK, NotifyType.getByCodeE(0));
		assertEquals(NotifyType.UNKOWN, NotifyType.getByCodeE(-1));
		assertEquals("com.zenronix.dicdata.core.notify.notify.ZkNotify", NotifyType.ZK.getClassName());
		assertEquals(RpcCode.FAILED, RpcCode.getByCodeE(2));
		assertEquals(RpcCode.NONE, RpcCode.getByCodeE(99));
		assertTrue(RpcCode.SUCCESS.getBusiCode() > 0);
	}
}
