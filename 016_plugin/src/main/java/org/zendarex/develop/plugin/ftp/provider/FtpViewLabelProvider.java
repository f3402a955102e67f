/*
 * Labels FTP tree nodes with their toString text, which is the node name for a TreeObject, and the
 * workbench's shared icons: a folder for any TreeParent and a file for everything else.
 */
package org.zendarex.develop.plugin.ftp.provider;

import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class FtpViewLabelProvider extends LabelProvider {
	public FtpViewLabelProvider() {
	}

	@Override
	public String getText(Object obj) {
		return obj.toString();
	}

	@Override
	public Image getImage(Object obj) {
		String imageKey = ISharedImages.IMG_OBJ_FILE;
		if (obj instanceof TreeParent)
			imageKey = ISharedImages.IMG_OBJ_FOLDER;
		return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
	}
}
