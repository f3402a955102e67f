// Stands in for Nebula's DateChooserCombo, which no registry serves: a date field with a button that
// opens a calendar pop-up (week numbers and a "Today" footer when asked). A date picked in the
// calendar or typed into the field (checked when the field loses focus or on Enter) becomes the
// value and is told to the modify listeners; setValue tells no one.
package org.eclipse.nebula.widgets.datechooser;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DateChooserCombo extends Composite {

	private final Text text;
	private final Button button;
	private final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private Date value;
	private DateChooserTheme theme = DateChooserTheme.SYSTEM;
	private boolean weeksVisible;
	private boolean footerVisible;

	public DateChooserCombo(Composite parent, int style) {
		super(parent, style & SWT.BORDER);
		format.setLenient(false);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		setLayout(layout);
		text = new Text(this, SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button = new Button(this, SWT.PUSH | (style & SWT.FLAT));
		button.setText("...");
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		button.addListener(SWT.Selection, e -> openPopup());
		text.addListener(SWT.FocusOut, e -> commitText());
		text.addListener(SWT.DefaultSelection, e -> commitText());
	}

	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
		text.setText(value == null ? "" : format.format(value));
	}

	public void addModifyListener(ModifyListener listener) {
		addTypedListener(listener, SWT.Modify);
	}

	public void setTheme(DateChooserTheme theme) {
		this.theme = theme;
	}

	/** Shows week numbers in the calendar. */
	public void setWeeksVisible(boolean weeksVisible) {
		this.weeksVisible = weeksVisible;
	}

	/** Shows a "Today" button under the calendar. */
	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	/** The image of the button that opens the calendar. */
	public void setImage(Image image) {
		button.setImage(image);
		button.setText(image == null ? "..." : "");
		layout(true);
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
		button.setEnabled(editable && getEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		button.setEnabled(enabled && text.getEditable());
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		text.setBackground(color);
	}

	private void change(Date newValue) {
		if (newValue == null ? value == null : newValue.equals(value)) {
			setValue(newValue);
			return;
		}
		setValue(newValue);
		Event event = new Event();
		event.widget = this;
		notifyListeners(SWT.Modify, event);
	}

	/** Takes a typed date (blank for none); text that is not a date gives way to the value. */
	private void commitText() {
		String typed = text.getText().trim();
		if (typed.isEmpty()) {
			change(null);
			return;
		}
		try {
			Calendar picked = Calendar.getInstance();
			picked.setTime(format.parse(typed));
			change(withTimeOfValue(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)));
		} catch (ParseException e) {
			setValue(value);
		}
	}

	/** The day, at the time of day of the current value (midnight when there is none). */
	private Date withTimeOfValue(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		if (value != null) {
			c.setTime(value);
		} else {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		c.set(year, month, day);
		return c.getTime();
	}

	private void openPopup() {
		Shell popup = new Shell(getShell(), SWT.ON_TOP | SWT.BORDER);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		popup.setLayout(layout);
		if (theme.getBackground() != null) {
			popup.setBackground(new Color(theme.getBackground()));
		}
		DateTime calendar = new DateTime(popup, SWT.CALENDAR | (weeksVisible ? SWT.CALENDAR_WEEKNUMBERS : 0));
		Calendar shown = Calendar.getInstance();
		if (value != null) {
			shown.setTime(value);
		}
		calendar.setDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		int[] month = { calendar.getYear(), calendar.getMonth(), calendar.getDay() };
		calendar.addListener(SWT.Selection, e -> {
			// A click on a day of the month shown picks it; paging to another month does not.
			boolean sameMonth = calendar.getYear() == month[0] && calendar.getMonth() == month[1];
			boolean otherDay = calendar.getDay() != month[2];
			month[0] = calendar.getYear();
			month[1] = calendar.getMonth();
			month[2] = calendar.getDay();
			if (sameMonth && otherDay) {
				pick(popup, calendar.getYear(), calendar.getMonth(), calendar.getDay());
			}
		});
		calendar.addListener(SWT.DefaultSelection, e -> pick(popup, calendar.getYear(), calendar.getMonth(), calendar.getDay()));
		if (footerVisible) {
			Button today = new Button(popup, SWT.PUSH);
			today.setText("Today");
			today.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
			today.addListener(SWT.Selection, e -> {
				Calendar now = Calendar.getInstance();
				pick(popup, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			});
		}
		popup.addListener(SWT.Deactivate, e -> popup.getDisplay().asyncExec(() -> {
			if (!popup.isDisposed()) {
				popup.dispose();
			}
		}));
		popup.pack();
		Rectangle bounds = getBounds();
		Point location = getParent().toDisplay(bounds.x, bounds.y + bounds.height);
		popup.setLocation(location);
		popup.open();
		calendar.setFocus();
	}

	private void pick(Shell popup, int year, int month, int day) {
		change(withTimeOfValue(year, month, day));
		popup.dispose();
		text.setFocus();
	}
}
