/*
 * Supplies completion proposals that turn text in a thought editor into links to other thoughts.
 * With a selection, thoughts whose title equals the selected text, ignoring case, are offered to
 * replace it. Otherwise the words before the caret on its line are gathered, and each thought not
 * in the trash whose title starts with one of them is offered. Both paths load thoughts through
 * the DAO with the preference filter, tag each proposal with the edited thought's id as the link
 * source, and sort by title length, shortest first.
 */
package com.lormebex.ui.editor.assist;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.logging.Strings;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class ThoughtContentAssistProcessor implements IContentAssistProcessor {

	private static final char SPACE_CHAR = ' ';
	private static final String SPACE_STRING = " ";
	private static final char CARRIAGE_RETURN = '\r';
	private static final char LINE_FEED = '\n';

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		IDocument doc = viewer.getDocument();

		// 1. Exact match for selected text.

		Point selection = viewer.getSelectedRange();
		// A non-empty selection takes the exact-match path; a BadLocationException while reading
		// it leaves the list empty.
		if (selection.y > 0) {
			try {
				String selectedText = doc.get(selection.x, selection.y);
				proposals.addAll(createExactMatchProposals(selectedText, selection, viewer));
			} catch (BadLocationException e) {}
		} else {

			// 2. Create Proposals from words

			List<String> words = extractWords(doc, documentOffset);
			proposals.addAll(createProposalsFromWords(words, documentOffset, viewer));
		}

		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	private Collection<? extends ICompletionProposal> createProposalsFromWords(List<String> words, int offset,
			ITextViewer viewer) {
		Set<ICompletionProposal> proposals = new LinkedHashSet();
		List<Thought> thoughts = loadThoughts();

		// Id of the thought being edited, given to every proposal as the source of the link it
		// saves.
		long sourceId = EditorUtils.getViewerThoughtId(viewer);

		for (String word : words) {
			// Length of the typed suffix, not of the title; it sets how much text before the
			// offset is replaced.
			int rLength = word.length();

			String lowerCaseWord = word.toLowerCase();
			for (Thought thought : thoughts) {
				if (thought.getState() != ThoughtState.TRASH.getValue()) {
					if (thought.getTitle().toLowerCase().startsWith(lowerCaseWord)) {
						String rString = thought.getTitle();
						int rlength = rString.length();

						Image image = getThoughtImage(thought);
						// Example: typing "gro" at offset 10 and picking "Groceries" replaces
						// offsets 7 to 10, and cursor position 9 makes getSelection return 16,
						// just after the title.
						ThoughtCompletionProposal proposal = new ThoughtCompletionProposal(rString, offset - rLength,
								rLength, rlength, image, thought.getId(), thought.getMobileThoughtId(), sourceId);

						// Proposals are not merged across suffixes, so a title matching both "b"
						// and "b c" is offered twice, each with its own replacement range.
						proposals.add(proposal);
					}
				}
			}
		}

		// Sort proposals ascending by length
		ArrayList<ICompletionProposal> sortedList = new ArrayList<ICompletionProposal>(proposals);
		// Collections.sort is stable, so titles of equal length keep suffix order first, then
		// thought order.
		Collections.sort(sortedList, new ThoughtTitleLengthComparator());

		return sortedList;
	}

	private List<Thought> loadThoughts() {
		List<Thought> thoughts = Collections.emptyList();

		try {
			// A ThoughtDataException leaves the empty list, so assist shows no proposals instead
			// of failing.
			thoughts = DaoProvider.getThoughtDao().getThoughts(PreferenceAccessor.getInstance().getThoughtListFilter());
		} catch (ThoughtDataException e1) {}

		return thoughts;
	}

	/**
	 * Create proposals for selected text. Only exact text match expected.
	 * 
	 * @param selectedText
	 *            text selected by user
	 * @param selection
	 *            user selection (offset, length)
	 * @return list of text completion proposals
	 */
	private Collection<? extends ICompletionProposal> createExactMatchProposals(String selectedText, Point selection,
			ITextViewer viewer) {
		Set<ICompletionProposal> proposals = new LinkedHashSet();
		List<Thought> thoughts = loadThoughts();

		String lowerCaseWord = selectedText.toLowerCase();
		long sourceId = EditorUtils.getViewerThoughtId(viewer);

		for (Thought thought : thoughts) {
			if (thought.getTitle().toLowerCase().equals(lowerCaseWord)) {
				String rString = thought.getTitle();
				int rlength = rString.length();

				Image image = getThoughtImage(thought);
				// The whole selection is replaced, and the cursor position equal to the title
				// length puts the caret after the inserted title.
				ThoughtCompletionProposal proposal = new ThoughtCompletionProposal(rString, selection.x, selection.y,
						rlength, image, thought.getId(), thought.getMobileThoughtId(), sourceId);

				proposals.add(proposal);
			}
		}

		// Sort proposals as in createProposalsFromWords()
		ArrayList<ICompletionProposal> sortedList = new ArrayList<ICompletionProposal>(proposals);
		Collections.sort(sortedList, new ThoughtTitleLengthComparator());

		return sortedList;
	}

	/**
	 * Returns image for thought item
	 * 
	 * @param thought
	 *            the thought
	 * @return icon for the thought
	 */
	private Image getThoughtImage(Thought thought) {
		Image image = null;
		// A null thought gets no icon rather than reaching UiHelper.
		if (thought == null) {
			return image;
		}

		image = UiHelper.getThoughtImage(thought);

		return image;
	}

	/**
	 * Extract words from document, start from offset.
	 * 
	 * @param doc
	 *            document
	 * @param offset
	 *            position to read backwards from
	 * @return collected word sequences
	 */
	private List<String> extractWords(IDocument doc, int offset) {
		List<String> result = new ArrayList<String>();
		// Reads backwards from the character before offset. Example: "foo bar baz" with the caret
		// at the end yields "baz", "bar baz", "foo bar baz", so longer suffixes come later.
		int pos = offset;

		StringBuffer word = new StringBuffer();
		StringBuffer longWord = new StringBuffer();

		try {
			do {
				pos--;

				// At offset 0 the first read is at -1, which throws BadLocationException and
				// returns an empty list.
				char ch = doc.getChar(pos);

				if (ch == LINE_FEED || ch == CARRIAGE_RETURN) { // Stop words collecting on new line
					addWord(result, word, longWord);
					return result;
				} else if (ch == SPACE_CHAR) { // Encounter space char
					addWord(result, word, longWord);
					word = new StringBuffer();
					// The space is kept in longWord so the earlier word joins with the same
					// spacing as in the document.
					longWord.insert(0, SPACE_STRING);
				} else {
					word.append(ch);
				}
			} while (pos != 0);
			addWord(result, word, longWord);
		} catch (BadLocationException e) {
			addWord(result, word, longWord);
		}

		return result;
	}

	private void addWord(List<String> words, StringBuffer word, StringBuffer longWord) {
		// Characters were appended while reading backwards, so reversing restores reading order;
		// this also changes the buffer in place.
		String newWord = word.reverse().toString();

		// Don't add white spaces and empty words.
		if (!newWord.equals(SPACE_STRING) && !Strings.isEmpty(newWord)) {
			// Prepending to the running longWord is what turns each accepted word into a longer
			// suffix; a run of spaces adds no entry but keeps its spaces.
			longWord.insert(0, newWord);
			words.add(longWord.toString());
		}
	}

	/*
	 * @see IContentAssistProcessor#computeContextInformation(ITextViewer, int)
	 */
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset) {
		// Null means there is no context information; the null character arrays below mean no
		// typed character opens assist automatically.
		return null;
	}

	/*
	 * @see IContentAssistProcessor#getCompletionProposalAutoActivationCharacters()
	 */
	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	/*
	 * @see IContentAssistProcessor#getContextInformationAutoActivationCharacters()
	 */
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	/*
	 * @see IContentAssistProcessor#getErrorMessage()
	 */
	public String getErrorMessage() {
		return null;
	}

	/*
	 * @see IContentAssistProcessor#getContextInformationValidator()
	 */
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
