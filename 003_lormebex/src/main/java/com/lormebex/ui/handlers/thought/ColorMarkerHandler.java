/*
 * Lets a licensed user pick a marker color for the selected thought. The dialog opens with the
 * thought's current color. When the chosen RGB differs, the thought's channels are updated and the
 * open editor gets the color. The thought is then saved, the color change recorded through
 * ChangeBuilder, and the all-thoughts navigator refreshed. A ThoughtDataException is reported
 * through ErrorReporter.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.MarkWithColorDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.handlers.HandlerUtil;

public class ColorMarkerHandler extends AbstractHandler {

	public Object execute( ExecutionEvent event ) {
		try {
			if ( !LicenseChecker.isLicensed() ) {
				new SorryDialog( HandlerUtil.getActiveShell( event ) ).open();
			} else {
				// Default preferences are applied before the thought's current color is read.
				if ( UiHelper.isDefaultPreferences() ) {
					UiHelper.applyDefaultPreferences();
				}
				long thoughtId = ThoughtUiUtils.getSelectedThoughtId( event, true );
				Thought selectedThought = DaoProvider.getThoughtDao().getThought( thoughtId );
				// When no thought is found for the id, nothing is shown.
				if ( selectedThought != null ) {
					Color oldColor = UiHelper.getThoughtColor( selectedThought );
					MarkWithColorDialog dialog = new MarkWithColorDialog( HandlerUtil.getActiveShell( event ), oldColor );
					if ( dialog.open() == Window.OK ) {
						Color selectedColor = dialog.getColor();
						// Choosing the same color skips the save, the recording and the refresh.
						if ( isColorChanged( selectedThought, selectedColor ) ) {
							selectedThought.setMarkerRedColor( selectedColor.getRed() );
							selectedThought.setMarkerGreenColor( selectedColor.getGreen() );
							selectedThought.setMarkerBlueColor( selectedColor.getBlue() );
							// The open editor is updated before the thought is saved.
							applyColorToEditor( selectedColor, ThoughtUiUtils.findThoughtEditor( selectedThought.getId() ) );
							DaoProvider.getThoughtDao().saveThought( selectedThought, true );
							ChangeBuilder updater = new ChangeBuilder( selectedThought );
							updater.recordColorChange( selectedColor.getRed(), selectedColor.getGreen(), selectedColor.getBlue(), 0 );
							Activator.getDefault().getThoughtsNavigator().getAllController().refresh();
						}
					}
				}
			}
		} catch ( ThoughtDataException e ) {
			ErrorReporter.reportError( "DB Error", "Can't mark thought!", e, true );
		}
		return null;
	}

	/*
	 * Compares color values from thought and dialog. If changed dbase should be
	 * updated.
	 */
	private boolean isColorChanged( Thought thought, Color selectedColor ) {
		// Stops at the first channel that differs. For example, a stored (10,20,30) against a
		// chosen (10,25,30) matches on red, differs on green and returns true.
		boolean isChanged = false;
		if ( thought.getMarkerRedColor() != selectedColor.getRed() ) {
			isChanged = true;
		} else if ( thought.getMarkerGreenColor() != selectedColor.getGreen() ) {
			isChanged = true;
		} else if ( thought.getMarkerBlueColor() != selectedColor.getBlue() ) {
			isChanged = true;
		}
		return isChanged;
	}

	/* Apply changes to opened editor if exists for thought */
	private void applyColorToEditor( Color selectedColor, ThoughtEditors thoughtEditor ) {
		// A null editor means the thought is not open, so only the stored values change.
		if ( thoughtEditor != null && selectedColor != null ) {
			thoughtEditor.getEditorThought().propagateColor( selectedColor );
		}
	}

}
