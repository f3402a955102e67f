/*
 * Provides a clickable Label that runs a ClickAction while it is pressed. A mouse press records
 * the event in a ClickTracker, hands the press coordinates to the action and starts a
 * MouseDownActionTimer that holds this object as its action; mouse up and mouse exit go to the
 * tracker, mouse up together with the action. Colours are kept by a ClickLabelRenderer, which is
 * refreshed whenever the label is resized.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util.ClickTracker;
import org.zendarex.develop.plugin.nebula.nattable.scroll.custom.util.MouseDownActionTimer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * 此部份為左右的點選控制處理
 *
 */
class ClickControl extends ControlAdapter implements ViewComponent,
													MouseDownActionTimer.TimerAction,
													MouseListener,
													MouseTrackListener
{
	private final MouseDownActionTimer timer;
    private final ClickAction action;
    private final ClickTracker clickTracker;
    private final Label label;
    private final ClickLabelRenderer renderer;
    private final int delay;
    
    ClickControl(Composite parent, ClickAction clickAction, int width, int height) 
    {
        label = new Label(parent, SWT.NONE);
        renderer = new ClickLabelRenderer(label, width, height);
        clickTracker = new ClickTracker();
        // The timer receives this object and the tracker, so its timed callbacks arrive in run
        // below.
        timer = new MouseDownActionTimer(this,clickTracker,label.getDisplay());
        delay = height;
        action = clickAction;
        // Listeners are added only after every field is set, so no event reaches a half-built
        // object.
        label.addMouseTrackListener(this);
        label.addMouseListener(this);
        label.addControlListener(this);
    }

    public void controlResized(ControlEvent e) 
    {
        renderer.refresh();
    }

    public Label getLabel() 
    {
        return label;
    }
    
    public void mouseDown(MouseEvent e) 
    {
        clickTracker.onMouseDown(e);
        // Coordinates are set before the timer starts, so the action sees this press's position
        // when it runs.
        action.setCoordinates(e.x, e.y);
        timer.start();
    }
    
    public void mouseUp(MouseEvent e) 
    {
        clickTracker.onMouseUp(e,action);
    }
    
    public void run() 
    {
        action.run();
    }
    
    /**
     * Always returns true; nothing in this class disables the control.
     */
    public boolean isEnabled() 
    {
        return true;
    }
    
    public void mouseExit(MouseEvent e) 
    {
        clickTracker.onMouseExit();
    }
    
    void setNormalColor(Color color) 
    {
        renderer.setNormalColor(color);
    }
    
    Color getNormalColor() 
    {
        return renderer.getNormalColor();
    }
    
    void setHoverColor(Color color) 
    {
        renderer.setHoverColor(color);
    }
    
    Color getHoverColor() 
    {
        return renderer.getHoverColor();
    }
    
    public void mouseEnter(MouseEvent e) 
    {
    }

    public void mouseHover(MouseEvent e) 
    {
    }
    
    public void mouseDoubleClick(MouseEvent e) 
    {
    }

    /**
     * Action run on clicks; it receives the press position through setCoordinates before it runs.
     */
    public static interface ClickAction extends Runnable
    {
        void setCoordinates(int x, int y);
    }

	@Override
	public Control getControl()
	{
		return getLabel();
	}
}
