package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.UiHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog can be used to enter/edit tags for a thought/bulk operation.<br>
 * Shows a summary of all tags already in use; clicking a tag appends it to the text.
 */
public class TagEditDialog extends StandardDialog {
	
	/* Regular expression matching a newline */
	private static final String ESCAPED_NEWLINE = "\\n";
	/**
	 * Literal newline used to detect a line break inside a parsed tag before the regex replace
	 * runs.
	 */
	private static final String NEWLINE = "\n";
	private static final String SPACE = " ";
	
	/**
	 * The text entered/edited by user.
	 */
	private String initialTags;
	/**
	 * Original tags string, used to decide if dialog has been 
	 * changed.
	 */
	private String originalTags;
	/**
	 * The text widget.
	 */
	private Text tagText;
	
	/**
	 * Constructor
	 * @param tags,  initial tags for thought
	 */
	public TagEditDialog(Shell dialogShell, int width, int height, String dialogTitle, String tags) {
		// Both fields start equal; isChanged compares the edited text against originalTags, so a
		// null tags value would fail there on trim.
		super(dialogShell, width, height, dialogTitle);
		this.initialTags = tags;
		this.originalTags = tags;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite container = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);
		
		// Label instructions
		FormData labelData = new FormData();
		labelData.left = new FormAttachment(container, 15);
		Label tagLabel = new Label(container, SWT.WRAP);
		tagLabel.setText(Messages.EditTagDialog_0);
		tagLabel.setLayoutData(labelData);
		// To honor system font
		tagLabel.setFont(parent.getFont());
		
		FormData textData = new FormData();
		textData.left = new FormAttachment(container, 15);
		textData.top = new FormAttachment(tagLabel, 10);
		textData.width = getFieldWidth();
		textData.height = 50;
		tagText = new Text(container, SWT.WRAP | SWT.BORDER);
		// Precondition: initialTags must be non-null here, since the text widget rejects null
		// text.
		tagText.setText(initialTags);
		tagText.setLayoutData(textData);
		tagText.setFocus();
		tagText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        
        FormData labelHintData = new FormData();
		labelHintData.left = new FormAttachment(container, 15);
		labelHintData.top = new FormAttachment(tagText, 10);
		Label instructionLabel = new Label(container, SWT.NONE);
		instructionLabel.setText(Messages.EditTagDialog_1);
		instructionLabel.setLayoutData(labelHintData);
		
		// Scrolled composite, list of tags used
		FormData tagsListData = new FormData();
		tagsListData.left = new FormAttachment(container, 15);
		tagsListData.top = new FormAttachment(instructionLabel, 10);
		tagsListData.width = 495;
		tagsListData.height = 200;
		Composite tagsListContainer = new Composite(container, SWT.NONE);
		tagsListContainer.setLayoutData(tagsListData);
		// Might have scrollbar
		tagsListContainer.setLayout(new FillLayout());
		final ScrolledComposite scroller = 
				new ScrolledComposite(tagsListContainer, SWT.H_SCROLL | SWT.V_SCROLL);
		scroller.setVisible(true);
		scroller.setAlwaysShowScrollBars(false);
		
		if(UiHelper.isDarkTheme()) {
			scroller.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.MID_GREY));
		} else {
			scroller.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.GREY_235));
		}
		
		final Composite tagsComposite = new Composite(scroller, SWT.NONE);
				
		GridLayout innerLayout = new GridLayout(6, false);
		innerLayout.marginLeft = 10;
		innerLayout.marginTop = 10;
		innerLayout.marginRight = 10;
		innerLayout.marginBottom = 10;
		innerLayout.verticalSpacing = 10;
		tagsComposite.setLayout(innerLayout);
		GridData compositeData = new GridData(SWT.FILL, SWT.FILL, true, false);
		tagsComposite.setLayoutData(compositeData);
		// Add tags
		try {
			// Tags come from the DAO filtered by the tag list preference; on failure the error is
			// reported and the list area stays empty while the text field still works.
			List<Tag> allTags = ((TagDao) DaoService.getDao(TagDao.class)).getTags(PreferenceAccessor.getInstance().getTagListPreference());
			addTagLabels(tagsComposite, allTags);
			
			Point size = tagsComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// Reserve more space...
			size.y += (allTags.size()/3)*2;
			tagsComposite.setSize(size);
			scroller.setContent(tagsComposite);
			// Minimum size matches the 495 wide container so scroll bars appear only when the tag
			// grid is larger.
			scroller.setMinSize(495, 190);
			scroller.setExpandHorizontal(false);
			scroller.setExpandVertical(false);
		} catch (ThoughtDataException e) {
			ErrorReporter.reportError("DBError", "Can't retrive tags!", e, true);
		}
		
		return container;
	}
	
	/**
	 * Returns 495, or 480 on Windows so the field fits within the dialog width.
	 */
	private int getFieldWidth() {
		int fieldWidth = 495;
		// Fit in window
		if( UiHelper.isWindows() ) {
			fieldWidth = 480;
		}
		return fieldWidth;
	}
	
	/**
	 * Creates tag add button and tag text
	 * @param parent, the composite to hold icon and label
	 * @param theTags, all tags
	 */
	private void addTagLabels(Composite parent, List<Tag> theTags) {
		
		// One GridData instance is shared by every icon label; changing it per tag would affect
		// all icons.
		GridData iconData = new GridData(GridData.FILL_BOTH);
		iconData.horizontalIndent = 15;
		
		// Each tag adds two cells, icon then name, so the six column grid shows three tags per
		// row.
		for(Tag newTag : theTags) {
			// Add icon button
			Label iconLabel = new Label(parent, SWT.NONE);
			iconLabel.setLayoutData(iconData);
			iconLabel.setData(newTag);
			iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/tag.png"));
			iconLabel.setToolTipText(Messages.EditTagDialog_2 + newTag.getTagName());
						
			iconLabel.addMouseListener(new TagIconMouseListener(this));
			
			// Add label
			Label tagLabel = new Label(parent, SWT.NONE);
			tagLabel.setText(newTag.getTagName());
			tagLabel.setData(newTag);
			tagLabel.setToolTipText(Messages.EditTagDialog_2 + newTag.getTagName());
			tagLabel.addMouseListener(new TagNameMouseListener(this));
		}
	}
	
	/**
	 * Appends the tag name to text box
	 * @param tag, tag to append
	 */
	void appendTag(Tag tag) {
		
		// Ignores clicks that arrive before the text widget exists or that carry no tag.
		if(tagText == null || tag == null) {
			return;
		}
		
		String tagList = tagText.getText();
		String newTag = "";
		// A tag already present leaves newTag empty, so the text is rewritten unchanged; the first
		// tag gets no leading comma.
		if(tagList.length() > 0) {
			if(!containsTag(tagList, tag.getTagName())) {
				newTag = ", " + tag.getTagName();
			}
		} else {
			newTag = tag.getTagName();
		}
		
		StringBuilder newTagList = new StringBuilder(tagList).append(newTag);
		tagText.setText(newTagList.toString());
	}
	
	/**
	 * Determines if string of tags contain single tag
	 * @param tagNamesString
	 * @param tagName
	 * @return true if the tag is among the parsed tags
	 */
	private boolean containsTag(String tagNamesString, String tagName) {
		boolean containsTag = false;
		Set<String> parsed = parseTags(tagNamesString);
		if(parsed.contains(tagName)) {
			containsTag = true;
		}
		
		return containsTag;
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		
		if(buttonId == Dialog.OK) {
			if(tagText != null) {	
				// If the trimmed text equals the original, initialTags keeps the untrimmed
				// original value.
				if(isChanged()) {
					initialTags = tagText.getText().trim();
				}
			}
		} else {
			// Any button other than OK clears the result, so getTags returns an empty set.
			initialTags = null;
		}
		
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Compares trimmed values, so added or removed surrounding whitespace alone does not count as
	 * a change.
	 */
	private boolean isChanged() {
		boolean isChanged = false;
		String original = originalTags.trim();
		if(!tagText.getText().trim().equals(original)) {
			isChanged = true;
		}
		return isChanged;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, Dialog.OK, Messages.EditTagDialog_4, true);
		createButton(parent, Dialog.CANCEL, Messages.CANCEL, false);
	}
	
	/**
	 * @return the parsed tags, empty if the dialog was cancelled
	 */
	public Set<String> getTags() {
		// Empty after cancel, since initialTags is null then.
		return parseTags(initialTags);
	}
	
	/**
	 * Will parse string and separate multiple tags. 
	 * If there is duplicates, only original is returned!
	 * @param tagNamesString
	 * @return set of unique, trimmed tags
	 */
	private Set<String> parseTags(String tagNamesString) {
		Set<String> unique = new HashSet<String>();
		if(tagNamesString == null || tagNamesString.length() <= 0) {
			return unique;
		}
		
		// Splits on commas, e.g. "a, b,\nc, a" yields {a, b, c}; empty parts are dropped and
		// duplicates collapse in the set.
		String[] parts = tagNamesString.split(",");
		for(int i = 0;i < parts.length; i++) {
			String part = parts[i].trim();
			// Newlines inside a part become spaces, so "two\nwords" is stored as "two words".
			if(part.contains(NEWLINE)) {
				/* Replace newlines with space and trim again */
				part = part.replaceAll(ESCAPED_NEWLINE, SPACE).trim();
			}
			
			if(part.length() > 0) {
				unique.add(part);
			}
		}
	
		return unique;
	}
}
