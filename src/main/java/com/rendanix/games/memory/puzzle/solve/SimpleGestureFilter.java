/*
 * Turns the touch events an activity forwards through onTouchEvent into swipe directions and
 * double taps for a SimpleGestureListener. The GestureDetector built on this object calls back
 * onFling and onDoubleTap. Each callback sorts the gesture and passes it on to the listener.
 */
package com.rendanix.games.memory.puzzle.solve;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity dispatches into swipes and double taps. The events are only
 * watched, never consumed, so the views still get them.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public final static int SWIPE_UP = 1;
    public final static int SWIPE_DOWN = 2;
    public final static int SWIPE_LEFT = 3;
    public final static int SWIPE_RIGHT = 4;

    /**
     * A fling must pass both thresholds on its longer axis, measured in pixels and pixels per
     * second, or no swipe is reported.
     */
    private final static int SWIPE_MIN_DISTANCE = 100;
    private final static int SWIPE_MIN_VELOCITY = 100;

    private GestureDetector detector;
    private SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        this.detector = new GestureDetector(context, this);
        this.listener = sgl;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A null first event leaves no start point to measure from, so the fling is ignored.
        if (e1 == null) {
            return false;
        }
        float xDistance = e2.getX() - e1.getX();
        float yDistance = e2.getY() - e1.getY();
        // The longer axis decides the direction.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            // Example: a 150-pixel leftward drag at 80 px/s fails the velocity check and returns
            // false.
            if (Math.abs(xDistance) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
                return false;
            }
            // A negative x distance means the finger moved left.
            listener.onSwipe(xDistance < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        } else {
            if (Math.abs(yDistance) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
                return false;
            }
            // Screen y grows downward, so a negative distance is an upward swipe.
            listener.onSwipe(yDistance < 0 ? SWIPE_UP : SWIPE_DOWN);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        listener.onDoubleTap();
        return true;
    }

    /**
     * The activity that creates the filter implements this to receive the SWIPE_* constants and
     * double taps.
     */
    interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
