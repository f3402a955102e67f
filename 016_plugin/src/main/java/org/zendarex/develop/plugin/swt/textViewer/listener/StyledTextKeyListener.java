/*
 * Routes each verify-key event of a StyledText to one ITextKeyListener method chosen from the held
 * modifiers and forwards it to the manager set by setTextKeyManager. Without a manager, or once
 * e.doit is false, nothing is forwarded.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * Dosome文本框键盘监听器.
 * 
 */
public class StyledTextKeyListener implements ITextKeyListener,VerifyKeyListener {

	protected ITextKeyListener textKeyManager = null;
	
	public void setTextKeyManager(ITextKeyListener keyManager) {
		textKeyManager = keyManager;
	}
	public void verifyKey(VerifyEvent event) {
		// Ctrl and Command count alike; with Ctrl held, Shift is checked before Alt, so
		// Ctrl+Shift+Alt goes to ctrlShiftButton. Without Ctrl, Shift likewise wins over Alt.
		if((event.stateMask & (SWT.CTRL|SWT.COMMAND))!= 0){
			// ctrl键按下
			if((event.stateMask & (SWT.SHIFT)) != 0){
				// ctrl与shift键按下
				ctrlShiftButton(event);
			}else if((event.stateMask & (SWT.ALT)) != 0){
				// ctrl与alt键按下
				ctrlAltButton(event);
			}else{
				ctrlButton(event);
			}
		}else if((event.stateMask & (SWT.SHIFT)) != 0){
			// shift键按下
			shiftButton(event);
		}else if((event.stateMask & (SWT.ALT)) != 0){
			// alt键按下
			altButton(event);
		}else{
			key(event);
		}
	}
	public void ctrlShiftButton(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.ctrlShiftButton(e);
		}
	}
	public void ctrlAltButton(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.ctrlAltButton(e);
		}
	}
	public void key(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.key(e);
		}
	}
	public void shiftButton(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.shiftButton(e);
		}
	}
	public void ctrlButton(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.ctrlButton(e);
		}
	}
	public void altButton(VerifyEvent e) {
		if(e.doit && textKeyManager != null){
			textKeyManager.altButton(e);
		}
	}
	
	public void dispose() {
	}
}
