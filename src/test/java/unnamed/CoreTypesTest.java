package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of the core helpers that the tables and loaders rest on. */
public class CoreTypesTest {

    @Test
    public void splitKeepsInnerEmptyFieldsAndDropsTheTrailingOne() {
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.split("a,,b,", ","));
        assertArrayEquals(new String[] {"1", "2"}, StringUtil.split("1||2", "||"));
        assertArrayEquals(new String[] {"abc"}, StringUtil.split("abc", ""));
        assertEquals(0, StringUtil.split("", ",").length);
        assertNull(StringUtil.split(null, ","));
    }

    @Test
    public void parseSignGivesTheSignAndLeavesTheUnsignedText() {
        StringBuffer sb = new StringBuffer();
        assertEquals("+", ColumnPanel.parseSign("+1.5%", sb));
        assertEquals("1.5%", sb.toString());
        assertEquals("-", ColumnPanel.parseSign("-0.30", sb));
        assertEquals("0.30", sb.toString());
        assertEquals("", ColumnPanel.parseSign("+0.00", sb));
        assertEquals("0.00", sb.toString());
        assertEquals("", ColumnPanel.parseSign("停牌%", sb));
        assertEquals("停牌", sb.toString());
        assertEquals(1, AppUtils.parseSign("2.10"));
        assertEquals(-1, AppUtils.parseSign("-2.1%"));
        assertEquals(0, AppUtils.parseSign("0.0000000"));
        assertEquals(0, AppUtils.parseSign("--"));
    }

    @Test
    public void intHashMapKeepsNullValuesAndIndexSetRemovesByValue() {
        IntHashMap map = new IntHashMap(2);
        map.put(7, null);
        map.put(-3, "x");
        assertTrue(map.containsKey(7));
        assertNull(map.get(7));
        assertTrue(map.contains(null));
        assertEquals("x", map.get(-3));
        assertFalse(map.containsKey(8));

        IndexSet set = new IndexSet(1);
        set.add(5);
        set.add(9);
        set.add(5);
        assertTrue(set.remove(5));
        assertEquals(2, set.size());
        assertEquals(9, set.get(0));
        assertEquals(5, set.get(1));
        assertFalse(set.remove(4));
        try {
            set.get(2);
            throw new AssertionError("index past the end");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
