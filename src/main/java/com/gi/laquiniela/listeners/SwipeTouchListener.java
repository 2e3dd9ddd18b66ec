/*
 * Makes a view draggable to the left, snapping it on release to an open offset of threshold pixels
 * or back to zero. A release within 10 pixels of the press counts as a tap and swaps the content
 * frame for the ticket's round fragment. ACTION_DOWN records the raw X and starts a
 * VelocityTracker; ACTION_MOVE translates the view once the drag passes touch slop; ACTION_UP
 * chooses by distance or fling speed and animates with the nineoldandroids animator. downX, the
 * tracker and translationX carry state between events of one gesture, and opened carries it
 * between gestures.
 */
package com.gi.laquiniela.listeners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.gi.laquiniela.R;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;

/**
 * Touch listener that slides a row horizontally to reveal it and opens the
 * round of the given ticket when the row is tapped.
 */
public class SwipeTouchListener implements View.OnTouchListener {
	private Callback callback;
	/**
	 * Pixel size of the open offset: an open view sits at -threshold, and dragging that far left
	 * marks it open.
	 */
	private int threshold;
	private View swipeView;

	private boolean opened = false;
	private Fragment fragment;
	private Ticket ticket;

	public interface Callback {

	}

	// Cached ViewConfiguration and system-wide constant values
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private long animationDuration;
	/**
	 * Kept below 2 until a touch arrives, so the width is read after layout rather than in the
	 * constructor.
	 */
	private int viewWidth = 1;

	/**
	 * Lives from ACTION_DOWN until ACTION_UP or a MOVE branch recycles it; null means no tracking.
	 */
	private VelocityTracker velocityTracker;

	// Transient properties
	private float translationX;
	/**
	 * Set once a move passes touch slop; ACTION_UP declares a local of the same name and resets
	 * this field.
	 */
	private boolean swiping;
	private Object tag;

	private float downX;

	public SwipeTouchListener(View swipeView, Object tag, Callback callback, int threshold) {

		ViewConfiguration vc = ViewConfiguration.get(swipeView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationDuration = swipeView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		this.swipeView = swipeView;
		this.tag = tag;
		this.callback = callback;
		this.threshold = threshold;
	}

	/**
	 * Taps need this constructor, because ACTION_UP reads fragment and ticket.
	 */
	public SwipeTouchListener(View swipeView, Object tag, Callback callback, Fragment fragment, Ticket ticket, int threshold) {
		this(swipeView, tag, callback, threshold);
		this.fragment = fragment;
		this.ticket = ticket;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean swipeResult = false;

		// Offset horizontal coordinates by the current translation
		event.offsetLocation(translationX, 0);

		if (viewWidth < 2) {
			viewWidth = swipeView.getWidth();
		}

		// Measured from the press point, e.g. a press at 200 and release at 205 gives 5, which
		// counts as a tap.
		float deltaX = (event.getRawX() - this.downX);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			this.downX = event.getRawX();
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			// Passes the press on to the view's own touch handling, which a later move past slop
			// cancels.
			v.onTouchEvent(event);
			break;
		}

		case MotionEvent.ACTION_UP: {

			// a tap opens the round of the ticket
			if (deltaX < 10 && deltaX > (-10)) {

				FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
				QuinielaRoundFragment frag = new QuinielaRoundFragment();

				Bundle bundle = new Bundle();
				bundle.putBoolean("from_quinielas", true);
				bundle.putString("name_from_quinielas", ticket.getName());
				bundle.putInt("jornada_from_quiniela", ticket.getRoundId());
				frag.setArguments(bundle);

				ft.replace(R.id.content_frame, frag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack(null);
				ft.commit();

			}

			// Null here when a MOVE already ended tracking, so no snap animation runs.
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				// A unit of 1000 gives velocities in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = Math.abs(velocityTracker.getXVelocity());
				float velocityY = Math.abs(velocityTracker.getYVelocity());
				// Uses integer half of the width, e.g. a 400-pixel view needs more than 200 pixels
				// of drag.
				boolean enoughMove = (Math.abs(deltaX) > (viewWidth / 2));
				// A fling must fall within the system speed range and be more horizontal than
				// vertical.
				boolean enoughVelocity = minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity
						&& velocityY < velocityX;
				boolean swiping = enoughMove || enoughVelocity;
				boolean dismiss = false;

				if (swiping) {
					// direction comes from the drag if it was long enough, else from the fling
					dismiss = (enoughMove) ? deltaX > 0 : (velocityTracker.getXVelocity() > 0);
				}

				if (swiping) {
					// A leftward swipe ends at -threshold and marks the view open when the
					// animation ends; a rightward one returns it to 0 and marks it closed.
					final boolean open = !dismiss;
					com.nineoldandroids.view.ViewPropertyAnimator.animate(swipeView)
					.translationX(dismiss ? 0.0F : -threshold)
					.setDuration(animationDuration)
					.setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
							opened = open;
						}
					});
				} else {
					// cancel
					com.nineoldandroids.view.ViewPropertyAnimator.animate(swipeView).translationX(0.0F).setDuration(animationDuration).setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null);
				}

				// Clears per-gesture state so the next press starts fresh.
				velocityTracker.recycle();
				velocityTracker = null;
				translationX = 0;
				downX = 0;
				this.swiping = false;
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (velocityTracker == null ) {
				break;
			}

			velocityTracker.addMovement(event);
			float deltaMoveX = event.getRawX() - downX;

			// Past slop the drag is claimed: the parent may no longer intercept it, and a cancel
			// copy stops the view treating the gesture as a press.
			if (Math.abs(deltaMoveX) > touchSlop) {
				swiping = true;
				swipeView.getParent().requestDisallowInterceptTouchEvent(true);
				// Cancel the view's own touch handling
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(
						MotionEvent.ACTION_CANCEL | event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
						swipeView.onTouchEvent(cancelEvent);
						cancelEvent.recycle();
			}

			// A rightward drag on a closed view has nothing to reveal, so tracking ends for this
			// gesture.
			if (deltaMoveX > 0 && !opened) {
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			} else if (deltaMoveX > 0 && opened) {

				// A rightward drag on an open view snaps it shut at once; the tracker is kept, so
				// ACTION_UP still runs its checks.
				opened = false;
				com.nineoldandroids.view.ViewPropertyAnimator.animate(swipeView).translationX(0.0F).setDuration(animationDuration).setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null);

				break;
			} else if (deltaMoveX <= -threshold) {
				// With threshold 150, a drag of -150 or further marks the view open and ends
				// tracking, leaving the view at its last translation.
				velocityTracker.recycle();
				velocityTracker = null;
				opened = true;
				break;
			}

			if (swiping) {
				// translationX also offsets each event's location at the top of onTouch.
				translationX = deltaMoveX;
				com.nineoldandroids.view.ViewHelper.setTranslationX(swipeView, translationX);
				swipeResult = true;
			}
			break;
		}

		}
		// True only for a swiping MOVE; false lets the view's own onTouchEvent also handle the
		// event.
		return swipeResult;
	}

}
