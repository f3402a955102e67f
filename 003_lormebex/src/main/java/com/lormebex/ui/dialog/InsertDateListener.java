package com.lormebex.ui.dialog;

import com.lormebex.ui.support.DateTimeUtils;

import java.util.Date;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Inserts todays date into the thought name on a Text control
 */
class InsertDateListener implements Listener {
	final CreateThoughtDialog dialog;

	InsertDateListener(CreateThoughtDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		if (dialog.nameText == null)
			return;
		String dateText = DateTimeUtils.formatDateWithDay(new Date());
		String nameText = dialog.nameText.getText();
		if (nameText != null && nameText.length() > 0) {
			// Check length to ensure we don't exceed 200 chars limit
			String title = nameText + " " + dateText; //$NON-NLS-1$
			// When the combined title would reach 200 characters or more, the text is left
			// unchanged without telling the user.
			if (title.length() < 200)
				dialog.nameText.setText(title);
		} else 
			dialog.nameText.setText(dateText);
	}
}
