/*
 * A tab renderer that passes its type to DosomeTabFolderRenderer and keeps it for getType. With
 * the margin enabled, it grows the body trim by MARGIN on every side, so content sits 3 pixels
 * further inside the folder's border.
 */
package org.zendarex.develop.plugin.theme.tab;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The themed tab renderer of one variant (type), which can also keep a margin between the folder's
 * border and its content.
 */
public class DosomeTabFolderRenderer2 extends DosomeTabFolderRenderer {
	/**
	 * Pixels added on each side of the body.
	 */
	private static final int MARGIN = 3;

	private final int type;
	/**
	 * Off until setEnableMargin(true) is called.
	 */
	private boolean enableMargin = false;

	public DosomeTabFolderRenderer2(CTabFolder parent, int type) {
		super(parent, type);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean isEnableMargin() {
		return enableMargin;
	}

	public void setEnableMargin(boolean enableMargin) {
		this.enableMargin = enableMargin;
	}

	@Override
	protected Rectangle computeTrim(int part, int state, int x, int y, int width, int height) {
		Rectangle trim = super.computeTrim(part, state, x, y, width, height);
		// Only the body part is changed. A 100×80 client area gets trim 6 pixels wider and taller,
		// starting 3 pixels further up and to the left.
		if (enableMargin && part == CTabFolderRenderer.PART_BODY) {
			trim.x -= MARGIN;
			trim.y -= MARGIN;
			trim.width += 2 * MARGIN;
			trim.height += 2 * MARGIN;
		}
		return trim;
	}
}
