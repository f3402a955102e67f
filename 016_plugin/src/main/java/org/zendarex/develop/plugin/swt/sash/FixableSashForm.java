/*
 * Keeps one pane of a two-pane SashForm at a fixed pixel size while the form is resized. setFixed
 * chooses the pane (LEFT or UP for the first, RIGHT or DOWN for the second) and its size. init,
 * called once after both panes exist, adds two listeners. One sits on the form and rewrites the
 * weights from the client area. The other sits on the fixed pane and records that pane's current
 * size plus one as the new fixSize. setWeights turns fixing off while the fixed pane's weight is
 * zero, so a collapsed pane stays collapsed.
 */
package org.zendarex.develop.plugin.swt.sash;

import org.zendarex.base.interfaces.IExported;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * <font style="color:#3C78D8">
 * <b>FixableSashForm</b></font><br><br>
 *
 */
public class FixableSashForm extends SashForm implements IExported {

	// vars
	private int				fixMode			= SWT.LEFT;
	private int				fixSize			= 0;
	private boolean			initialized		= false;
	/**
	 * True when the form's resize listener should rewrite the weights; setWeights and setFixed
	 * keep it in step with whether the fixed pane is collapsed.
	 */
	private boolean			applyFixed		= false;
	private Listener		weightListener	= null;
	private Listener		sizeListener	= null;	
	
	
	/**
	 * 
	 * @param parent
	 * @param style
	 */
	public FixableSashForm(Composite parent, int style) {
		super(parent, style);
	}
	
	
	@Override
	public void setWeights(int[] weights) {
		// For RIGHT or DOWN the array must have at least two entries, because weights[1] is read.
		if (fixMode == SWT.LEFT || fixMode == SWT.UP) {
			// first sash fixed
			if (weights[0] == 0)	applyFixed = false;
			else					applyFixed = true;
		}
		else {
			// second sash fixed
			if (weights[1] == 0)	applyFixed = false;
			else					applyFixed = true;			
		}

		super.setWeights(weights);
	}
	
	
	public void init() {
		// protect multiple init call
		if (initialized == false) {
			initialized = true;

			// create listeners
			if (weightListener == null) {
				weightListener = new Listener() {
					@Override
					public void handleEvent(Event event) {
						if (applyFixed) {
							Widget s = event.widget;
							if (s instanceof SashForm) {
								SashForm sh = (SashForm)s;
								// Weights are written in pixels along the split axis, so the
								// client width or height is the total. With a width of 500 and
								// fixSize 120 in LEFT mode the weights become [120, 379]; in RIGHT
								// mode they become [381, 120]. A remainder of zero or less is
								// clamped to 0.
								int oneUnit = 0;
								if (fixMode == SWT.LEFT || fixMode == SWT.RIGHT) {
									oneUnit = sh.getClientArea().width;
								}
								else {
									oneUnit = sh.getClientArea().height;
								}
								
								int oneRest = 1;

								int[] weights = sh.getWeights();
								if (fixMode != SWT.LEFT && fixMode != SWT.UP) {
									weights[0] = (oneUnit - fixSize + oneRest) <= 0 ? 
													0 : oneUnit - fixSize + oneRest;
									weights[1] = fixSize;
								}
								else {
									weights[0] = fixSize;
									weights[1] = (oneUnit - fixSize - oneRest) <= 0 ? 
													0 : oneUnit - fixSize - oneRest;
								}
								sh.setWeights(weights);
							}
						}
					}
				};
			}
			
			if (sizeListener == null) {
				sizeListener = new Listener() {
					@Override
					public void handleEvent(Event event) {
						Widget c = event.widget;
						if (c instanceof Control) {
							Control cc = (Control)c;
							int facter = 1;
							switch (fixMode) {
								case SWT.UP		:	fixSize = (cc.getSize().y + facter);
													break;
								case SWT.DOWN	:	fixSize = (cc.getSize().y + facter);
													break;
								case SWT.RIGHT	:	fixSize = (cc.getSize().x + facter);
													break;
								default			:	fixSize = (cc.getSize().x + facter);
													break;
							}

							System.out.println("init:" + fixSize);
						}
					}
				};
			}


			// Listeners attach only to children present at this point, so init must run after both
			// panes are created; any later call is ignored because initialized is already true.
			Control[] childs = getChildren();
			if (childs != null) {
				addListener(SWT.Resize, weightListener);
				
				if ((fixMode == SWT.LEFT || fixMode == SWT.UP) && childs.length > 0) {
					childs[0].addListener(SWT.Resize, sizeListener);
				}
				else if ((fixMode == SWT.RIGHT || fixMode == SWT.DOWN) && childs.length > 1) {
					childs[1].addListener(SWT.Resize, sizeListener);					
				}			
			}
			
		}
	}
	
	
	/**
	 * 
	 * @param fixMode
	 * @param fixSize
	 */
	public void setFixed(int fixMode, int fixSize) {
		this.fixMode = fixMode;
		this.fixSize = fixSize;
		
		// Passing the current weights through the overridden setWeights recomputes applyFixed for
		// the new mode. It also applies them again.
		int[] weights = getWeights();
		if (weights.length > 1) {
			setWeights(weights);
		}
		else {
			// With fewer than two panes none is collapsed yet, so fixing applies.
			applyFixed = true;
		}
	}

}
