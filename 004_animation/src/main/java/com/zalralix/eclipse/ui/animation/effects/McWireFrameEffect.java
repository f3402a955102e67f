/*
 * A builder collects start and end rectangles and turns a spec into up to five McRectangleEffect
 * phases. The phases are start scaling, hold at start, move, hold at end and end scaling.
 * SequenceEffect runs them one after another. A phase whose duration is zero or less is left out.
 * With no spec the sequence is empty.
 */
package com.zalralix.eclipse.ui.animation.effects;

import com.zalralix.eclipse.ui.animation.MiWireframeAnimationSpec;
import com.zalralix.eclipse.ui.animation.MiWireframeAnimationSpec.MiMoveSpec;
import com.zalralix.eclipse.ui.animation.MiWireframeAnimationSpec.MiScaleTransitionSpec;
import com.zalralix.eclipse.ui.animation.effects.McRectangleEffect.McRectangleEffectBuilder;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import org.eclipse.jface.util.Geometry;
import org.eclipse.nebula.animation.effects.IEffect;
import org.eclipse.nebula.animation.effects.SequenceEffect;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 *
 * This logic parses a wireframe animation spec into an effect sequence where animations
 * actually take place. In this way we are tied to the implementation of the animation spec.
 *
 */
public class McWireFrameEffect extends SequenceEffect {

	public static class McWireFrameBuilder {

		private final MiOpt<MiWireframeAnimationSpec> spec;
		private final MiList<McRectangleEffect> effects = McTypeSafe.createArrayList();

		/**
		 * The singular adders append to whatever list is current, so after startRectangles they
		 * mutate the caller's list.
		 */
		private MiList<Rectangle> startRects = McTypeSafe.createArrayList();
		private MiList<Rectangle> endRects = McTypeSafe.createArrayList();

		public McWireFrameBuilder(MiOpt<MiWireframeAnimationSpec> spec) {
			this.spec = spec;
		}

		public McWireFrameBuilder startRectangles(MiList<Rectangle> startRects) {
			this.startRects = startRects;
			return this;
		}

		public McWireFrameBuilder startRectangle(Rectangle startRect) {
			startRects.add(startRect);
			return this;
		}

		public McWireFrameBuilder endRectangles(MiList<Rectangle> endRects) {
			this.endRects = endRects;
			return this;
		}

		public McWireFrameBuilder endRectangle(Rectangle endRect) {
			endRects.add(endRect);
			return this;
		}

		/**
		 * Control bounds are relative to the parent, so they are converted to display coordinates
		 * through the parent. Null or disposed controls are ignored.
		 */
		public McWireFrameBuilder endControl(Control endControl) {
			if(endControl != null && !endControl.isDisposed()) {
				endRects.add(Geometry.toDisplay(endControl.getParent(), endControl.getBounds()));
			}
			return this;
		}

		public McWireFrameEffect build() {
			if(spec.isDefined()) {
				createEffects(spec.get());
			}
			return new McWireFrameEffect(effects);
		}

		/**
		 * Every phase keeps a reference to the same rectangle lists, not a copy, and reads them
		 * only when its feedback initializes.
		 */
		private void createEffects(MiWireframeAnimationSpec spec) {


			MiScaleTransitionSpec start = spec.getStart();
			MiMoveSpec move = spec.getMove();
			MiScaleTransitionSpec end = spec.getEnd();

			// Only this first phase carries the spec's initial delay; if it is skipped, no delay
			// is applied.
			if(start.getDuration() > 0) {
				McRectangleEffect startEffect = new McRectangleEffectBuilder(start.getDuration())
						.delay(spec.getInitialDelay())
						.startRectangles(startRects)
						.startAreaPercentage(start.getFromScale())
						.endAreaPercentage(start.getToScale())
						.create();
				effects.add(startEffect);
			}
			if(move.getHoldStart() > 0) {
				// With no end rectangles, each start rectangle is paired with itself at the same
				// percentage, so it stays still at the scale the start phase ended on.
				McRectangleEffect holdStartEffect = new McRectangleEffectBuilder(move.getHoldStart())
						.startRectangles(startRects)
						.startAreaPercentage(start.getToScale())
						.endAreaPercentage(start.getToScale())
						.create();
				effects.add(holdStartEffect);
			}
			if(move.getDuration() > 0) {
				// Each start rectangle moves to the first end rectangle, rescaling from the
				// start's final scale to the end's initial scale.
				McRectangleEffect moveEffect = new McRectangleEffectBuilder(move.getDuration())
						.startRectangles(startRects)
						.endRectangles(endRects)
						.startAreaPercentage(start.getToScale())
						.endAreaPercentage(end.getFromScale())
						.create();
				effects.add(moveEffect);
			}
			if(move.getHoldEnd() > 0) {
				// With an empty start list the end list drives the pairing, so each end rectangle
				// is paired with itself and stays still.
				McRectangleEffect holdEndEffect = new McRectangleEffectBuilder(move.getHoldEnd())
						.endRectangles(endRects)
						.startAreaPercentage(end.getFromScale())
						.endAreaPercentage(end.getFromScale())
						.create();
				effects.add(holdEndEffect);
			}
			if(end.getDuration() > 0) {
				McRectangleEffect endEffect = new McRectangleEffectBuilder(end.getDuration())
						.endRectangles(endRects)
						.startAreaPercentage(end.getFromScale())
						.endAreaPercentage(end.getToScale())
						.create();
				effects.add(endEffect);
			}
		}
	}

	private McWireFrameEffect(MiList<McRectangleEffect> effects) {
		// No stop or cancel callbacks are given to the sequence itself.
		super(effects.toArray(new IEffect[]{}), null, null);
	}

}
