/*
 * Builds a two-row sheet table in memory, imports it into one record's CONTRACTORS table through a
 * project made from StandIn settings, and reads the table back with loadASIT. A second case
 * imports a column the table does not have. The mapping given to doImport goes from table field
 * names (keys) to sheet column names (values), which is why the rows read back are looked up by
 * "Name" and "Licence Number". Each test makes its own Project, so the two share no state.
 */
package cyderix.wizards.xls.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import cyderix.api.tree.Project;
import cyderix.remote.RecordType;
import cyderix.remote.StandIn;

/** A record's ASIT rows imported from a sheet and read back for export, against the platform stand-in. */
public class AsitJobsTest {

	@Test
	public void sheetRowsReplaceTheTableRowsAndExportReadsThem() throws Exception {
		Project p = new Project(StandIn.settings("HTTP", ""));
		RecordType building = p.getConnector().getModules(new NullProgressMonitor()).getByName("Building").getRecordTypes().get(0);
		DataTable sheet = new DataTable(new ArrayList<String>(Arrays.asList("Company", "Licence")));
		for (String[] cells : new String[][] { { "Oak & Co", "C-3003" }, { "O'Neil Ltd", "C-4004" } }) {
			// Each row's id is the table size before the row is added, so the two rows get 0 and
			// 1.
			Row r = new Row(sheet.size());
			r.put("Company", cells[0]);
			r.put("Licence", cells[1]);
			sheet.add(r);
		}
		Hashtable<String, String> mapping = new Hashtable<String, String>();
		mapping.put("Name", "Company");
		mapping.put("Licence Number", "Licence");

		String last = sheet.doImport(p, "BLD26-00001", mapping, building.getFullPath(), "CONTRACTORS", new NullProgressMonitor(), false);
		assertTrue(last, last.startsWith("Imported 2 rows"));

		DataTable table = p.getConnector().loadASIT("BLD26-00001", building.getFullPath(), "CONTRACTORS");
		assertEquals(2, table.size());
		// Row 1 is the second sheet row, so the apostrophe in its company name came through the
		// import and the read-back unchanged.
		assertEquals("O'Neil Ltd", table.get(1).get("Name"));
		assertEquals("C-4004", table.get(1).get("Licence Number"));
	}

	@Test
	public void aFieldTheTableLacksImportsNothing() throws Exception {
		Project p = new Project(StandIn.settings("REST", ""));
		DataTable sheet = new DataTable(new ArrayList<String>(Arrays.asList("Colour")));
		Row r = new Row(0);
		r.put("Colour", "red");
		sheet.add(r);
		Hashtable<String, String> mapping = new Hashtable<String, String>();
		mapping.put("Colour", "Colour");
		String last = sheet.doImport(p, "BLD26-00001", mapping, "Building/Residential/New/NA", "CONTRACTORS", new NullProgressMonitor(), true);
		assertTrue(last, last.toLowerCase().startsWith("error"));
		// Rows already in the table stay: at least two remain after the failed import, so an error
		// does not clear the table.
		assertTrue(p.getConnector().loadASIT("BLD26-00001", "Building/Residential/New/NA", "CONTRACTORS").size() >= 2);
	}
}
