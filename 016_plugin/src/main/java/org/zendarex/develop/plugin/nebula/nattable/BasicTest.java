package org.zendarex.develop.plugin.nebula.nattable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.painter.cell.ImagePainter;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Basic Test class, that allows for separated NatTable testing
 */
public class BasicTest {
  
  /**
   * Main entry to start
   * @param args passed command line arguments
   */
  public static void main(String[] args) {
      // Runs the demo on the calling thread, which becomes the SWT UI thread because it creates
      // the Display.
      new BasicTest().openDemoShell();
  }

  /**
   * Action that opens the test shell
   */
  private void openDemoShell() {
      // create the shell with a padding layout
      Display display = new Display();
      Shell shell = new Shell(display);
      GridLayout layout = new GridLayout();
      layout.marginHeight = 5;
      layout.marginWidth = 5;
      shell.setLayout(layout);
      
      // create all object we want to paste into the table
      List<String> columnNames = new ArrayList<String> ();
      columnNames.add("col 1");
      columnNames.add("col 2");
      columnNames.add("col 3");
      columnNames.add("col 4");
      // Six rows of four Integer values, one value per entry in columnNames; the row width has to
      // match the column count.
      List<List<Object>> objects = new ArrayList<List<Object>> ();
      List<Object> vec;
      vec = new ArrayList<Object> ();
      vec.add(1);
      vec.add(5);
      vec.add(3);
      vec.add(2);
      objects.add(vec);
      vec = new ArrayList<Object> ();
      vec.add(1);
      vec.add(2);
      vec.add(3);
      vec.add(4);
      objects.add(vec);
      vec = new ArrayList<Object> ();
      vec.add(1);
      vec.add(3);
      vec.add(4);
      vec.add(5);
      objects.add(vec);
      
      vec = new ArrayList<Object> ();
      vec.add(2);
      vec.add(5);
      vec.add(3);
      vec.add(2);
      objects.add(vec);
      vec = new ArrayList<Object> ();
      vec.add(2);
      vec.add(2);
      vec.add(3);
      vec.add(4);
      objects.add(vec);
      vec = new ArrayList<Object> ();
      vec.add(2);
      vec.add(3);
      vec.add(4);
      vec.add(5);
      objects.add(vec);      
      
      // The theme mode is set before the table is built so that applyTheme below picks it up.
      ThemeManager.getInstance().setThemeMode(4);
      
      // create the nat table
      int selectBit = 62;
      // selectBit is handed to DSNatTable as given; its meaning is defined there.
      DSNatTable table = new DSNatTable(shell, selectBit);
      table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      // Theme, columns and input are applied before configure, which runs last once everything is
      // registered.
      table.applyTheme();
      table.setColumnList(columnNames);
      table.setInput(objects);
      ResourceFactory.applyFont(table, "BASE_TEXT_FONT");
      
      // at this point, we need to specify the way to handle the table
      table.getConfigRegistry().registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, 
              new ImagePainter(GUIHelper.getImage("up_0_inv")), DisplayMode.NORMAL, "TEST");
      
      // Binds label "TEST" to the cell at arguments 2 and 1, so the ImagePainter registered above
      // paints that cell in NORMAL mode.
      table.registerCellOverrides(2, 1, "TEST");
      table.configure();
      
      // open the shell
      shell.open();
      // Standard SWT event loop; it sleeps when no event is queued and exits once the shell is
      // disposed.
      while (!shell.isDisposed()) {
          if (!display.readAndDispatch()) {
              display.sleep();
          }
      }
      // The Display is disposed only after the loop ends, so its resources are released when the
      // program exits.
      display.dispose();
  }

  /**
   * Creates a comparator that treats any two objects as equal.
   * @return NoOperationComparator
   */
  private Comparator createNoOpComparator() {
      // Always returning 0 reports every pair as equal, so a stable sort keeps the existing order.
      return new Comparator() {
          @Override
          public int compare(Object o1, Object o2) {
              return 0;
          }
      };
  }
}
