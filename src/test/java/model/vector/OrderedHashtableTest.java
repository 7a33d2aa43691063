/*
 * Checks that OrderedHashtable keeps insertion order, finds keys by prefix, and keeps repeated
 * keys when unique keys are turned off.
 */
package model.vector;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class OrderedHashtableTest {

	@Test
	public void keepsInsertionOrderAndFindsPartialKeys() {
		OrderedHashtable h = new OrderedHashtable();
		h.put("ZETA", "z");
		h.put("ALPHA MODE", "a");
		// Putting ZETA again replaces its value but keeps its first position.
		h.put("ZETA", "z2");
		h.put("MIDDLE", "m");
		assertEquals(java.util.Arrays.asList("ZETA", "ALPHA MODE", "MIDDLE"), Collections.list(h.keys()));
		assertEquals(java.util.Arrays.asList("z2", "a", "m"), h.getOrderedValues());
		h.remove("ZETA");
		assertEquals("ALPHA MODE", h.getKeyAtPosition(0));
		assertEquals("m", h.getWithPartialKey("MIDDLE"));
		// "ALPHA" finds "ALPHA MODE" by prefix; a key with no match gives an empty string, not
		// null.
		assertEquals("a", h.getWithPartialKey("ALPHA"));
		assertEquals("", h.getWithPartialKey("BETA"));

		OrderedHashtable tabs = new OrderedHashtable();
		// With unique keys off, the second CAM becomes its own entry, so keys and values both keep
		// three entries in order.
		tabs.setUniqueKeys(false);
		tabs.put("CAM", "c1");
		tabs.put("SWS", "s1");
		tabs.put("CAM", "c2");
		assertEquals(java.util.Arrays.asList("CAM", "SWS", "CAM"), tabs.getOrderedKeys());
		assertEquals(new Vector(java.util.Arrays.asList("c1", "s1", "c2")), tabs.getOrderedValues());
	}
}
