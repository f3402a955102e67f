/*
 * A list of spreadsheet rows plus their column names, which can push its rows to the server as
 * generated JavaScript. doImport turns each row into a JavaScript object keyed by the target
 * column names in the mapping. It sends the rows in batches of 50, each wrapped with header
 * variables and the script read from execASITInsert.js beside this class, through the project's
 * connector. Log lines from every batch are gathered, printed to the console, and the last one is
 * returned for the caller to check.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.Project;
import cyderix.views.console.Console;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;

public class DataTable extends ArrayList<Row> {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> columns;
	public DataTable(ArrayList<String> columns){
		this.columns = columns;
	}
	/**
	 * Linear search by ID. It returns null when the given row's ID is negative or no row has an
	 * equal ID.
	 */
	public Row findRow(Row o) {
		Row ret = null;
		if (o.getID() >= 0) {
			for (Row r: this)
				if (r.getID().equals(o.getID())){
					ret =  r;
					break;
				}
		}

		return ret;
	}

	public ArrayList<String> getColumns() {
		return columns;
	}

	public String doImport(Project project, String altID,Hashtable<String, String> htmapping, 
			String recordType, String asit,
			IProgressMonitor monitor, boolean append) throws IOException{
		// One progress unit per batch. For example, 120 rows give ceil(2.4) = 3 units.
		int nbtasks = (int) Math.ceil(this.size()/50.0);
		monitor.beginTask("Importing Excel", nbtasks);		
		StringBuilder sbheader = new StringBuilder();

		// The header opens a try block that the footer closes, so a runtime error in the generated
		// script is printed to the returned log.
		sbheader.append("try{\n");
		// Every value is escaped for use inside a single-quoted JavaScript string literal.
		sbheader.append("var capID='").append(StringEscapeUtils.escapeJavaScript(altID)).append("';\n");
		sbheader.append("var recordType='").append(StringEscapeUtils.escapeJavaScript(recordType)).append("';\n");
		sbheader.append("var asitName='").append(StringEscapeUtils.escapeJavaScript(asit)).append("';\n");
		sbheader.append("var dataSet=[];\n");
		String header = sbheader.toString(); 
		InputStream is = getClass().getResourceAsStream("execASITInsert.js");
		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		String footer = "}catch(e){aa.print('ECLIPSE GENERATION ERROR:'+e)}";

		StringBuffer sb = new StringBuffer();
		int count = 0;		
		ArrayList<String> arrlogs = new ArrayList<String>();
		
		for (int i = 0; i < this.size(); i++) {
			Row r = this.get(i);
			
			sb.append("var r=[];\n");
			// htmapping maps target column to Excel column. Each row is read by the Excel name and
			// written under the target name.
			for (String col : htmapping.keySet()) {
				String xlsname = htmapping.get(col);				
				String val = r.get(xlsname).toString();
				sb.append("r['").append(StringEscapeUtils.escapeJavaScript(col)).append("']='").append(StringEscapeUtils.escapeJavaScript(val)).append("';\n");
			}
			sb.append("dataSet.push(r);\n");
			count++;
			// send the rows to the server in batches of 50
			if(count == 50){
				count = 0;
				// Only the first batch uses the caller's append flag; later ones always append.
				// With 120 rows, the flush at i=49 uses the flag and the flush at i=99 uses true.
				String appendstr = i <= 50?"var append="+append+";\n":"var append=true;\n"; 
				String finalscript = header + appendstr + sb.toString() + "\n" + script + "\n" + footer;
				sb = new StringBuffer();
				String res = project.getConnector().execScript(finalscript,true);
				monitor.worked(1);
				String[] logs = res.split("\n");
				arrlogs.addAll(Arrays.asList(logs));				
			}
		}
		
		if(count > 0){
			count = 0;
			// The remainder counts as the first batch only when the whole table fits in one batch.
			// For example, 30 rows use the flag, while the last 20 of 120 rows use true.
			String appendstr = this.size() <= 50? "var append="+append+";\n":"var append=true;\n"; 
			String finalscript = header + appendstr + sb.toString() + "\n" + script + "\n" + footer;
			sb = new StringBuffer();
			String res = project.getConnector().execScript(finalscript,true);
			monitor.worked(1);
			String[] logs = res.split("\n");
			arrlogs.addAll(Arrays.asList(logs));	
		}
		
		Console.info(new StringBuilder("IMPORT LOG\n---------------------------------------------------\n").append(StringUtils.join(arrlogs,"\n")).toString());
		// The last log line is the script's final word, and ImportFromExcelWizard treats a line
		// starting with "error" as failure.
		return arrlogs.get(arrlogs.size() - 1);		

	}	
}
