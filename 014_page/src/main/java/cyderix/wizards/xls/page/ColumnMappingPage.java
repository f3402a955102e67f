/*
 * Builds a wizard page with one combo per field of the wizard's ASIT table, each mapping that
 * field to a spreadsheet column. updateMapping fills every combo with the parsed sheet's column
 * names and preselects the one equal to the combo's NAME data. validate then blocks the page while
 * any combo has no text.
 */
package cyderix.wizards.xls.page;

import cyderix.api.tree.TableNode;
import cyderix.remote.Field;
import cyderix.wizards.xls.BasePage;
import cyderix.wizards.xls.main.DataTable;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ColumnMappingPage extends BasePage {
	/**
	 * Combos are kept in the order of the table's children, and each run of createPageControls
	 * appends to this list.
	 */
	public ArrayList<Combo> mapping = new ArrayList<Combo>();
	
	public ColumnMappingPage() 
	{
		super("FieldMapping", "Mapping");
		setTitle("Mapping between ASIT and Excel Columns");
	}
	
	protected void createPageControls(Composite container) 
	{
		TableNode asit = getWiz().asit;
		createInfoReadOnly(container, "ASIT", asit.getName());
		for(Field f : asit.getTable().getChildren())
		{
			Combo c = createMappingField(container, f.getLabel());
			mapping.add(c);
		}
	}

	@Override
	protected void validate() throws Exception {
		for(Combo c : mapping)
		{
			// The first empty combo aborts the check, so only one missing mapping is reported at a
			// time.
			if(c.getText().length() == 0 )
			{
				String colname = c.getData("NAME").toString();
				throw new Exception( "Please define Mapping for " + colname );
			}
		}
	}

	public void load() 
	{		
	}

	public void updateMapping(DataTable table) 
	{
		// The column list is converted once, and the same item array is given to every combo.
		String[] columns = table.getColumns().toArray(new String[table.getColumns().size()]);
		
		for( Combo c : mapping)
		{
			c.setItems(columns);
			// this is a convention !
			String colname = c.getData("NAME").toString();
			// Calling updateMapping again resets any choices the user made to these defaults.
			c.setText(colname);
		}
	}
}
