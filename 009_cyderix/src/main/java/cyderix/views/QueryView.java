/*
 * An Eclipse view that runs the SQL typed into a text field against the current project's
 * connector and shows the result in a sortable NatTable backed by a GlazedLists event list.
 * Pressing Enter starts a DataLoader thread that disables the field and fetches a DataSet through
 * getDataSet off the UI thread. It then posts back to the display thread to refill the rows, swap
 * the column names, refresh the table, re-enable the field and report status. Failures travel as a
 * one-row DataSet with an ERROR column rather than as exceptions. Non-error results save the query
 * to SqlHistory and rebuild the view menu from it.
 */
package cyderix.views;

import cyderix.api.queries.SqlHistory;
import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.actions.QueryHistory;
import cyderix.views.console.Console;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.cyderix.Activator;
import com.cyderix.license.License;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.ConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.DefaultNatTableStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.examples.fixtures.GlazedListsGridLayer;
import org.eclipse.nebula.widgets.nattable.sort.config.SingleClickSortConfiguration;
import org.eclipse.nebula.widgets.nattable.ui.menu.HeaderMenuConfiguration;
import org.eclipse.nebula.widgets.nattable.widget.WaitDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class QueryView extends ViewPart
{
	public static final String ID = "cyderix.views.QueryView";

	private NatTable natTable;
    Composite tableContainer;
    Text queryTxt;
    
    /**
     * Column names of the current DataSet, read by index by both the header provider and the
     * column accessor, so its size is the table's column count.
     */
    List<String> columns;
    
    /**
     * The live list the grid layer was built on; it is cleared and refilled in place, never
     * replaced, so the layer created once in createGrid keeps showing it.
     */
    EventList<Row> glazeddata;
	private WaitDialog dialog;
	private Connector connector;
	/**
	 * Holds the exception from the connector lookup; while it is non-null, getDataSet retries the
	 * lookup before running a query.
	 */
	private Exception error=null;
	private Text errorText;
    
	public QueryView()
	{
	try
	{
	    // The lookup needs ProjectView open on the active page; if it throws, the exception is
	    // kept in error instead of failing construction.
	    connector=getConnectorFromCurrentProject();
	    error=null;
	}
	catch(Exception e)
    {
        // retried on the next query
        error=e;
    }
	}
	
	private Connector getConnectorFromCurrentProject() throws Exception
	{
	    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

        IViewPart projectView = page.findView("cyderix.views.ProjectView");

        // Any failure here, such as the project view not being found, reaches the caller as an
        // exception.
        Project p=((ProjectView)projectView).getProject();
        
       return p.getConnector();
	}
	
	/**
	 * Blank or whitespace-only text is ignored; otherwise the query is added, the history is
	 * persisted, and the menu is rebuilt.
	 */
	public void addCurrentQuery() throws Exception
	{
	    String query=queryTxt.getText().trim();
	    if(query.length()>0)
    	    {
    	    SqlHistory.getInstance().add(query);
    	    
    	    SqlHistory.getInstance().save();
    	    
    	    loadQueries();
    	    }
	}
	public void loadQueries() throws Exception
	{
	    
	    
    	    IActionBars bars = getViewSite().getActionBars();
    	    IMenuManager menu = bars.getMenuManager();
    	    // The menu is emptied first so that each rebuild lists every history entry exactly
    	    // once.
    	    menu.removeAll();
    	    ArrayList<String> queries = SqlHistory.getInstance().getQueries();
        	    for(String q:queries)
        	    {
        	        QueryHistory historyItem=new QueryHistory(this,q);
        	        menu.add(historyItem);
        	    }
	    
	    
	}
	/**
	 * Create the GUI and wire up the event handlers and bindings.
	 */
	public void createPartControl(Composite parent)
	{
	    try
	    {
	        // If validation throws, the catch block builds a panel showing the exception message
	        // in place of the query UI.
	        License.get().validate();
	        Composite container = new Composite(parent, SWT.NONE);
	        container.setLayoutData(new GridData(GridData.FILL,GridData.FILL, true,true));
	 	 
	 	 GridLayout layout=new GridLayout(1,false);
	 	 
        	     container.setLayout(layout);
	 	 
        	     
        	     // This GridData is shared by queryTxt and errorText, so both stretch across the
        	     // full width.
        	     GridData data=new GridData();
        	     data.grabExcessHorizontalSpace=true;
        	     data.horizontalAlignment=SWT.FILL;
        	     
        	    queryTxt=new Text(container, SWT.BORDER);
        	    
        	    queryTxt.addKeyListener(new KeyListener()
        		{
        		    public void keyReleased(KeyEvent event)
        		    {
        		    }
        		    public void keyPressed(KeyEvent event)
        		    {
        			// Enter runs the current text; refreshGrid returns at once and the query runs
        			// on a background thread.
        			if(event.keyCode==SWT.CR)
        			{
        		    	    refreshGrid();
        			}
        		    }
        		});
        	    
        	    queryTxt.setLayoutData(data);
        	    
	        tableContainer=new Composite(container, SWT.FILL );
	        tableContainer.setLayout(new FillLayout(SWT.FILL));
	        GridData tableData=new GridData();
	        tableData.grabExcessHorizontalSpace=true;
		 tableData.horizontalAlignment=SWT.FILL;
		 tableData.verticalAlignment=SWT.FILL;
     	    tableData.grabExcessVerticalSpace = true;
		 
     	    tableContainer.setLayoutData(tableData);
		 
     	    // tableContainer must exist first, because the NatTable is created inside it.
     	    createGrid();
     	    
            
            // A failure to load the history is logged to the console and does not stop the view
            // from opening.
            try
            {
        	loadQueries();
            }
            catch(Exception e)
            {
        	Console.error(e);
            }
            
            
            // Created after the table, so it sits below it in the one-column layout; it shows
            // progress, row counts and errors.
            errorText=new Text(container, SWT.BORDER | SWT.READ_ONLY);
     	    
            errorText.setLayoutData(data);
     	   
        }
        catch(Exception e)
        {
            Composite container = new Composite(parent, SWT.NONE);
            container.setLayoutData(new GridData(SWT.NONE,SWT.NONE, true,true));
        	     
            GridLayout layout=new GridLayout(2,false);
        	     
        	     container.setLayout(layout);
        	     
        	     CLabel imageLabel=new CLabel(parent, SWT.NONE);
        	     imageLabel.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
        	     Label messageLabel=new Label(container, SWT.NONE);
        	     messageLabel.setText(e.getMessage());
        }
	}
	
	/**
	 * Puts sql into the text field and runs it as if Enter had been pressed.
	 */
	public void executeQuery(String sql)
	{
	    queryTxt.setText(sql);
	    refreshGrid();
	}
	
	/**
	 * Never throws: any failure, including a failed connector retry, becomes a one-row DataSet
	 * whose ERROR column holds the exception message.
	 */
	private DataSet getDataSet(String query)
	{
		DataSet data;
		
	    try
	    {
	    	if(error!=null)
	    	{
	    		connector=getConnectorFromCurrentProject();
	    		error=null;
	    	}
		// An empty query gives a placeholder row with a single NOQUERY column, which gives the
		// grid one column to start with.
		if(query.length()==0)
		{
		    data=new DataSet();
		    Row r=new Row();
		    r.put("NOQUERY", "");
		    data.add(r);
		}
		else
		{
			String addWhere=Activator.getDefault().getPreferenceStore().getString("SQL_OPTIONAL_WHERE");
			if(addWhere.length()>0)
			{
				// Trace: query "select * from t where a=1 order by a" with addWhere "b=2" gives
				// end 25, head "select * from t where a=1" and rest " order by a". The head has "
				// where", so the query becomes "select * from t where a=1 AND b=2 order by a".
				Matcher tail=Pattern.compile("\\s(group|order)\\s+by\\s", Pattern.CASE_INSENSITIVE).matcher(query);
				// Only the first GROUP BY or ORDER BY match is used; without one, the condition is
				// appended at the end.
				int end=tail.find() ? tail.start() : query.length();
				String head=query.substring(0, end);
				String rest=query.substring(end);
				// WHERE counts as a word after a space, so a query that starts with "where" is
				// treated as having no WHERE clause, and so is a name such as SOMEWHERE.
				if(Pattern.compile("\\swhere\\b", Pattern.CASE_INSENSITIVE).matcher(head).find())
					query=head+" AND "+addWhere+rest;
				else
					query=head+" WHERE "+addWhere+rest;
			}
			// Any configured "SQL_OPTIONAL_WHERE" value is added to every non-empty query, ahead
			// of its GROUP BY or ORDER BY.
			data=connector.execQuery("jetspeed",query);
		}
	    }
	    catch(Exception e)
	    {
		data=new DataSet();
		Row r=new Row();
	    r.put("ERROR", e.getMessage());
	    data.add(r);
	    }
	    
	    return data;
	}
	private void createGrid()
    {
    ConfigRegistry configRegistry=new ConfigRegistry();


	 // The grid is first built from the empty-query placeholder, so columns and glazeddata are
	 // non-null before the providers read them.
	 DataSet data = getDataSet("");

	 columns=data.getColumnNames();

	 glazeddata = GlazedLists.eventList(data);
	 	 
	   


	 IColumnPropertyAccessor<Row> columnAccessor = new MyColumnPropertyAccessor<Row>();

         GlazedListsGridLayer<Row> glazedListsGridLayer =  new GlazedListsGridLayer<Row>(
                 glazeddata, columnAccessor, new SimpleColumnHeaderDataProvider(), configRegistry, true);
         // Passing false holds back the default configuration, so the three configurations added
         // below apply when configure() runs.
         natTable = new NatTable(tableContainer, glazedListsGridLayer, false);
         natTable.setConfigRegistry(configRegistry);

         natTable.addConfiguration(new DefaultNatTableStyleConfiguration());
         natTable.addConfiguration(new HeaderMenuConfiguration(natTable));
         natTable.addConfiguration(new SingleClickSortConfiguration());
         natTable.configure();

    }
    private void refreshGrid()
    {
    
    // The text is read here on the UI thread, because the loader thread works only with the copied
    // string.
    DataLoader loader=new DataLoader(this,queryTxt.getText());
    Thread thread=new Thread(loader);
    thread.start();
 
    }
    public NatTable getNatTable()
    {
        return natTable;
    }
    /**
     * @param natTable the natTable to set
     */
    public void setNatTable(NatTable natTable)
    {
        this.natTable = natTable;
    }
    /**
     * 
     * SimpleColumnHeaderDataProvider
     */
    class SimpleColumnHeaderDataProvider implements IDataProvider
    {
        public int getColumnCount()
        {
            return columns.size();
        }

        public Object getDataValue(int columnIndex, int rowIndex)
        {
            return columns.get(columnIndex);
        }

        public int getRowCount()
        {
            return 1;
        }

        public void setDataValue(int columnIndex, int rowIndex,
                Object newValue)
        {
            throw new UnsupportedOperationException();
        }
    }
    /**
     * Maps a column index to a Row key through columns; objects that are not Row read as null, and
     * writes to them are ignored.
     */
    class MyColumnPropertyAccessor<T> implements
    IColumnPropertyAccessor<T>
    {

public Object getDataValue(Map<String, String> rowObject,
int columnIndex)
{
return rowObject.get(getColumnProperty(columnIndex));
}

public void setDataValue(Map<String, String> rowObject,
int columnIndex, Object newValue)
{
rowObject.put(getColumnProperty(columnIndex),
newValue.toString());
}

public int getColumnCount()
{
return columns.size();
}

public String getColumnProperty(int columnIndex)
{
return columns.get(columnIndex);
}

/*
 * @see org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor#getColumnIndex(java.lang.String)
 */
public int getColumnIndex(String propertyName)
{
// Returns -1 for a name not in columns, following List.indexOf.
return columns.indexOf(propertyName);
}

public Object getDataValue(T row, int idx)
{
    String col = columns.get(idx);  
    Object ret=null;
    if(row instanceof Row)
    {
	Row r=(Row)row;
	ret=r.get(col);
    }
    return ret;
}

public void setDataValue(T row, int idx, Object value)
{
    String col = columns.get(idx);
    if(row instanceof Row)
	{
	Row r=(Row)row;
	r.put(col,value.toString()) ;
	}
}
}
	@Override
	public void setFocus()
	{
	}
@Override
public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter)
{
    return super.getAdapter(adapter);
}
	/**
	 * Carries one query from the UI thread to a worker thread; every widget update it makes is
	 * handed back through asyncExec.
	 */
	class DataLoader implements Runnable
	{
		private String query;
		private QueryView view;
		public DataLoader(QueryView queryView, String text)
		{
		    query=text;
		    view=queryView;
		}
		
		@Override
		public void run()
		{
		    try
		    {
				// asyncExec does not wait, so the query below may start before the controls are
				// disabled and the status text is set.
				Display.getDefault().asyncExec(new Runnable()
				{
				    public void run()
				    {
					Image icon=new Image(Display.getDefault(),this.getClass().getResourceAsStream("waiting.gif"));
					dialog = new WaitDialog(natTable.getShell(), SWT.NONE, "Executing Query", icon);
					dialog.setBlockOnOpen(true);
				       
					view.disableControls();
					errorText.setText("Executing Query");
					errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
					
				    }
				});
			    // getDataSet catches its own exceptions, so errors arrive here as an ERROR row,
			    // not through the catch below.
			    final DataSet data = getDataSet(query);
			    
			    
			    Console.info(""+data.size()+" returned for "+query);
			    
			    // glazeddata and columns are changed on the display thread, together with the
			    // refresh and the status update, all handed back with asyncExec.
			    Display.getDefault().asyncExec(new Runnable()
			    {
				public void run()
				{
				    // The rows are copied into the existing list, and columns is replaced before
				    // refresh so the providers report the new column set.
				    glazeddata.clear();
	
				    EventList<Row> rows = GlazedLists.eventList(data);
				
				    for (Row r : rows)
				    {
				        glazeddata.add(r);
				    }
				    
				    columns=data.getColumnNames();
				    
				    natTable.refresh();
				}
			    });
			    
		    }
		    catch(Exception e)
		    {
		        e.printStackTrace();
		        Console.error(e);
		    }
		    finally
		    {
			// Being in finally, this runs even if an earlier step throws. It is posted after the
			// results runnable, so glazeddata already holds the new rows when it runs.
			Display.getDefault().asyncExec(new Runnable()
			{
			    public void run()
			    {
				view.enableControls();
				
				// A single row with an ERROR key is getDataSet's failure marker: its message is
				// shown in red and the row is removed. Any other result shows the row count in
				// green and saves the query to history; for example, one real row shows "1 rows
				// returned".
				if(glazeddata.size()==1)
				{
				    Row firstRow = glazeddata.get(0);
				    if(firstRow.containsKey("ERROR"))
				    {
					errorText.setText("ERROR: "+firstRow.get("ERROR"));
					errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_RED));
					glazeddata.clear(); 
				    }
				    else
				    {
					errorText.setText(""+glazeddata.size()+" rows returned");
					errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
					try
					{
					    addCurrentQuery();
					}
					catch (Exception e)
					{
					    Console.error(e);
					}
				    }
				}
				else
				{
				    errorText.setText(""+glazeddata.size()+" rows returned");
				    errorText.setForeground(errorText.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
				    try
				    {
					addCurrentQuery();
				    }
				    catch (Exception e)
				    {
					Console.error(e);
				    }
				}
			    }
			});
		    }
		}
		
	}

	/**
	 * Only the query field is re-enabled; the table stays usable throughout.
	 */
	protected void enableControls()
	{
	    queryTxt.setEnabled(true);
	}

	protected void disableControls()
	{
	    queryTxt.setEnabled(false);
	}
}
