/*
 * Splits a two-pane SashForm with weights that always add up to 1,000,000,000, so that one pane
 * keeps a pixel size instead of a fixed share. setMode picks the tracked pane and axis (LEFT or UP
 * for the first, RIGHT or DOWN for the second). setSizes gives the starting pixel sizes. init,
 * called once after both panes exist, adds a resize listener on the form that recomputes the
 * weights. It also adds one on the tracked pane that updates firstSize or secondSize from the
 * pane's size plus one.
 */
package org.zendarex.develop.plugin.swt.sash;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * <font style="color:#3C78D8">
 * <b>RatioSashForm</b></font><br><br>
 *
 */
public class RatioSashForm extends SashForm {

	// total of both weights
	private static final int	COMPLETE_RATIO	= 1000000000;

	/**
	 * Read both when listeners are attached in init and on every resize, so it should be set
	 * before init.
	 */
	private int				mode			= SWT.LEFT;
	private int				firstSize		= 0;
	private int				secondSize		= 0;
	private boolean			initialized		= false;
	private Listener		weightListener	= null;
	private Listener		sizeListener	= null;	
	
	
	/**
	 * 
	 * @param parent
	 * @param style
	 */
	public RatioSashForm(Composite parent, int style) {
		super(parent, style);
	}
	
	
	@Override
	public void setWeights(int[] weights) {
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
						Widget s = event.widget;
						if (s instanceof SashForm) {
							SashForm sh = (SashForm)s;
							int one = 0;
							if (mode == SWT.LEFT || mode == SWT.RIGHT) {
								one = sh.getClientArea().width;
							}
							else {
								one = sh.getClientArea().height;
							}

							int[] weights = sh.getWeights();
							// If the form fits both sizes, the tracked pane's share is its size
							// over the form size. For example, in LEFT mode with a width of 800
							// and firstSize 200, the weights are [250000000, 750000000]. If the
							// form is smaller, the share is the tracked size over firstSize plus
							// secondSize: with sizes 200 and 300, the first weight is 400000000.
							// The other weight is always the remainder, so the sum stays exact.
							if (one >= firstSize + secondSize) {
								if (mode != SWT.LEFT && mode != SWT.UP) {
									weights[1] = (int)(COMPLETE_RATIO * ((double)secondSize / (double)one) + 0.5);
									weights[0] = COMPLETE_RATIO - weights[1];
								}
								else {
									weights[0] = (int)(COMPLETE_RATIO * ((double)firstSize / (double)one) + 0.5);
									weights[1] = COMPLETE_RATIO - weights[0];
								}
							}
							else {
								// equate the ratio
								if (mode != SWT.LEFT && mode != SWT.UP) {
									weights[1] = (int)(COMPLETE_RATIO * ((double)secondSize / (double)(firstSize + secondSize)) + 0.5);
									weights[0] = COMPLETE_RATIO - weights[1];
								}
								else {
									weights[0] = (int)(COMPLETE_RATIO * ((double)firstSize / (double)(firstSize + secondSize)) + 0.5);
									weights[1] = COMPLETE_RATIO - weights[0];
								}
							}
							sh.setWeights(weights);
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

							// get actual sizes
							if (mode == SWT.LEFT) {
								firstSize = (cc.getSize().x + facter);
							}
							else if (mode == SWT.RIGHT) {
								secondSize = (cc.getSize().x + facter);
							}
							else if (mode == SWT.UP) {
								firstSize = (cc.getSize().y + facter);
							}
							else if (mode == SWT.DOWN) {
								secondSize = (cc.getSize().y + facter);
							}

							System.out.println(cc.getSize().x + ":" + cc.getSize().y + "       getSashWidth():" + ((SashForm)cc.getParent()).getSashWidth());

						}
					}
				};
			}


			// Only children that already exist get the size listener, and a repeated init does
			// nothing, so call init after both panes are added.
			Control[] childs = getChildren();
			if (childs != null) {
				addListener(SWT.Resize, weightListener);
				
				if ((mode == SWT.LEFT || mode == SWT.UP) && childs.length > 0) {
					childs[0].addListener(SWT.Resize, sizeListener);
				}
				else if ((mode == SWT.RIGHT || mode == SWT.DOWN) && childs.length > 1) {
					childs[1].addListener(SWT.Resize, sizeListener);					
				}			
			}
			
		}
	}
	
	
	/**
	 * 
	 * @param firstSize
	 * @param secondSize
	 */
	public void setSizes(int firstSize, int secondSize) {
		// Only stores the values; the weights change on the next resize of the form.
		this.firstSize = firstSize;
		this.secondSize = secondSize;
	}
	
	
	/**
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Also decides which child init attaches the size listener to, so set it before init.
		this.mode = mode;
	}

}
