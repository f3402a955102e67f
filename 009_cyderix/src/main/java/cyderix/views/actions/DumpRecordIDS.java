/*
 * Lists the ten newest active records of the selected record node's group, type, subtype and
 * category within the connector's agency. It builds the SQL, runs it through the project's
 * connector against "jetspeed", and writes the rows as a tab-separated table to the console. It
 * does nothing unless the first selected element is a RecordNode. Any exception is sent to
 * Console.error.
 */
package cyderix.views.actions;

import cyderix.api.tree.RecordNode;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DumpRecordIDS extends Action {
	ProjectView projectView;

	public DumpRecordIDS(ProjectView projectView) {
		super("Get Latest Record IDs");
		this.projectView = projectView;
		setToolTipText("Get Latest Record IDs");
		setImageDescriptor(Activator.getImageDescriptor("icons/record.png"));
	}

	public void run() {
		try {
			ISelection selection = this.projectView.viewer.getSelection();

			// The cast assumes a structured selection, and only the first element is used, so the
			// rest of a multi-selection is ignored.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if ((obj instanceof RecordNode)) {
				RecordNode rec = (RecordNode) obj;
				Connector c = this.projectView.getProject().getConnector();
				String sql = "select   B1_ALT_ID 'ALTID',B1_PER_ID1+'-'+B1_PER_ID2+'-'+B1_PER_ID3 'CAPID', B1_CREATED_BY 'CREATEDBY', B1_INITIATED_BY_PRODUCT 'PRODUCT', REC_DATE 'RECDATE', REC_FUL_NAM 'CREATEDUSER', B1_APPL_STATUS 'STATUS' from B1PERMIT ";
				// Each value goes through quote so embedded single quotes are doubled, e.g.
				// O'Brien becomes O''Brien inside the literal.
				sql = sql + " where SERV_PROV_CODE='" + quote(c.getSettings().getAgency()) + "' ";
				sql = sql + " and B1_PER_GROUP='" + quote(rec.getRecordType().getGroup()) + "' ";
				sql = sql + " and B1_PER_TYPE='" + quote(rec.getRecordType().getType()) + "' ";
				sql = sql + " and B1_PER_SUB_TYPE='" + quote(rec.getRecordType().getSubType()) + "'";
				sql = sql + " and B1_PER_CATEGORY='" + quote(rec.getRecordType().getCategory()) + "'";
				// Keeps active records whose class is COMPLETE or EDITABLE, newest REC_DATE first.
				sql = sql + " and REC_STATUS='A' and B1_APPL_CLASS in('COMPLETE','EDITABLE') order by REC_DATE DESC";
				// The ordered query is wrapped so that ROWNUM limits rows after sorting; putting
				// ROWNUM in the inner query would cut rows before the ordering is applied.
				sql = "select * from (" + sql + ") where ROWNUM <=10";
				DataSet data = c.execQuery("jetspeed", sql);
				String strdata = "LAST 10 RECORD IDs for :\n" + rec.getRecordType().getGroup() + "/"
						+ rec.getRecordType().getType() + "/" + rec.getRecordType().getSubType() + "/"
						+ rec.getRecordType().getCategory() + "\n";
				strdata = strdata + "-----------------------------------------------------------------------------------------------------------\n";
				strdata = strdata + "ALT ID\t\t\tCAP ID\t\t\tDATE\t\t\tSTATUS\n";
				strdata = strdata + "-----------------------------------------------------------------------------------------------------------\n";
				for (int i = 0; i < data.size(); i++) {
					String altid = data.get(i).get("ALTID");
					String capid = data.get(i).get("CAPID");
					String date = data.get(i).get("RECDATE");
					String status = data.get(i).get("STATUS");
					strdata = strdata + altid + "\t" + capid + "\t" + date + "\t" + status + "\n";
				}
				strdata = strdata + "-----------------------------------------------------------------------------------------------------------";
				Console.info(strdata);

				// Activating the console after writing brings the listing into view.
				Console.activate();
			}
		} catch (Exception e) {
			Console.error(e);
		}
	}

	// Escapes single quotes for use inside an SQL string literal
	private static String quote(String value) {
		// Null passes through as null, which the string concatenation above then renders as the
		// text "null".
		return value == null ? null : value.replace("'", "''");
	}
}
