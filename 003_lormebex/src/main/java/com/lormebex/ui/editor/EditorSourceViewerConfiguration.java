/*
 * Viewer configuration shared by the thought viewers. It wires a content assistant backed by
 * ThoughtContentAssistProcessor and detects both plain URL links and thought links. Links are
 * presented by a HyperlinkCursorPresenter, which also switches the text widget to a hand cursor.
 */
package com.lormebex.ui.editor;

import com.lormebex.ui.editor.assist.ThoughtContentAssistProcessor;

import java.util.ArrayList;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.URLHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class EditorSourceViewerConfiguration extends SourceViewerConfiguration {

    /*
     * @see SourceViewerConfiguration#getContentAssistant(ISourceViewer)
     */
    @Override
    public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
        ContentAssistant assistant = new ContentAssistant();
        // The processor is registered only for the default content type, so it supplies the
        // proposals for the whole unpartitioned document.
        assistant.setContentAssistProcessor(new ThoughtContentAssistProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
        // The assistant is installed on the viewer as soon as it is created, before it is
        // returned.
        assistant.install(sourceViewer);
        return assistant;
    }

    @Override
    public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
        // Without a viewer, no detectors are returned.
        if (sourceViewer == null) {
            return null;
        }
        ArrayList<IHyperlinkDetector> list = new ArrayList<IHyperlinkDetector>();
        list.add(new URLHyperlinkDetector());
        // ThoughtHyperlinkDetector only returns links for ThoughtEditorContent viewers, so in any
        // other viewer only URL links are found.
        list.add(new ThoughtHyperlinkDetector());
        return list.toArray(new IHyperlinkDetector[0]);
    }

    @Override
    public IHyperlinkPresenter getHyperlinkPresenter(ISourceViewer sourceViewer) {
        // Each call builds a new presenter bound to this viewer, because the presenter changes the
        // cursor on that viewer's text widget.
        return new HyperlinkCursorPresenter(sourceViewer);
    }
}
