/*
 * Ten PNG paths under icons/editor, written relative to a bundle root. This is the form
 * ImageFactory.getImage and getImageDescriptor resolve against the plugin bundle.
 */
package org.zendarex.develop.plugin.factory.image;

public interface ImageEditorConstants {
	public final static String IMAGE_COPY = "icons/editor/copy.png";
	public final static String IMAGE_CUT = "icons/editor/cut.png";
	public final static String IMAGE_SELECTALL = "icons/editor/selectall.png";
	public final static String IMAGE_PASTE = "icons/editor/paste.png";
	public final static String IMAGE_REDO = "icons/editor/redo.png";
	public final static String IMAGE_UNDO = "icons/editor/undo.png";
	public final static String IMAGE_FIND = "icons/editor/find.png";
	public final static String IMAGE_LINEDELETE = "icons/editor/lineDelete.png";
	public final static String IMAGE_WORDWRAP = "icons/editor/wordwrap.png";
	public final static String IMAGE_EDITSPLIT = "icons/editor/editSplit.png";
}
