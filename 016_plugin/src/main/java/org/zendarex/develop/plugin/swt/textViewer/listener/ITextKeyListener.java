package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.eclipse.swt.events.VerifyEvent;

/**
 * Dosome文本框键盘监听器接口.
 * 
 */
public interface ITextKeyListener {
	
	/**
	 * ctrl键和shift键和其它键都按下时调用
	 * 
	 */
	void ctrlShiftButton(VerifyEvent e);
	
	/**
	 * ctrl键和alt键和其它键都按下时调用
	 * 
	 */
	void ctrlAltButton(VerifyEvent e);
	
	/**
	 * 按下键
	 * 
	 */
	void key(VerifyEvent e);
	
	/**
	 * shift键和其它键都按下时调用
	 * 
	 */
	void shiftButton(VerifyEvent e);
	
	/**
	 * ctrl键和其它键都按下时调用
	 * 
	 */
	void ctrlButton(VerifyEvent e);
	
	/**
	 * alt键和其它键都按下时调用
	 * 
	 */
	void altButton(VerifyEvent e);
}
