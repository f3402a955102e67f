package org.zendarex.develop.plugin.swt.textViewer;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyledText;

/**
 * <font style="color:#3C78D8">
 * <b>StyledTextUndoManager</b></font><br><br>
 * manage the UNDO/REDO status f. the given StyledText<br>
 * 
 */
public class StyledTextUndoManager {
	
	//--- vars ---//
    private final IOperationHistory	operationHistory		= OperationHistoryFactory.getOperationHistory();
    
    private IUndoContext			undoContext			= null;
	private StyledText				styledText			= null;
	private int						maxUndoLevel		= 0;
	private ExtendedModifyListener	modifyListener		= null;
	private boolean					applyingChange		= false;
	
	/**
	 * constructor StyledTextUndoManager
	 * <br><br>
	 * @param maxUndoLevel int
	 */
	public StyledTextUndoManager(int maxUndoLevel) {
		setMaxUndoLevel(maxUndoLevel);
	}
	
	/**
	 * Method setMaxUndoLevel.
	 * <br><br>
	 * @param maxUndoLevel int
	 */
	public void setMaxUndoLevel(int maxUndoLevel) {
		// Negative limits are clamped to zero. The history limit is only updated while connected;
		// otherwise connect applies it.
		this.maxUndoLevel = Math.max(0, maxUndoLevel);
		
		if (this.isConnected()) {
			operationHistory.setLimit(undoContext, this.maxUndoLevel);
		}
	}
	
	/**
	 * Method isConnected.
	 * <br><br>
	 * @return boolean
	 */
	public boolean isConnected() {
		if (styledText != null) return true;
		
		return false;
	}
	
	
	/**
	 * Method connect.
	 * <br><br>
	 * @param styledText StyledText
	 */
	public void connect(StyledText styledText) {
		// A second connect is ignored while a widget is attached, so disconnect must be called
		// before switching to another StyledText.
		if (!isConnected() && styledText != null) {
			this.styledText = styledText;
			
			// SET UNDO/REDO - CONTEXTS
			if (undoContext == null) {
				undoContext = new ObjectUndoContext(this);
			}
			// SET UNDO/REDO - HISTORY-LIMIT
			operationHistory.setLimit(undoContext, maxUndoLevel);
			// History left in a reused context is cleared on connect, while the limit set just
			// before it is kept.
			operationHistory.dispose(undoContext, true, true, false);
			
			// INSTALL ListenerS
			installListener();
		}
	}
	
	/**
	 * Method disconnect.
	 * <br><br>
	 */
	public void disconnect() {
		if (isConnected()) {
			// BREAK ListenerS
			removeListener();
			
			// BREAK styledText connection
			styledText = null;
			
			// The context is disposed together with its history and set to null, so a later
			// connect creates a new one.
			operationHistory.dispose(undoContext, true, true, true);
			undoContext = null;
		}
	}
	
	/**
	 * Method installListener.
	 * <br><br>
	 */
	private void installListener() {
		if (styledText != null) {
			modifyListener = new ExtendedModifyListener() {
				@Override
				public void modifyText(ExtendedModifyEvent event) {
					// Edits made by undo or redo themselves set applyingChange, which stops them
					// being recorded as new operations.
					if (applyingChange) return;
					// event.start and event.length mark the inserted range after the change, so
					// the substring holds the new text.
					String newText = styledText.getText().substring(event.start, event.start + event.length);
					
					// Every modify event becomes its own operation, so each keystroke is undone
					// separately.
					UndoableOperation operation = new UndoableOperation(undoContext);
					operation.set(event.start, newText, event.replacedText);
					
					operationHistory.add(operation);
				}
			};
			
			styledText.addExtendedModifyListener(modifyListener);
		}
	}
	
	/**
	 * Method removeListener.
	 * <br><br>
	 */
	private void removeListener() {
		if (styledText != null && modifyListener != null) {
			styledText.removeExtendedModifyListener(modifyListener);
			modifyListener = null;
		}
	}
	
	/**
	 * Method redo.
	 * <br><br>
	 */
	public void redo() {
		if (isConnected()) {
			try {
				// A null monitor and info are passed, and failures are only printed.
				operationHistory.redo(undoContext, null, null);
			} catch (ExecutionException exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * Method undo.
	 * <br><br>
	 */
	public void undo() {
		if (isConnected()) {
			try {
				operationHistory.undo(undoContext, null, null);
			} catch (ExecutionException exc) {
				exc.printStackTrace();
			}
		}
	}

	
	
	/**
	 * <b>StyledTextUndoManager - UndoableOperation</b><br><br>
	 * 
	 */
	private class UndoableOperation extends AbstractOperation {
		
		//--- vars ---//
		protected int	startIndex		= -1;
		protected String	newText			= null;
		protected String	replacedText	= null;
		
		
		
		/**
		 * constructor UndoableOperation
		 * <br><br>
		 * @param context IUndoContext
		 */
		public UndoableOperation(IUndoContext context) {
			super("Undo-Redo");
			addContext(context);
		}
		
		/**
		 * Method set.
		 * <br><br>
		 * @param startIndex int
		 * @param newText String
		 * @param replacedText String
		 */
		public void set(int startIndex, String newText, String replacedText) {
			this.startIndex    = startIndex;
			this.newText       = newText;
			this.replacedText  = replacedText;
		}
		
		
		/**
		 * Method undo.
		 * <br><br>
		 * @param monitor IProgressMonitor
		 * @param info IAdaptable
		 * @return IStatus
		 * @throws ExecutionException
		 * @see org.eclipse.core.commands.operations.AbstractOperation#undo(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
		 */
		@Override
		public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			applyingChange = true;
			// Undo swaps the inserted text back for the replaced text and then selects the
			// restored range.
			styledText.replaceTextRange(startIndex, newText.length(), replacedText);
			if (replacedText.length() > 0) {
				int end = startIndex + replacedText.length();
				// A trailing line break is left out of the selection. For example, "ab\r\n"
				// restored at 10 selects 10 to 12.
				if (replacedText.endsWith("\r\n")) {
					end -= 2;
				} else if (replacedText.endsWith("\n")) {
					end--;
				}
				styledText.setSelection(startIndex, end);
			} else {
				styledText.setSelection(startIndex);
			}
			// applyingChange is not reset if replaceTextRange throws, which would leave all later
			// edits unrecorded.
			applyingChange = false;
			
			return Status.OK_STATUS;
		}
		
		
		/**
		 * Method redo.
		 * <br><br>
		 * @param monitor IProgressMonitor
		 * @param info IAdaptable
		 * @return IStatus
		 * @throws ExecutionException
		 * @see org.eclipse.core.commands.operations.AbstractOperation#redo(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
		 */
		@Override
		public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			applyingChange = true;
			// Redo mirrors undo. It replaces the restored text with the new text again and selects
			// it.
			styledText.replaceTextRange(startIndex, replacedText.length(), newText);
			if (newText.length() > 0) {
				int end = startIndex + newText.length();
				if (newText.endsWith("\r\n")) {
					end -= 2;
				} else if (newText.endsWith("\n")) {
					end--;
				}
				styledText.setSelection(startIndex, end);
			} else {
				styledText.setSelection(startIndex);
			}
			applyingChange = false;
			
			return Status.OK_STATUS;
		}
		
		
		/**
		 * Method execute.
		 * <br><br>
		 * @param monitor IProgressMonitor
		 * @param info IAdaptable
		 * @return IStatus
		 * @throws ExecutionException
		 * @see org.eclipse.core.commands.operations.AbstractOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
		 */
		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			// Execute does nothing because the text change has already happened when the operation
			// is added to the history.
			return Status.OK_STATUS;
		}

	} // end class UndoableOperation
	
	
} // end StyledTextUndoManager
