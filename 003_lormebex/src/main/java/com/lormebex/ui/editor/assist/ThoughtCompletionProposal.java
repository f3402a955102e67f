package com.lormebex.ui.editor.assist;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Replaces typed or selected text with a link to another thought, then records that link between
 * the two thoughts in the database.
 */
public class ThoughtCompletionProposal implements ICompletionProposal {

	/**
	 * The string to be displayed in the completion proposal popup.
	 */
	private String displayString;

	/**
	 * The replacement string.
	 */
	private String text;

	/**
	 * The replacement offset.
	 */
	private int offset;

	/**
	 * The replacement length.
	 */
	private int length;

	/**
	 * The cursor position after this proposal has been applied.
	 */
	private int selectionOffset;

	/**
	 * The image to be displayed in the completion proposal popup.
	 */
	private Image image;

	/**
	 * The context information of this proposal.
	 */
	private IContextInformation contextInformation;

	/**
	 * The additional info of this proposal.
	 */
	private String additionalInfo;

	/**
	 * Thought id from local db
	 */
	private Long thoughtId;

	/**
	 * Thought id from mobile app
	 */
	private String mobileThoughtId;

	/**
	 * Source Thought ID;
	 */
	private Long sourceId;

	/**
	 * Creates a new completion proposal. All fields are initialized based on the provided information.
	 * 
	 * @param replacementString
	 *            the actual string to be inserted into the document
	 * @param replacementOffset
	 *            the offset of the text to be replaced
	 * @param replacementLength
	 *            the length of the text to be replaced
	 * @param cursorPosition
	 *            the position of the cursor following the insert relative to replacementOffset
	 * @param image
	 *            the image to display for this proposal
	 * @param thoughtId
	 *            id of the proposed thought
	 * @param mobileThoughtId
	 *            mobile id of the proposed thought
	 * @param sourceId
	 *            id of the thought the link is inserted into
	 */
	public ThoughtCompletionProposal(String replacementString, int replacementOffset, int replacementLength,
			int cursorPosition, Image image, Long thoughtId, String mobileThoughtId, Long sourceId) {
		// Text must be non-null and offsets non-negative. The ids may be null; in that case no
		// link is saved.
		Assert.isNotNull(replacementString);
		Assert.isTrue(replacementOffset >= 0);
		Assert.isTrue(replacementLength >= 0);
		Assert.isTrue(cursorPosition >= 0);

		this.text = replacementString;
		this.offset = replacementOffset;
		this.length = replacementLength;
		this.selectionOffset = cursorPosition;
		this.image = image;

		// These are never set afterwards, so the popup shows the replacement text and no extra
		// info.
		displayString = null;
		contextInformation = null;
		additionalInfo = null;
		this.thoughtId = thoughtId;
		this.mobileThoughtId = mobileThoughtId;
		this.sourceId = sourceId;
	}

	/*
	 * @see ICompletionProposal#apply(IDocument)
	 */
	public void apply(IDocument document) {
		try {
			IEditorInput editorInput = UiHelper.getActiveEditor().getEditorInput();

			// Only a thought editor is edited; for any other active editor the document stays
			// unchanged.
			if (editorInput instanceof ThoughtEditorInput) {
				ThoughtEditorInput input = (ThoughtEditorInput) editorInput;

				LayerManager layerManager = input.getEditor().getLayerManager();

				String url = UiHelper.buildThoughtUrl(thoughtId, mobileThoughtId);
				// The typed prefix or the selection is removed first, then the link holding the
				// full title is inserted at the same offset.
				document.replace(offset, length, "");

				layerManager.insertLinkPartititon(new Point(offset, 0), text, url);
				// Example: offset 10 and title "Plans" give a link end of 15.
				int linkEnd = offset + text.length();

				// A space is inserted after the link when the link ends the document or the next
				// character is not a space.
				if (isAtDocumentEnd(document.getLength()) || isNotFollowedBySpace(layerManager.getTextWidget())) {
					BasePartitionLayer layer = layerManager.getLayer();
					BasePartition spacePart = new BasePartition(layer.getDoc(), linkEnd, 1);
					layer.replacePartition(linkEnd, 0, " ", spacePart);
				}

				// The caret goes one past the link end, after the following space.
				UiHelper.setCaretOffsetSafely(linkEnd + 1, true, input.getTextWidget());
				// asyncExec defers the database write until after this edit returns, running it
				// later on the UI thread.
				Display.getDefault().asyncExec(new SaveLinkTask(this));
      }
		} catch (Exception ex) {
			// Failures are only logged, and by then the document may already be partly changed.
			LogHelper.error("Apply completion proposal have a problem: ", ex);
		}
	}

	/**
	 * Null ids skip silently. An id of -1 on either side is reported as an error and nothing is
	 * saved.
	 */
	final void saveLink() {
		if (sourceId != null && thoughtId != null) {

			try {
				if (sourceId != -1 && thoughtId != -1) {
					DaoProvider.getThoughtLinkDao().addLink(sourceId, thoughtId);
				} else {
					ErrorReporter.reportError("Error", "Can't save link! Wrong IDs", new Exception(), true);
				}
			} catch (ThoughtDataException e) {
				ErrorReporter.reportError("DB Error", "Can't save link!", e, true);
			} catch (NumberFormatException e) {
				ErrorReporter.reportError("Error", "Can't save link!", e, true);
			}
		}
	}

	/**
	 * Start and end are the same offset, so this reads the text right at the link end. An offset
	 * the widget rejects counts as followed by a space, so no space is added.
	 */
	private boolean isNotFollowedBySpace(IStyledText window) {
		boolean isNotFollowed = false;
		int start = offset + text.length();
		int end = start;

		try {
			if (!" ".equals(window.getText(start, end))) {
				isNotFollowed = true;
			}
		} catch (IllegalArgumentException e) {
			isNotFollowed = false;
		}

		return isNotFollowed;
	}

	/**
	 * True when at most one character follows the link end. Example: offset 10, title length 5 and
	 * document length 16 gives 16 >= 16.
	 */
	private boolean isAtDocumentEnd(int docLength) {
		boolean isAtEnd = false;

		if (offset + text.length() + 1 >= docLength) {
			isAtEnd = true;
		}

		return isAtEnd;
	}

	/*
	 * @see ICompletionProposal#getSelection(IDocument)
	 */
	public org.eclipse.swt.graphics.Point getSelection(IDocument document) {
		// The cursor position is relative to the replacement offset. A y of 0 means nothing is
		// selected.
		return new org.eclipse.swt.graphics.Point(offset + selectionOffset, 0);
	}

	/*
	 * @see ICompletionProposal#getContextInformation()
	 */
	public IContextInformation getContextInformation() {
		return contextInformation;
	}

	/*
	 * @see ICompletionProposal#getImage()
	 */
	public Image getImage() {
		return image;
	}

	/*
	 * @see ICompletionProposal#getDisplayString()
	 */
	public String getDisplayString() {
		if (displayString != null) {
			return displayString;
		}

		return text;
	}

	/*
	 * @see ICompletionProposal#getAdditionalProposalInfo()
	 */
	public String getAdditionalProposalInfo() {
		return additionalInfo;
	}

	public Long getThoughtId() {
		return thoughtId;
	}

	public String toString() {
		return "rString: " + text + " thoughtID: " + thoughtId + " offset: " + offset + " rLength: " + length;
	}

	public String getText() {
		return text;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
