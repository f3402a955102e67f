/*
 * Shows a resizable dialog for editing a shared FilterData. createDialogArea fills a two-column
 * grid with one label and one control per setting, seeded from the data. okPressed writes the
 * controls back into that same object before closing. Only okPressed writes to the data, so
 * closing the dialog any other way leaves it as it was. Numeric fields use a verify listener that
 * blocks any edit leaving non-integer text.
 */
package cyderix.views.forms;

import cyderix.views.actions.FilterData;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmLogFilter extends TitleAreaDialog {
  /**
   * Server entries offered in the combo, in list order.
   */
  private ArrayList<String> bizurls;

  public Combo cmb_server;
  public Text thread;
  public Text nblines;
  public Text source;
  public Text logmessage;

  /**
   * Owned by the caller and changed in place by okPressed; getFilterData returns this same object.
   */
  private FilterData data;
  private Button chkappend;
  private Button chk_groupbyLevel;
  private Text lastMinutes;

  public FrmLogFilter(Shell parentShell, ArrayList<String> bizurls, FilterData data) {
    super(parentShell);
    this.data = data;
    this.bizurls = bizurls;
  }

  @Override
  public void create() {
    super.create();
    setTitle("Server Log");
  }

  public FilterData getFilterData() {
    return this.data;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);
    Composite container = new Composite(area, SWT.NONE);
    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Each helper adds its label to the first column and its control to the second, so every
    // setting takes one row.
    GridLayout layout = new GridLayout(2, false);
    container.setLayout(layout);
    try {
      this.chkappend = createButton(container, "Retreive Data From Server", this.data.retreiveFromServer, SWT.CHECK);
      this.chk_groupbyLevel = createButton(container, "Group by level", this.data.groupByLevel, SWT.CHECK);
      // An empty list gives an empty combo.
      this.cmb_server = createCombo(container, "Server", this.bizurls.toArray(new String[this.bizurls.size()]), this.data.server);
      // Integers are seeded as text, so the default row count appears as 10000.
      nblines = createNumber(container, "Rows Count", new StringBuilder().append(this.data.nblines).toString(), SWT.NONE, false);
      this.lastMinutes = createNumber(container, "Last Minutes", new StringBuilder().append(this.data.lastMinutes).toString(), SWT.NONE, false);
      // The thread field goes through createNumber, so it accepts only integer text.
      this.thread = createNumber(container, "Thread Equals", this.data.thread, SWT.NONE, false);
      this.source = createText(container, "Source Contains", this.data.source, SWT.NONE, true);
      this.logmessage = createText(container, "Message Contains", this.data.message, SWT.NONE, true);
    }
    catch (Exception e) {
      // If building fails partway, the error message appears as a read-only full-width field after
      // the controls already added.
      createText(container, "ERROR", e.getMessage(), SWT.READ_ONLY, true);
    }
    return area;
  }

  /**
   * The checkbox carries no text of its own; its caption is the separate label in the first
   * column.
   */
  protected Button createButton(Composite container, String label, boolean value, int style) {
    Label l = new Label(container, SWT.NONE);
    l.setText(label);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    Button t = new Button(container, style);
    t.setSelection(value);
    t.setLayoutData(data);
    return t;
  }

  private Combo createCombo(Composite container, String label, String[] values, String selectedvalue) {
    Label l = new Label(container, SWT.NONE);
    l.setText(label);
    // READ_ONLY stops free typing, so the user picks from the listed entries.
    Combo t = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
    for (String v : values)
      t.add(v);
    if (selectedvalue != null)
      t.setText(selectedvalue);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    t.setLayoutData(data);
    return t;
  }

  private Text createNumber(Composite container, String label, String value, int style, boolean fullWidth) {
    Text textField = createText(container, label, value, style, fullWidth);
    textField.addVerifyListener(new VerifyListener() {
      public void verifyText(VerifyEvent e) {
        Text text = (Text) e.getSource();
        String oldS = text.getText();
        // Builds the text as it would be after the edit by replacing the range start to end with
        // the typed text. For example, with "60" and "a" typed at position 2 this gives "60a",
        // which fails parsing, so the key is rejected.
        String newS = oldS.substring(0, e.start) + e.text + oldS.substring(e.end);
        boolean isInt = true;
        // Empty text is allowed so the field can be cleared. Values past the int range, such as
        // 3000000000, also fail parseInt and are blocked.
        if (newS.length() > 0) {
          try {
            Integer.parseInt(newS);
          }
          catch (NumberFormatException e1) {
            isInt = false;
          }
        }
        if (!isInt) {
          e.doit = false;
        }
      }
    });
    return textField;
  }

  private Text createText(Composite container, String label, String value, int style, boolean fullwidth) {
    Label l = new Label(container, SWT.NONE);
    l.setText(label);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    if (fullwidth) {
      // Full width stretches the field across the second column; otherwise it keeps its natural
      // size.
      data.horizontalAlignment = GridData.FILL;
    }
    Text t = new Text(container, SWT.BORDER | style);
    if (value != null)
      t.setText(value);
    t.setLayoutData(data);
    return t;
  }

  @Override
  protected boolean isResizable() {
    return true;
  }

  /**
   * Copies the field values into the filter data.
   */
  @Override
  protected void okPressed() {
    this.data.server = this.cmb_server.getText();
    // An empty row count keeps the one before.
    if (this.nblines.getText().length() > 0)
      this.data.nblines = new Integer(this.nblines.getText());
    // An empty minutes field stores -1, which getConditions treats as no time limit because it
    // adds the time condition only above zero.
    if (this.lastMinutes.getText().length() == 0)
      this.data.lastMinutes = -1;
    else
      this.data.lastMinutes = new Integer(this.lastMinutes.getText());
    this.data.thread = this.thread.getText();
    this.data.message = this.logmessage.getText();
    this.data.source = this.source.getText();
    this.data.retreiveFromServer = this.chkappend.getSelection();
    this.data.groupByLevel = this.chk_groupbyLevel.getSelection();
    // Called last so the data is filled in before the dialog closes with the OK code.
    super.okPressed();
  }

  @Override
  protected Point getInitialSize() {
    // The dialog opens at 400 by 500 pixels, and isResizable lets the user change that.
    return new Point(400, 500);
  }
}
