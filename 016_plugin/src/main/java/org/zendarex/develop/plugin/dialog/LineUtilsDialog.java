/*
 * Dialog that edits lines of a StyledText supplied at construction. The user can pick left trim,
 * right trim and HTML tag removal, and can type a prefix and a suffix. On OK, if at least one of
 * these is set, applyLineEdits rewrites the selected lines, or every line when nothing is
 * selected. It rebuilds the whole text, then restores the caret line and the scroll position. The
 * controls built in createControls are the state that buttonPressed reads, so the dialog area must
 * be created before OK can act.
 */
package org.zendarex.develop.plugin.dialog;

import java.util.regex.Pattern;

import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 *  文本行编辑工具: 去除行首/行尾空白, 添加行前缀/后缀, 去除HTML标签
 *
 */
public class LineUtilsDialog extends Dialog {

	/**
	 * Target widget whose content is replaced in place when OK is accepted.
	 */
	private StyledText sourceText = null;
	
	private Button leftTrimButton = null;
	private Button rightTrimButton = null;
	private Button removeTagsButton = null;

	private Text prefixText = null;
	private Text suffixText = null;
	
	public LineUtilsDialog(Shell parentShell, StyledText sourceText) {
		super(parentShell);

		this.sourceText = sourceText;
	}
	
	@Override
	public void configureShell(Shell shell) {
          
		super.configureShell(shell);
		shell.setText(NLS_Constants.LABEL_LINEUTILS);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite parentComosite = (Composite) super.createDialogArea(parent);
		parentComosite.setLayout(new GridLayout(1, false));
		parentComosite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));				
		createControls(parentComosite);
		
		// Theme colours go on the parent passed in, not only on the new composite, so the
		// surrounding area matches too.
		ResourceFactory.applyThemeCompositeColor(parent);
		
		return parentComosite;
	}

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
     
        super.createButtonsForButtonBar(parent);
        // The button bar is a separate composite, so it needs its own theme call.
        ResourceFactory.applyThemeCompositeColor(parent);
    }

	private void createControls(Composite composite) {
		
		leftTrimButton = new Button(composite, SWT.CHECK );
		GridData leftTrimButtonGrid= new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		leftTrimButton.setLayoutData(leftTrimButtonGrid);
		leftTrimButton.setText(NLS_Constants.DIALOG_LEFT_TRIM);
		ResourceFactory.applyFontStyle(leftTrimButton,"BASE_TEXT_FONT");
		
		rightTrimButton = new Button(composite, SWT.CHECK );
		GridData rightTrimButtonGrid= new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		rightTrimButton.setLayoutData(rightTrimButtonGrid);
		rightTrimButton.setText(NLS_Constants.DIALOG_RIGHT_TRIM);
		ResourceFactory.applyFontStyle(rightTrimButton,"BASE_TEXT_FONT");
		
		removeTagsButton = new Button(composite, SWT.CHECK );
		GridData removeTagsButtonGrid= new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		removeTagsButton.setLayoutData(removeTagsButtonGrid);
		removeTagsButton.setText(NLS_Constants.DIALOG_REMOVE_TAG);		
		ResourceFactory.applyFontStyle(removeTagsButton,"BASE_TEXT_FONT");
		
		// 构造一个Composite
		Composite prefixComposite = new Composite(composite, SWT.NONE);
		// Zero margins keep the label and text rows flush with the checkboxes above them.
		GridLayout gL= new GridLayout(2, false);
		gL.marginWidth = 0;
		gL.marginHeight = 0;
		prefixComposite.setLayout(gL);
		prefixComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));				

		/* Prefix line: */
		Label prefixLabel = new Label(prefixComposite, SWT.NONE);
		prefixLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		prefixLabel.setText(NLS_Constants.DIALOG_PREFIX_LINE);
		ResourceFactory.applyFont(prefixLabel,"BASE_TEXT_FONT");
		
		prefixText = new Text(prefixComposite, SWT.LEFT | SWT.SINGLE | SWT.BORDER);
		GridData prefixGrideData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        
		prefixText.setLayoutData(prefixGrideData);
		ResourceFactory.applyFont(prefixText,"BASE_TEXT_FONT");
		
		// 构造一个Composite
		Composite suffixComponent= new Composite(composite, SWT.NONE);
		GridLayout gL2 = new GridLayout(2, false);
		gL2.marginWidth = 0;
		gL2.marginHeight = 0;
		suffixComponent.setLayout(gL2);
		suffixComponent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));	
		
		/* Suffix line: */
		Label suffixLabel= new Label(suffixComponent, SWT.NONE);
		suffixLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		suffixLabel.setText(NLS_Constants.DIALOG_SUFFIX_LINE);
		ResourceFactory.applyFont(suffixLabel,"BASE_TEXT_FONT");
		
		suffixText= new Text(suffixComponent, SWT.LEFT | SWT.SINGLE | SWT.BORDER);
		GridData suffixTextGrid= new GridData(SWT.FILL, SWT.CENTER, true, false);
		suffixText.setLayoutData(suffixTextGrid);
		ResourceFactory.applyFont(suffixText,"BASE_TEXT_FONT");
	}
	
	/**
	 * 按钮事件: 确定时仅在选择了至少一项操作后才执行并关闭对话框
	 * 
	 * @param buttonId
	 */
    @Override
    protected void buttonPressed(int buttonId) {
    	
        switch (buttonId) 
        {
            case IDialogConstants.OK_ID:
                // All widget values are read before super.buttonPressed, because closing the
                // dialog disposes these controls.
                boolean leftTrim = leftTrimButton.getSelection();
                boolean rightTrim = rightTrimButton.getSelection();
                boolean removeTags = removeTagsButton.getSelection();
                String prefix = prefixText.getText();
                String suffix = suffixText.getText();
                
                // With no option chosen and both fields empty, OK does nothing and the dialog
                // stays open, since super.buttonPressed is skipped.
                if(leftTrim || rightTrim || removeTags || prefix.length()>0 || suffix.length() > 0)
                {
                	applyLineEdits(sourceText, leftTrim, rightTrim, removeTags, prefix, suffix);
                    super.buttonPressed(buttonId);                            		
                }
                break; 
                
            default:
                super.buttonPressed(buttonId);
                break; 
                        
        } /* end switch(buttonId) */
        
    } /* end buttonPressed(int) */

	private void applyLineEdits(Object editablePart, boolean ltrim,
			boolean rtrim, boolean stripHtml, String prefix, String suffix) {

		if (editablePart instanceof StyledText) {
			StyledText sourceText = (StyledText) editablePart;
			if (sourceText == null || sourceText.isDisposed()) {
				return;
			}

			// Selection x and y are character offsets, and x equals y when there is no selection.
			Point selection = sourceText.getSelection();
			int selStart = selection.x;
			int selEnd = selection.y;

			/* Lines covered by the selection: */
			int tmpSelectedStartLine = sourceText.getLineAtOffset(selStart);
			// The selection end may sit at offset 0 of the following line, in which case that line
			// is left out of the range.
			int tmpSelectedEndLine = sourceText.getLineAtOffset(selEnd);
			if (tmpSelectedEndLine > tmpSelectedStartLine
					&& sourceText.getOffsetAtLine(tmpSelectedEndLine) == selEnd) {
				tmpSelectedEndLine--;
			}

			/* No selection: apply to all lines */
			if (selStart - selEnd == 0) {
				tmpSelectedStartLine = 0;
				// The end index is one past the last line, but the loop bound stops at the last
				// real line, so every line is covered.
				tmpSelectedEndLine = sourceText.getLineCount();
			}

			// The caret is restored to the line where the selection started, not to its old
			// column.
			int lastCaretLine = sourceText.getLineAtOffset(selStart);

			// setText resets scrolling, so the top visible line is saved first and restored at the
			// end.
			int nTopPixelLine = sourceText.getTopIndex();

			StringBuffer lines = new StringBuffer();
			String line = null;

			// Every line is appended, edited or not, because the result replaces the full widget
			// text.
			for (int i = 0; i < sourceText.getLineCount(); i++) {
				line = sourceText.getLine(i);

				if (i >= tmpSelectedStartLine && i <= tmpSelectedEndLine) {

					// Trimming runs before the prefix and suffix are added, so whitespace inside
					// the prefix or suffix is kept. An empty prefix or suffix leaves the line
					// unchanged.
					if (ltrim == true) {
						line = StringUtils.ltrim(line);
					}

					if (rtrim == true) {
						line = StringUtils.rtrim(line);
					}

					if (prefix != null) {
						line = prefix + line;
					}

					if (suffix != null) {
						line = line + suffix;
					}

					// Tag stripping runs last, so markup inside a typed prefix or suffix is
					// removed as well.
					if (stripHtml == true) {
						line = stripHtml(line);
					}

				} /* end if: */

				lines.append(line);

				// The widget's own delimiter goes between lines but not after the last one, so
				// every line ending becomes that delimiter.
				if (i != sourceText.getLineCount() - 1)
					lines.append(sourceText.getLineDelimiter());

			} /* end loop: */

			sourceText.setText(lines.toString());
			/* Restore last position: */
			if (lastCaretLine > sourceText.getLineCount()) {
				lastCaretLine = sourceText.getLineCount();
			}
			sourceText.setCaretOffset(sourceText
					.getOffsetAtLine(lastCaretLine));
			sourceText.setTopIndex(nTopPixelLine);
		}

	}
	
	/**
	 * Regexes compiled once and shared by every stripHtml call.
	 */
	private interface Patterns {
		/**
		 * The lazy .*? removes each script or noscript block separately.
		 */
		static Pattern SCRIPTS = Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.DOTALL);
		/**
		 * The greedy .* removes everything from the first style tag to the last closing style tag.
		 */
		static Pattern STYLE = Pattern.compile("<style[^>]*>.*</style>", Pattern.DOTALL);
		/**
		 * Quoted attribute values may contain '>', so a tag like <a title="a>b"> is matched as one
		 * tag.
		 */
		static Pattern TAGS = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");
		static Pattern nTAGS = Pattern.compile("<\\w+\\s+[^<]*\\s*>");
		static Pattern ENTITY_REFS = Pattern.compile("&[^;]+;");
		static Pattern WHITESPACE = Pattern.compile("\\s\\s+");
		static Pattern NEWLINE = Pattern.compile("\r\n\r\n+|\n\n+|\r\r+");
	}
	
	/**
	 * It is called once per line, so script or style blocks that span lines are not matched whole.
	 * Only their tags are dropped by TAGS. Example: <a href="x>y">link</a> &amp; more becomes
	 * "link  more", with two spaces.
	 */
	private String stripHtml(String html) {
		if(html == null) return null;

		String cleaned;
		cleaned = Patterns.SCRIPTS.matcher(html).replaceAll("");
		cleaned = Patterns.STYLE.matcher(cleaned).replaceAll("");
		cleaned = Patterns.TAGS.matcher(cleaned).replaceAll("");
		// Entity references are deleted, not decoded, so &amp; leaves no character behind.
		cleaned = Patterns.ENTITY_REFS.matcher(cleaned).replaceAll("");
		// Runs of two or more line breaks are removed entirely.
		cleaned = Patterns.NEWLINE.matcher(cleaned).replaceAll("");
		return cleaned;

	}
	
}
