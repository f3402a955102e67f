/*
 * Runs a find and replace panel over one StyledText, which the caller passes to setStyledText
 * before the dialog opens. Each action reads the option widgets afresh: pattern() builds the
 * Pattern from the find field and check boxes, and scope() gives the offset range to work in.
 * doFind, replaceSelection and replaceAll then act on the text's selection. Finding moves the
 * selection onto the match and highlights its line in highlightedLine; replacing edits the text in
 * place and selects the new text. A listener made by textFocusListener clears the highlight once
 * it is added to the text.
 */
package org.zendarex.develop.plugin.dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Find / replace dialog of a StyledText (modeless): searches forward or backward, case sensitive
 * or not, with or without regular expressions, in the whole text or the selected lines; replaces
 * one match or all. The line of the match found is highlighted while the dialog has the focus.
 */
public class TextFindReplaceDialog extends Dialog {

	private StyledText styledText;
	private Combo findCombo;
	private Combo replaceCombo;
	/**
	 * Only this direction radio is kept as a field; backward means this one is not selected, and
	 * likewise an unselected selectedLinesButton means the whole text.
	 */
	private Button forwardButton;
	private Button caseSensitiveButton;
	private Button regexButton;
	private Button selectedLinesButton;
	private Label statusLabel;
	/** line highlighted for the match found last, or -1 */
	private int highlightedLine = -1;
	private FocusListener textFocusListener;

	/**
	 * Modeless and not blocking, so open returns at once and the text stays editable while the
	 * dialog is up.
	 */
	public TextFindReplaceDialog(Shell shell) {
		super(shell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.MODELESS);
		setBlockOnOpen(false);
	}

	public void setStyledText(StyledText styledText) {
		this.styledText = styledText;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(NLS_Constants.LABEL_FIND_REPLACE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The base composite comes with a GridLayout; two columns put each label beside its field
		// and the two radio groups side by side.
		Composite container = (Composite) super.createDialogArea(parent);
		((GridLayout) container.getLayout()).numColumns = 2;

		new Label(container, SWT.NONE).setText(NLS_Constants.LABEL_FIND);
		findCombo = new Combo(container, SWT.BORDER);
		findCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(container, SWT.NONE).setText(NLS_Constants.LABEL_REPLACE);
		replaceCombo = new Combo(container, SWT.BORDER);
		replaceCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Prefilled only when the selection holds no line feed, e.g. one selected word; a
		// multi-line selection leaves the find field empty.
		if (styledText != null && styledText.getSelectionCount() > 0 && styledText.getSelectionText().indexOf('\n') < 0) {
			findCombo.setText(styledText.getSelectionText());
		}

		Group direction = group(container, NLS_Constants.LABEL_DIRECTION, 1);
		forwardButton = new Button(direction, SWT.RADIO);
		forwardButton.setText(NLS_Constants.LABEL_FORWARD);
		forwardButton.setSelection(true);
		new Button(direction, SWT.RADIO).setText(NLS_Constants.LABEL_BACKWARD);

		Group scope = group(container, NLS_Constants.LABEL_SCOPE, 1);
		new Button(scope, SWT.RADIO).setText(NLS_Constants.LABEL_ALL);
		selectedLinesButton = new Button(scope, SWT.RADIO);
		selectedLinesButton.setText(NLS_Constants.LABEL_SELECTED_LINES);
		((Button) scope.getChildren()[0]).setSelection(true);

		Group options = group(container, NLS_Constants.LABEL_OPTIONS, 2);
		((GridData) options.getLayoutData()).horizontalSpan = 2;
		caseSensitiveButton = new Button(options, SWT.CHECK);
		caseSensitiveButton.setText(NLS_Constants.LABEL_CASE_SENSITIVE);
		regexButton = new Button(options, SWT.CHECK);
		regexButton.setText(NLS_Constants.LABEL_REGULAR_EXP);

		Composite buttons = new Composite(container, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button(buttons, NLS_Constants.LABEL_FIND, () -> doFind(false));
		// Replace/Find moves on to the next match only when the selection was a match and got
		// replaced; otherwise it does nothing.
		button(buttons, NLS_Constants.LABEL_REPLACE_FIND, () -> {
			if (replaceSelection()) {
				doFind(false);
			}
		});
		button(buttons, NLS_Constants.LABEL_REPLACE, this::doReplace);
		button(buttons, NLS_Constants.LABEL_REPLACE_ALL, this::replaceAll);

		statusLabel = new Label(container, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		ResourceFactory.applyFontStyle(container, "BASE_TEXT_FONT");
		getShell().addListener(SWT.Activate, e -> highlightLine());
		return container;
	}

	private Group group(Composite parent, String text, int columns) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return group;
	}

	private void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> action.run());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, CANCEL, NLS_Constants.DIALOG_CLOSE, false);
	}

	private Pattern pattern() {
		String find = findCombo.getText();
		if (find.length() == 0) {
			return null;
		}
		// Without the case sensitive check, UNICODE_CASE makes letters beyond ASCII also match in
		// either case.
		int flags = caseSensitiveButton.getSelection() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		try {
			return Pattern.compile(regexButton.getSelection() ? find : Pattern.quote(find), flags);
		} catch (PatternSyntaxException e) {
			statusLabel.setText(e.getDescription());
			return null;
		}
	}

	/** The searched range: the whole text, or the lines the selection touched when the search began. */
	private Point scope() {
		// Computed from the selection at the time of each call; in line mode it runs from the
		// start of the first selected line to the start of the line after the last. For
		// "ab\ncd\nef" with selection 4..5 it is 3..6, and on the last line it ends at the text's
		// length.
		if (!selectedLinesButton.getSelection()) {
			return new Point(0, styledText.getCharCount());
		}
		Point selection = styledText.getSelection();
		int first = styledText.getLineAtOffset(selection.x);
		int last = styledText.getLineAtOffset(selection.y);
		int end = last + 1 < styledText.getLineCount() ? styledText.getOffsetAtLine(last + 1) : styledText.getCharCount();
		return new Point(styledText.getOffsetAtLine(first), end);
	}

	/**
	 * Selects the next match after the selection (before it with reverse, or when "backward" is
	 * chosen), wrapping round at the end of the scope. False when there is none.
	 */
	public boolean doFind(boolean reverse) {
		if (styledText == null || styledText.isDisposed() || findCombo == null || findCombo.isDisposed()) {
			return false;
		}
		Pattern pattern = pattern();
		if (pattern == null) {
			return false;
		}
		remember(findCombo);
		// Exclusive or: reverse flips the chosen direction, so with backward chosen, doFind(true)
		// searches forward.
		boolean forward = forwardButton.getSelection() != reverse;
		Point scope = scope();
		Point selection = styledText.getSelection();
		String text = styledText.getText();
		Matcher matcher = pattern.matcher(text).region(scope.x, scope.y);
		int start = -1, end = -1;
		if (forward) {
			int from = Math.max(scope.x, Math.min(selection.y, scope.y));
			// find(int) resets the matcher and drops the region, so the match end is checked
			// against the scope by hand; the start cannot lie before scope.x because from is
			// clamped to it, and starting at the selection end skips a selected match.
			if (matcher.find(from) && matcher.end() <= scope.y) {
				start = matcher.start();
				end = matcher.end();
			} else if (matcher.reset().region(scope.x, scope.y).find()) {
				start = matcher.start();
				end = matcher.end();
			}
		} else {
			// Walks every match of the scope, keeping the last one that starts before the
			// selection and the very last one for wrapping. In "a x a x a" with the middle a
			// (4..5) selected, it finds the a at 0; with the first a selected, it wraps to the one
			// at 8.
			int lastStart = -1, lastEnd = -1;
			while (matcher.find()) {
				if (matcher.start() < selection.x) {
					start = matcher.start();
					end = matcher.end();
				}
				lastStart = matcher.start();
				lastEnd = matcher.end();
			}
			if (start < 0) {
				start = lastStart;
				end = lastEnd;
			}
		}
		if (start < 0) {
			statusLabel.setText(NLS_Constants.LABEL_STRING_NOT_FOUND);
			return false;
		}
		statusLabel.setText("");
		styledText.setSelection(start, end);
		styledText.showSelection();
		highlightLine();
		return true;
	}

	/** Replaces the selected match; when the selection is no match, finds the next one first. */
	public void doReplace() {
		// A selection that is already a match is replaced and nothing more; otherwise the next
		// match is found and replaced, if there is one.
		if (!replaceSelection() && doFind(false)) {
			replaceSelection();
		}
	}

	/** Replaces the selected text when it is a match; false when it is not. */
	private boolean replaceSelection() {
		Pattern pattern = pattern();
		if (pattern == null || styledText == null || styledText.isDisposed()) {
			return false;
		}
		// The whole selected text must match on its own, so anchors and lookarounds see only the
		// selection, not the text around it.
		Matcher matcher = pattern.matcher(styledText.getSelectionText());
		if (styledText.getSelectionCount() == 0 || !matcher.matches()) {
			return false;
		}
		remember(replaceCombo);
		// With regular expressions the replacement may refer to groups, e.g. $1; in plain mode it
		// is inserted literally.
		String replacement = regexButton.getSelection() ? matcher.replaceFirst(replaceCombo.getText()) : replaceCombo.getText();
		Point selection = styledText.getSelection();
		styledText.replaceTextRange(selection.x, selection.y - selection.x, replacement);
		// The new text is selected, so the next forward find starts right after it and does not
		// match inside the replacement.
		styledText.setSelection(selection.x, selection.x + replacement.length());
		return true;
	}

	private void replaceAll() {
		Pattern pattern = pattern();
		if (pattern == null || styledText == null || styledText.isDisposed()) {
			return;
		}
		remember(replaceCombo);
		Point scope = scope();
		String part = styledText.getText().substring(scope.x, scope.y);
		Matcher matcher = pattern.matcher(part);
		// Plain mode quotes the replacement so that '$' and '\' in it stay literal for
		// appendReplacement.
		String replacement = regexButton.getSelection() ? replaceCombo.getText() : Matcher.quoteReplacement(replaceCombo.getText());
		int count = 0;
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result, replacement);
			count++;
		}
		matcher.appendTail(result);
		if (count > 0) {
			styledText.replaceTextRange(scope.x, part.length(), result.toString());
		}
		statusLabel.setText(count > 0 ? String.valueOf(count) : NLS_Constants.LABEL_STRING_NOT_FOUND);
	}

	private void remember(Combo combo) {
		String text = combo.getText();
		// A non-empty entry not yet in the list goes to the top, newest first; a repeated entry
		// stays where it is.
		if (text.length() > 0 && combo.indexOf(text) < 0) {
			combo.add(text, 0);
			combo.setText(text);
		}
	}

	/** Highlights the line of the selection, so the match shows while the dialog has the focus. */
	private void highlightLine() {
		disposeLineColor();
		if (styledText != null && !styledText.isDisposed() && styledText.getSelectionCount() > 0) {
			highlightedLine = styledText.getLineAtOffset(styledText.getSelection().x);
			styledText.setLineBackground(highlightedLine, 1, styledText.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		}
	}

	/** Takes the highlight off the line of the last match. */
	public void disposeLineColor() {
		// The line count is checked because edits made since the highlight may have removed that
		// line.
		if (highlightedLine >= 0 && styledText != null && !styledText.isDisposed() && highlightedLine < styledText.getLineCount()) {
			styledText.setLineBackground(highlightedLine, 1, null);
		}
		highlightedLine = -1;
	}

	/** A new listener for the text: when the text takes the focus back, the highlight goes. */
	public FocusListener textFocusListener() {
		// Each call makes a new listener and replaces the stored one; only the last one made can
		// be had from gettextFocusListener.
		textFocusListener = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				disposeLineColor();
			}
		};
		return textFocusListener;
	}

	/** The listener textFocusListener made last. */
	public FocusListener gettextFocusListener() {
		return textFocusListener;
	}
}
