package com.lormebex.ui.handlers.thought;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.ui.dialog.CreateThoughtDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates thoughts at the top of the tree, of the type the command's parameter suggests (values
 * of {@link ThoughtTypeParameterValues}); the dialog keeps an unlicensed user to plain thoughts.
 * Several titles separated by ";" give several thoughts; a single new thought is opened.
 */
public class CreateThoughtHandler extends AbstractHandler {

	public static final String TYPE_PARAMETER = "com.lormebex.ui.commands.thoughtType"; //$NON-NLS-1$

	public Object execute(ExecutionEvent event) {
		String value = event.getParameter(TYPE_PARAMETER);
		// With no parameter a plain thought is created. A non-numeric value throws
		// NumberFormatException.
		ThoughtType type = value == null ? ThoughtType.THOUGHT : ThoughtType.getThoughtType(Integer.parseInt(value));
		CreateThoughtDialog dialog = new CreateThoughtDialog(HandlerUtil.getActiveShell(event), type);
		if (dialog.open() != Window.OK) {
			return null;
		}
		// For example, "a; b" gives "a" and "b" after trimming. split drops trailing empty pieces,
		// but an inner one ("a;;b") still makes a thought with an empty title. Empty text gives
		// one empty title, so the loop always runs.
		String[] titles = dialog.getThoughtText().split(";"); //$NON-NLS-1$
		Thought thought = null;
		// Titles are created from last to first, so after the loop thought holds the first title's
		// thought.
		for (int i = titles.length - 1; i >= 0; i--) {
			thought = ModelHelper.createThought(titles[i].trim(), dialog.getSelectedType(),
					PreferenceAccessor.getInstance().getCurrentCollectionId());
			long id = DaoProvider.getThoughtDao().insertThought(thought);
			// The thought is read back after the insert so the change and the views get the stored
			// thought with its id.
			thought = DaoProvider.getThoughtDao().getThought(id);
			new ChangeBuilder(thought).addCreateChange();
			ThoughtUiUtils.addThoughtToViews(thought);
		}
		ThoughtUiUtils.refreshNavigatorTree();
		// The new thought opens only when a single title was given.
		if (thought != null && titles.length == 1) {
			UiHelper.openThoughtEditor(thought);
		}
		return null;
	}
}
