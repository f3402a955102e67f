/*
 * Connects to StandIn over REST or HTTP and checks the calls the views rely on. A query returns
 * rows but a delete is refused, and the query view's optional where clause is merged into a select
 * that already has an order by. Server logs come back as the requested number of lines in the
 * layout the log view parses. A standard choice lists key and value pairs, and the autocomplete
 * script opens with the API object.
 */
package cyderix.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import com.cyderix.Activator;

import cyderix.remote.db.DataSet;
import cyderix.views.QueryView;

/** The query view, the server log, standard choices and autocomplete against the platform stand-in. */
public class QueryAndLogJobsTest {

	@Test
	public void queryViewRunsSelectsAndRefusesChanges() throws Exception {
		Connector c = StandIn.connect("REST");
		// the query view appends the optional where of its preferences
		DataSet d = c.execQuery("jetspeed", "select MODULE_NAME from RMODULE where SERV_PROV_CODE='DEMO' AND ROWNUM<=500");
		d.sort("MODULE_NAME", false, false);
		assertEquals("Licenses", d.get(0).get("MODULE_NAME"));
		try {
			// A delete is not run: the connector throws an IOException carrying the message the
			// view shows.
			c.execQuery("jetspeed", "delete from RMODULE");
			fail("the query view ran a delete");
		} catch (java.io.IOException e) {
			assertEquals("You are not allowed to Delete or Update in this view!", e.getMessage());
		}
	}

	@Test
	public void queryViewPutsTheOptionalWhereBeforeTheOrderBy() throws Exception {
		// A mock that calls real methods gives a QueryView without running its constructor. Its
		// connector field is therefore set by reflection, and the private getDataSet is reached
		// the same way.
		QueryView view = mock(QueryView.class, CALLS_REAL_METHODS);
		Field connector = QueryView.class.getDeclaredField("connector");
		connector.setAccessible(true);
		connector.set(view, StandIn.connect("REST"));
		Method getDataSet = QueryView.class.getDeclaredMethod("getDataSet", String.class);
		getDataSet.setAccessible(true);
		// Excludes the Building module. The finally block empties the preference again, so later
		// tests see no extra where.
		Activator.getDefault().getPreferenceStore().setValue("SQL_OPTIONAL_WHERE", "MODULE_NAME<>'Building'");
		try {
			DataSet d = (DataSet) getDataSet.invoke(view, "select MODULE_NAME from RMODULE order by MODULE_NAME");
			assertNull(d.get(0).get("ERROR"));
			// With the clause merged in, one module row is left and no ERROR column appears, so
			// the resulting SQL ran.
			assertEquals(1, d.size());
			assertEquals("Licenses", d.get(0).get("MODULE_NAME"));
			// a name with the word in it is no WHERE clause
			d = (DataSet) getDataSet.invoke(view, "select MODULE_NAME as SOMEWHERE from RMODULE order by MODULE_NAME");
			assertNull(d.get(0).get("ERROR"));
			assertEquals("Licenses", d.get(0).get("SOMEWHERE"));
		} finally {
			Activator.getDefault().getPreferenceStore().setValue("SQL_OPTIONAL_WHERE", "");
		}
	}

	@Test
	public void serverLogComesInTheLinesTheLogViewReads() throws Exception {
		Connector c = StandIn.connect("HTTP");
		// Asks for three lines and splits on newlines; exactly three must come back.
		String[] lines = c.getServerLog(3).split("\n");
		assertEquals(3, lines.length);
		// A date, a time, one non-blank token, an upper-case level, a bracketed token, then the
		// message.
		String pattern = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\S+ [A-Z]+ \\[[^\\]]+\\] .*";
		assertTrue(lines[2], lines[2].matches(pattern));
		// the log view reads a chosen server's log through the EXEC_SERVER_LOG script it deploys
		lines = c.getSpecificServerLog(StandIn.url(), 2).split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[1], lines[1].matches(pattern));
	}

	@Test
	public void standardChoicesAreListedWithTheirValues() throws Exception {
		Connector c = StandIn.connect("REST");
		assertTrue(c.getSTDChoices().contains("BUILDING_USE"));
		Choice[] values = c.getSTDChoice("BUILDING_USE").getKeyValues();
		assertEquals(2, values.length);
		assertEquals("Residential", values[0].getKey());
		assertEquals("Homes and flats", values[0].getValue());
		// The second value of BUILDING_USE is an empty string, not null.
		assertEquals("", values[1].getValue());
	}

	@Test
	public void autoCompleteScriptDeclaresTheServerApi() throws Exception {
		assertTrue(StandIn.connect("HTTP").getAutoCompleteScript().startsWith("var aa = {"));
	}
}
