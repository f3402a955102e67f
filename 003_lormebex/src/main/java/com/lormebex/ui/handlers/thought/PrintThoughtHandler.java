package com.lormebex.ui.handlers.thought;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;

import com.lormebex.ui.editor.ThoughtEditorInput;

/**
 * Prints the text of a thought editor, with its styles, after the user chose a printer: the
 * thought's title heads each page, the page number ends it.
 */
public class PrintThoughtHandler extends AbstractHandler {

	/** The input of the editor to print; null prints the active editor. */
	private final IEditorInput editorInput;

	public PrintThoughtHandler() {
		this(null);
	}

	/**
	 * A null input makes each execution print whatever editor is active at that moment.
	 */
	public PrintThoughtHandler(IEditorInput editorInput) {
		this.editorInput = editorInput;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorInput input = editorInput;
		if (input == null && event != null) {
			input = HandlerUtil.getActiveEditorInput(event);
		}
		// Inputs of other editors are ignored without a message.
		if (!(input instanceof ThoughtEditorInput)) {
			return null;
		}
		StyledText text = ((ThoughtEditorInput) input).getTextWidget();
		if (text == null || text.isDisposed()) {
			return null;
		}
		// A null result means the user cancelled the dialog, so nothing is printed.
		PrinterData data = new PrintDialog(text.getShell(), SWT.NONE).open();
		if (data == null) {
			return null;
		}
		String title = input.getName();
		StyledTextPrintOptions options = new StyledTextPrintOptions();
		options.jobName = title;
		// The separators split the header into left, centre and right parts, so the title is
		// centred; the footer centres the page number that replaces the page tag.
		options.header = StyledTextPrintOptions.SEPARATOR + title + StyledTextPrintOptions.SEPARATOR;
		options.footer = StyledTextPrintOptions.SEPARATOR + StyledTextPrintOptions.PAGE_TAG + StyledTextPrintOptions.SEPARATOR;
		options.printTextForeground = true;
		options.printTextFontStyle = true;
		Printer printer = new Printer(data);
		try {
			// The print job runs here on the calling thread, and the printer is disposed even when
			// printing throws.
			text.print(printer, options).run();
		} finally {
			printer.dispose();
		}
		return null;
	}
}
