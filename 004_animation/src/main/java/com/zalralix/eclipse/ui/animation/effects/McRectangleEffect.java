/*
 * Animates colored rectangles from start positions to end positions as a Nebula effect. The first
 * applyEffect call that finds an active shell builds a LegacyAnimationFeedback on that shell and
 * hands it to an Eclipse AnimationEngine job. That job then draws every frame by itself, so later
 * applyEffect calls do nothing. When the job finishes, a listener calls doStop. Once the engine
 * exists, isDone reports the job state instead of the Nebula timeline. Rectangles can be shrunk
 * around their centers by a start and an end area percentage.
 */
package com.zalralix.eclipse.ui.animation.effects;

import com.zalralix.util.McOpt;
import com.zalralix.util.MiOpt;
import com.zalralix.util.typesafe.McTypeSafe;
import com.zalralix.util.typesafe.MiList;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.nebula.animation.effects.AbstractEffect;
import org.eclipse.nebula.animation.movement.IMovement;
import org.eclipse.nebula.animation.movement.LinearInOut;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.AnimationEngine;
import org.eclipse.ui.internal.AnimationFeedbackBase;
import org.eclipse.ui.internal.LegacyAnimationFeedback;

public class McRectangleEffect extends AbstractEffect {

	private Color color;
	private long delay;
	/**
	 * Duration handed to the AnimationEngine, without the delay.
	 */
	private long lenght;
	private MiList<Rectangle> startRects;
	private MiList<Rectangle> endRects;
	private int endAreaPercentage;
	private int startAreaPercentage;

	/**
	 * Stays empty until applyEffect finds an active shell, so each frame retries until one is
	 * found.
	 */
	private MiOpt<AnimationEngine> engine = McOpt.none();

	public static class McRectangleEffectBuilder {

		private final long lenghtMilli;
		private IMovement movement = new LinearInOut();
		private long delay = 0L;
		private Runnable onStop = null;
		private Runnable onCancel = null;
		/**
		 * Both lists start empty; if both stay empty, initialize adds no rectangles.
		 */
		private MiList<Rectangle> startRects = McTypeSafe.createArrayList();
		private MiList<Rectangle> endRects = McTypeSafe.createArrayList();
		private Color color = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
		private int startAreaPercentage = 100;
		private int endAreaPercentage = 100;

		public McRectangleEffectBuilder(long lenghtMilli) {
			super();
			this.lenghtMilli = lenghtMilli;
		}

		public McRectangleEffect create() {
			// The Nebula timeline covers delay plus length because the engine job is only
			// scheduled after the delay. For example, 300 plus 100 gives 400.
			McRectangleEffect effect = new McRectangleEffect(lenghtMilli + delay, movement, onStop, onCancel);
			effect.lenght = lenghtMilli;
			effect.delay = delay;
			effect.startRects = startRects;
			effect.endRects = endRects;
			effect.color = color;
			effect.startAreaPercentage = startAreaPercentage;
			effect.endAreaPercentage = endAreaPercentage;
			return effect;
		}

		public McRectangleEffectBuilder delay(long delay) {
			this.delay = delay;
			return this;
		}

		public McRectangleEffectBuilder movement(IMovement movement) {
			this.movement = movement;
			return this;
		}

		public McRectangleEffectBuilder onStop(Runnable onStop) {
			this.onStop = onStop;
			return this;
		}

		public McRectangleEffectBuilder onCancel(Runnable onCancel) {
			this.onCancel = onCancel;
			return this;
		}

		public McRectangleEffectBuilder startRectangles(MiList<Rectangle> startRects) {
			this.startRects = startRects;
			return this;
		}

		public McRectangleEffectBuilder endRectangles(MiList<Rectangle> endRects) {
			this.endRects = endRects;
			return this;
		}

		public McRectangleEffectBuilder color(Color color) {
			this.color = color;
			return this;
		}

		public McRectangleEffectBuilder startAreaPercentage(int startAreaPercentage) {
			this.startAreaPercentage = startAreaPercentage;
			return this;
		}

		public McRectangleEffectBuilder endAreaPercentage(int endAreaPercentage) {
			this.endAreaPercentage = endAreaPercentage;
			return this;
		}

	}

	private McRectangleEffect(long lengthMilli, IMovement movement, Runnable onStop, Runnable onCancel) {
		super(lengthMilli, movement, onStop, onCancel);
	}

	@Override
	public void applyEffect(long currentTime) {
		// Only the first successful call does work; the engine job animates on its own after that.
		if(!engine.isDefined()) {
			MiOpt<AnimationFeedbackBase> feedbackRenderer = createFeedBack();
			if(feedbackRenderer.isDefined()) {
				engine = McOpt.opt(new AnimationEngine(feedbackRenderer.get(),
						(int)lenght));
				engine.get().schedule(delay);
				engine.get().addJobChangeListener(new JobChangeAdapter() {

					public void done(IJobChangeEvent event) {
						// Ends the Nebula effect once the engine job has finished.
						doStop();
					}

				});
			}
		}
	}

	private MiOpt<AnimationFeedbackBase> createFeedBack() {
		MiOpt<AnimationFeedbackBase> animationFeedBack = McOpt.none();
		// With no active shell, nothing is returned and the engine stays unset.
		final Shell parentShell = Display.getDefault().getActiveShell();
		if(parentShell != null) {
			AnimationFeedbackBase feedbackRenderer = new LegacyAnimationFeedback(parentShell, null, null) {

				@Override
				public void initialize(AnimationEngine engine) {
					super.initialize(engine);
					this.getAnimationShell().setBackground(color);
					// The longer list drives the pairing, and ties go to the start list. Each
					// rectangle is paired with the first rectangle of the other list, or with
					// itself if that list is empty. For example, 2 start rectangles and 1 end
					// rectangle both move to endRects[0]. An empty end list keeps each start
					// rectangle in place and only rescales it.
					if(startRects.size() >= endRects.size()) {
						for (Rectangle rect : startRects) {
							super.addStartRect(scaleRectangle(rect, startAreaPercentage));
							super.addEndRect(matchRectangle(rect, endRects, endAreaPercentage));
						}
					} else {
						for (Rectangle rect : endRects) {
							super.addStartRect(matchRectangle(rect, startRects, startAreaPercentage));
							super.addEndRect(scaleRectangle(rect, endAreaPercentage));
						}
					}

				}
			};
			animationFeedBack = McOpt.opt(feedbackRenderer);
		}
		return animationFeedBack;
	}

	/**
	 * Only the first element of the list is used, not the one at the same index.
	 */
	private static Rectangle matchRectangle(Rectangle rect, MiList<Rectangle> list, int percentage) {
		Rectangle rectangle = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		if(!list.isEmpty()) {
			rectangle = list.get(0);
		}

		return scaleRectangle(rectangle, percentage);
	}

	/**
	 * Only percentages below 100 change the rectangle; 100 or more returns an unchanged copy. For
	 * example, width 200 at 50% gives width 100 and x shifted by 50, keeping the center fixed. The
	 * source is copied, so shared rectangles are not mutated.
	 */
	private static Rectangle scaleRectangle(Rectangle source, int percentage) {
		Rectangle dest = new Rectangle(source.x, source.y, source.width, source.height);
		if(percentage < 100) {
			float ratio = percentage / 100F;
			int newWidth = (int)(dest.width * ratio);
			dest.x += (dest.width - newWidth) / 2;
			int newHeight = (int)(dest.height * ratio);
			dest.y += (dest.height - newHeight) / 2;
			dest.width = newWidth;
			dest.height = newHeight;
		}
		return dest;
	}

	@Override
	public boolean isDone() {
		boolean isDone = super.isDone();
		if(engine.isDefined()) {
			// Job.NONE means the engine job is neither waiting, scheduled nor running.
			isDone = engine.get().getState() == Job.NONE;
		}
		return isDone;
	}

	/**
	 * Left empty because the engine job draws the final state itself.
	 */
	@Override
	public void processEnd(long time) {
	}
}
