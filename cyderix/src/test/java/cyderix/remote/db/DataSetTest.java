/*
 * Checks DataSet filtering and sorting on three in-memory rows of ID and NAME strings, with no
 * server.
 */
package cyderix.remote.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DataSetTest {

	private static DataSet logs() {
		DataSet set = new DataSet();
		// The IDs 7, 12 and 3 are strings, and two of the names differ from SCRIPTTEST only in
		// case.
		String[][] data = { { "7", "ScriptTest OK" }, { "12", "ASA:Licenses/*/*/*" }, { "3", "scripttest failed" } };
		for (String[] d : data) {
			Row r = new Row();
			r.put("ID", d[0]);
			r.put("NAME", d[1]);
			set.add(r);
		}
		return set;
	}

	@Test
	public void filterKeepsRowsMeetingEveryCondition() throws Exception {
		DataSet set = logs();
		// contains with true ignores case and matches rows 7 and 3; betweenInt 5 to 20 keeps 7 and
		// 12; only 7 meets both.
		DataSet found = set.filter(new ArrayList<>(Arrays.asList(Condition.contains("NAME", "SCRIPTTEST", true),
				Condition.betweenInt("ID", 5, 20, false))));
		assertEquals(1, found.size());
		assertEquals("7", found.get(0).get("ID"));
	}

	@Test
	public void sortsNumbersAsNumbers() {
		DataSet set = logs();
		// With these flags the order is numeric and descending, 12, 7, 3; a descending string sort
		// would give 7, 3, 12.
		set.sort("ID", false, true);
		assertEquals(Arrays.asList("12", "7", "3"), Arrays.asList(set.get(0).get("ID"), set.get(1).get("ID"), set.get(2).get("ID")));
	}
}
