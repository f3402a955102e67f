/*
 * Keeps at most one tooltip window in static fields and places it horizontally centered on a given
 * point. A call with the same id as the visible tooltip reuses that window, replacing its text and
 * growing but never shrinking it; any other id disposes the old window and builds a new one
 * colored from the renderer. hide disposes whatever tooltip is showing.
 */
package calendar.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class Tooltip
{
	private static Shell  tooltipShell;
	private static int tooltipId;
	private static Label tooltipLabel;
	public static void show(CalendarRenderer renderer,String text, Point location, int id)
	{
		Point pt = new Point(location.x, location.y);

		if (tooltipShell != null && tooltipShell.isDisposed() == false)
		{
			pt = new Point(pt.x, pt.y);
			if (tooltipId == id)
			{
				// same id, only change the text and move
				tooltipLabel.setText(text);
				Point tSize = tooltipShell.getSize();
				Point newSize = tooltipShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
				// Each side keeps the larger of old and computed size; old 120x30 with computed
				// 90x30 stays 120x30.
				newSize.x = Math.max(newSize.x, tSize.x);
				newSize.y = Math.max(newSize.y, tSize.y);
				tooltipShell.setSize(newSize);
				// Centers on x: a 120-pixel-wide tooltip at x=500 starts at 440, while y is used
				// unchanged.
				pt.x -= newSize.x / 2;
				newSize.y -= newSize.y + 2;
				tooltipShell.setLocation(pt);
				return;
			}
			tooltipShell.dispose();
		}
		tooltipId = id;

		// no tooltip with id currently visible, create a new one
		tooltipShell = new Shell(Display.getDefault().getActiveShell(), SWT.ON_TOP|SWT.TOOL);
		tooltipShell.setLayout(new FillLayout());
		final Composite c = new Composite(tooltipShell, SWT.NONE);
		c.setBackground(renderer.getBackgroundColor());
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 4;
		layout.marginWidth = 4;
		c.setLayout(layout);

		tooltipLabel = new Label(c, SWT.CENTER);
		tooltipLabel.setBackground(renderer.getBackgroundColor());
		tooltipLabel.setForeground(renderer.getForegroundColor());

		tooltipLabel.setText(text);
		tooltipShell.pack();

		Point newpt = new Point(pt.x, pt.y);
		Point tSize = tooltipShell.getSize();
		newpt.x -= tSize.x / 2;
		tSize.y -= tSize.y + 2;
		tooltipShell.setLocation(newpt);
		tooltipShell.setVisible(true);
	}
	public static void hide()
	{
		if (tooltipShell != null && tooltipShell.isDisposed() == false)
			tooltipShell.dispose();
	}
}
