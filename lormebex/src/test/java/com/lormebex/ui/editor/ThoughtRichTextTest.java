/*
 * Checks that a thought's stored HTML survives a round trip through the editor and that edits keep
 * their styles. The open helper builds a document and a text viewer on the test shell. It wraps
 * them in a ThoughtLayerManager with the HTML loader and serializer factories and pastes the HTML
 * in. The first test serializes the loaded text, reloads that output and checks the widget text
 * and partitions. The second edits through the StyledText and checks both the serialized HTML and
 * the painted style.
 */
package com.lormebex.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lormebex.ui.editor.html.HtmlLoaderFactory;
import com.lormebex.ui.editor.html.HtmlSerializerFactory;
import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.onpositive.richtexteditor.util.DocumentWrapper;

/**
 * A thought's rich text as the editor keeps it: stored HTML pasted into the editor's layer manager,
 * edited, and written back through the thought serializer.
 */
public class ThoughtRichTextTest {

	private static final String STORED = "<html><body><p>Plain <b>bold</b> and "
			+ "<a href=\"http://notes-app.example/open?id=42\">a thought</a></p>"
			+ "<ul><li>one</li><li><i>two</i></li></ul></body></html>";

	private Shell shell;

	@Before
	public void setUp() {
		// Each test gets a fresh shell, and the viewers made in open are its children, so
		// disposing it in tearDown frees them all.
		shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private ThoughtLayerManager open(String html) {
		Document document = new Document();
		TextViewer viewer = new TextViewer(shell, SWT.MULTI);
		viewer.setDocument(document);
		// The editor font comes from the preferences, which need the running platform.
		ThoughtLayerManager manager = new ThoughtLayerManager(viewer.getTextWidget(), new DocumentWrapper(document)) {
			@Override
			protected FontStyleManager createFontStyleManager() {
				return new FontStyleManager(editor.getDisplay());
			}
		};
		// Both factories must be set before pasteHTML and getSerializedString, which read HTML
		// through them.
		manager.setLoaderFactory(new HtmlLoaderFactory());
		manager.setSerializerFactory(new HtmlSerializerFactory());
		// Pasting at offset 0 into the empty document makes the whole HTML the document's content.
		manager.pasteHTML(html, 0);
		return manager;
	}

	@Test
	public void boldTextLinkAndListSurviveSaveAndReload() {
		String saved = open(STORED).getSerializedString();
		assertTrue(saved, saved.contains("<b>bold</b>"));
		// The serializer adds a class attribute to each link, with a trailing space inside its
		// value, and the test matches it character for character.
		assertTrue(saved, saved.contains("<a href=\"http://notes-app.example/open?id=42\" class=\"thoughtLink \""));
		assertTrue(saved, saved.contains("<ul>"));

		ThoughtLayerManager reloaded = open(saved);
		// The paragraph and each list item end with a newline. That gives "Plain " at 0-5, "bold"
		// at 6-9, " and " at 10-14, "a thought" at 15-23, "one" at 25-27 and "two" at 29-31, which
		// the offsets below rely on.
		assertEquals("Plain bold and a thought\none\ntwo", reloaded.getTextWidget().getText());
		BasePartition bold = reloaded.getLayer().getPartitionAtOffset(7);
		assertTrue(bold.isBold());
		assertEquals("bold", bold.getText());
		BasePartition link = reloaded.getLayer().getPartitionAtOffset(16);
		assertEquals("http://notes-app.example/open?id=42", ((LinkPartition) link).getUrl());
		assertEquals("a thought", link.getText());
		assertTrue(reloaded.getLayer().getPartitionAtOffset(29).isItalic());
		// Serializing the reloaded text must give back exactly the same string, so the stored
		// format is stable over repeated saves.
		assertEquals(saved, reloaded.getSerializedString());
	}

	@Test
	public void typedTextTakesTheStyleBeforeItAndIsSaved() {
		ThoughtLayerManager manager = open(STORED);
		// Offset 10 is just past the end of "bold" (6-9), so "er" takes the bold style and the run
		// becomes "bolder".
		manager.getStyledText().replaceTextRange(10, 0, "er");
		// Removing "Plain " moves "bolder" to offset 0 and leaves the paragraph with no plain text
		// before it.
		manager.getStyledText().replaceTextRange(0, 6, "");

		assertTrue(manager.getSerializedString().contains("<p ><b>bolder</b> and <a"));
		List<BasePartition> partitions = manager.getLayer().getPartitions();
		assertEquals("bolder", partitions.get(0).getText());
		StyleRange painted = manager.getStyledText().getStyleRangeAtOffset(0);
		assertEquals(SWT.BOLD, painted.fontStyle);
	}
}
