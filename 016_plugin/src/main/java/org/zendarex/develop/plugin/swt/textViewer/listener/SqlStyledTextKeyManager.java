/*
 * Maps Ctrl with key codes 45 or 47 to toggling "--" line comments on the selected lines; every
 * other key and modifier combination is ignored, and the command's return value never changes
 * e.doit.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.VerifyEvent;

public class SqlStyledTextKeyManager extends DosomeTextManager implements ITextKeyListener{
	
	/**
	 * 注释切换
	 * 
	 */
	@Override
	public void ctrlButton(VerifyEvent e) {
		switch (e.keyCode) {
		case 45:// 注释
			commentProcress();
			break;
		case 47:// /加注释
			commentProcress();
			break;
		default:
			break;
		}
	}

	@Override
	public void ctrlShiftButton(VerifyEvent e) {
	}

	@Override
	public void ctrlAltButton(VerifyEvent e) {
	}

	@Override
	public void altButton(VerifyEvent e) {
	}

	@Override
	public void key(VerifyEvent e) {
	}

	@Override
	public void shiftButton(VerifyEvent e) {
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		
	}

}
