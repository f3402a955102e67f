/*
 * Binds editor keys to the inherited line commands and dialog helpers: Tab and Shift+Tab indent
 * and unindent, Ctrl+D deletes lines, Ctrl+A selects all, Ctrl+F opens a find dialog and F3/F4
 * reuse it. Only the Tab handlers set e.doit, so other keys still reach the widget after their
 * command runs.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

/**
 * 文本框键盘监听器.
 */
public class StyledTextKeyManager extends DosomeStyledTextManager implements ITextKeyListener{
	
	/**
	 * Tab缩进
	 * 
	 */
	@Override
	public void key(VerifyEvent e) {
		switch (e.keyCode) {
		case SWT.TAB:
			// Plain Tab is cancelled only when tabProcress indented a selection.
			e.doit = tabProcress();
			break;
		case SWT.F3:// F3 查找
			// F3 and F4 do nothing until Ctrl+F has created the dialog.
			if (dialog != null) {
				dialog.doFind(false);
			}
			break;
		case SWT.F4:// F4 替换
			if (dialog != null) {
				dialog.doReplace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ctrlShiftButton(VerifyEvent e) {
		switch (e.keyCode) {
		case 119:// ctrl + shift + W 自动换行
			WordWrap();
			break;
		default:
			break;
		}
	}

	@Override
	public void ctrlAltButton(VerifyEvent e) {
		
	}

	@Override
	public void shiftButton(VerifyEvent e) {
		switch (e.keyCode) {
		case SWT.TAB:
			// tab需要特殊处理
			e.doit = unTabProcress();
			break;
		default:
			break;
		}
	}

	@Override
	public void ctrlButton(VerifyEvent e) {
		switch (e.keyCode) {
		case 100:// ctrl + d 删除行
			textLineDelete();
			break;
		case 97:// ctrl + a 全选
			allSelect();
			break;
		case 102:// ctrl + f 查找
			// The dialog is created once and kept, so repeated Ctrl+F does not open another.
			if (dialog == null) {
				dialog = openTextFindDialog();
				System.out.println("dialog");
			}
			break;
		case 117:// ctrl + u 行工具
			openLineUtilsDialog();
			break;
		case 122:// ctrl + z  恢复
			// Undo and redo run only when the event comes from an editable StyledText.
			if(e.getSource() instanceof StyledText){
				if(((StyledText)e.getSource()).getEditable()){
					undo();
				}
			}
			break;
		case 121:// ctrl + Y 重做
			if(e.getSource() instanceof StyledText){
				if(((StyledText)e.getSource()).getEditable()){
					redo();
				}
			}
			break;
		case SWT.F3:// F3 查找
			if (dialog != null) {
				// Ctrl+F3 passes true to doFind where plain F3 passes false.
				dialog.doFind(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void altButton(VerifyEvent e) {
		switch (e.keyCode) {
		case 99:// alt + c 列选择
			blockSelection();
			break;
		default:
			break;
		}
	}

}
