package com.zentavio.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Animations shared by the screens: the menu's slides and the card flip.
 */
public class Anim {

	public static Animation inFromRightAnimation() {
		// Units are parent widths: 1.0 starts one parent width to the right, and 0.0 ends in
		// place.
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	private static Animation slide(float fromX, float toX) {
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// Half a second, speeding up toward the end.
		slide.setDuration(500);
		slide.setInterpolator(new AccelerateInterpolator());
		return slide;
	}

	/**
	 * Turns a view about its vertical axis through (centerX, centerY); half way it hides one view
	 * and shows the other.
	 */
	public static class FlipAnimator extends Animation {
		private final Camera camera = new Camera();
		private final View from, to;
		private final int centerX, centerY;
		private boolean forward = true;

		public FlipAnimator(View from, View to, int centerX, int centerY) {
			this.from = from;
			this.to = to;
			this.centerX = centerX;
			this.centerY = centerY;
			setDuration(300);
		}

		/**
		 * Runs the other way, from "to" back to "from".
		 */
		public void reverse() {
			forward = false;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// At 0.25 the first view is turned 45 degrees. At 0.75 the second view is at 135 - 180
			// = -45 and reaches 0 at the end, so each face is edge on at 0.5.
			float degrees = 180 * interpolatedTime;
			if (interpolatedTime >= 0.5f) {
				// the far side is showing: swap the views and turn it face on
				degrees -= 180;
				(forward ? from : to).setVisibility(View.GONE);
				(forward ? to : from).setVisibility(View.VISIBLE);
			}
			Matrix matrix = t.getMatrix();
			// save and restore keep each frame's rotation from piling onto the last.
			camera.save();
			camera.rotateY(forward ? degrees : -degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the centre to the origin before the turn and back after makes it turn about
			// (centerX, centerY), not the view's corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
