/*
 * A list of spreadsheet rows with a fixed column list, used to push those rows into an ASIT on a
 * remote record. doImport turns every row into JavaScript variable declarations and prepends them
 * to the bundled execASITInsert.js script. It runs the result through the project's connector and
 * returns the last line of the output.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.Project;
import cyderix.views.console.Console;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.runtime.IProgressMonitor;

public class DataTable extends ArrayList<Row> {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> columns;

	public DataTable(ArrayList<String> columns) {
		this.columns = columns;
	}

	/**
	 * Matches by ID only. A row with a negative ID never matches, and null is returned when
	 * nothing matches.
	 */
	public Row findRow(Row row) {
		Row ret = null;
		if (row.getID() >= 0) {
			for (Row r : this) {
				if (r.getID().equals(row.getID())) {
					ret = r;
					break;
				}
			}
		}
		return ret;
	}

	public ArrayList<String> getColumns() {
		return columns;
	}

	public String doImport(Project project, String altID, Hashtable<String, String> htmapping, String recordType, String asit,
			IProgressMonitor monitor) throws IOException {
		monitor.beginTask("Importing Excel", 2);
		StringBuilder sb = new StringBuilder();
		// Each value is escaped for a single-quoted JavaScript literal, so quotes or newlines in
		// cell data cannot end the literal; O'Neil becomes O\'Neil.
		sb.append("var capID='" + StringEscapeUtils.escapeJavaScript(altID) + "';\n");
		sb.append("var recordType='" + StringEscapeUtils.escapeJavaScript(recordType) + "';\n");
		sb.append("var asitName='" + StringEscapeUtils.escapeJavaScript(asit) + "';\n");
		sb.append("var dataSet=[];\n");
		for (Row r : this) {
			sb.append("var r=[];\n");
			for (String col : columns) {
				// The cell is read by the spreadsheet column name but written under the field name
				// that htmapping gives for it.
				String realName = htmapping.get(col);
				String val = r.get(col).toString();

				sb.append("r['" + StringEscapeUtils.escapeJavaScript(realName) + "']='" + StringEscapeUtils.escapeJavaScript(val) + "';"
						+ "\n");
			}
			sb.append("dataSet.push(r);\n");
		}
		InputStream is = this.getClass().getResourceAsStream("execASITInsert.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		// The declarations come first so the bundled script can read capID, recordType, asitName
		// and dataSet.
		script = sb.toString() + "\n" + script;

		monitor.worked(1);
		String res = project.getConnector().execScript(script, true);
		monitor.worked(1);
		// All the output is logged; only its final line is returned, so output "a\nb\ndone"
		// returns "done".
		String[] logs = res.split("\n");
		Console.info("IMPORT LOG\n---------------------------------------------------\n" + res);

		return logs[logs.length - 1];
	}
}
