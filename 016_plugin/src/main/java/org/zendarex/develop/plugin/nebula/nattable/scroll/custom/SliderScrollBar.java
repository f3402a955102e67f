/*
 * Mirrors a CustomScrollBar with a native SWT Slider created in the same parent. install must run
 * first: it creates the slider in the layer's direction and registers one SliderUpdateListener on
 * the layer for control, dispose and selection events, so any change to the layer calls
 * syncSlider. It also registers a SliderSelectionListener on the slider, so user input on the
 * slider scrolls the layer and then resyncs. Disposing the layer disposes the slider through the
 * same listener.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Slider;

public class SliderScrollBar {

	private final CustomScrollBar layer;
	/**
	 * Null until install() runs, and syncSlider, scrollTo and dispose all dereference it, so none
	 * of them may be called before install.
	 */
	private Slider slider;
	private SliderUpdateListener updateListener;

	public SliderScrollBar(CustomScrollBar customScrollBar) {
		this.layer = customScrollBar;
	}

	public Control getSlider() {
		return slider;
	}

	public void dispose() {

		// The control listener is removed only while the layer is still alive. Removing the
		// selection listener and disposing the slider run in both cases, including when this is
		// reached from widgetDisposed.
		if (!layer.isDisposed()) {
			layer.removeControlListener(updateListener);
		}
		layer.removeSelectionListener(updateListener);
		slider.dispose();
	}

	/**
	 * As we use a SWT Control we need to provide some more composite control like event handlers.
	 */
	public void install() {
		if (layer.getDirection() == Direction.HORIZONTAL) {
			slider = new Slider(layer.getParent(), SWT.HORIZONTAL);
		} else {
			slider = new Slider(layer.getParent(), SWT.VERTICAL);
		}

		updateListener = new SliderUpdateListener(this);
		layer.addControlListener(updateListener);
		layer.addDisposeListener(updateListener);

		layer.addSelectionListener(updateListener);
		slider.addSelectionListener(new SliderSelectionListener(SliderScrollBar.this));

		syncSlider();
	}

	/**
	 * Update the slider based on the layers current state.
	 */
	protected void syncSlider() {
		// Bounds are copied only when the slider has no layout data, so when a layout manager has
		// set layout data it keeps control of the slider's position.
		if (slider.getLayoutData() == null) {
			slider.setBounds(layer.getBounds());
		}

		// Both controls share a parent, so this puts the slider at the bottom of the sibling
		// drawing order, beneath the layer.
		slider.moveBelow(null);
		// The range is set before the thumb, increments and selection, so those later values are
		// checked against the new minimum and maximum.
		slider.setMinimum(layer.getMinimum());
		slider.setMaximum(layer.getMaximum());
		slider.setThumb(layer.getThumb());
		slider.setIncrement(layer.getIncrement());
		slider.setPageIncrement(layer.getPageIncrement());
		slider.setSelection(layer.getSelection());
	}

	/**
	 * Scroll the layer to the selected position of the slider control.
	 */
	protected void scrollTo(final int detail) {
		// Hands the layer the slider's current value together with the event detail, such as the
		// kind of drag or step.
		layer.scrollTo(slider.getSelection(), detail);
	}

	/**
	 * A simple trigger mechanism for updating the slider whenever the layer changes
	 */
	static class SliderUpdateListener extends SelectionAdapter implements ControlListener, DisposeListener {
		private final SliderScrollBar owner;

		SliderUpdateListener(SliderScrollBar owner) {
			this.owner = owner;
		}

		public void controlResized(ControlEvent e) {
			owner.syncSlider();
		}

		public void controlMoved(ControlEvent event) {
			owner.syncSlider();
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			owner.syncSlider();
		}

		public void widgetDisposed(DisposeEvent e) {
			owner.dispose();
		}
	}

	/**
	 * When the slider moves, scroll the layer
	 */
	static class SliderSelectionListener extends SelectionAdapter {
		private final SliderScrollBar owner;

		SliderSelectionListener(SliderScrollBar owner) {
			this.owner = owner;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// Scrolls first and resyncs afterwards, so the slider ends up showing whatever
			// selection the layer holds after the scroll.
			owner.scrollTo(e.detail);
			owner.syncSlider();
		}
	}
}
