package androidx.i;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

/**
 * A transition of the views under a root: each view's bounds are captured before a change (start)
 * and after it (end), and every view whose bounds changed is animated from the one to the other.
 */
public class n implements Cloneable {
    private long duration = 300;
    private ArrayMap<View, Rect> startValues = new ArrayMap<>();
    private ArrayMap<View, Rect> endValues = new ArrayMap<>();
    private ArrayList<o> listeners = new ArrayList<>();
    private ArrayList<Animator> running = new ArrayList<>();

    public void captureValues(ViewGroup root, boolean start) {
        clearValues(start);
        capture(root, start ? startValues : endValues);
    }

    private static void capture(ViewGroup group, ArrayMap<View, Rect> values) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            values.put(child, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            if (child instanceof ViewGroup) {
                capture((ViewGroup) child, values);
            }
        }
    }

    public void clearValues(boolean start) {
        (start ? startValues : endValues).clear();
    }

    public n addListener(o listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Animates each view with both values and other bounds; the listeners hear of the end once
     * every animator is done, at once when none was needed.
     */
    public void playTransition(ViewGroup root) {
        for (int i = 0; i < endValues.size(); i++) {
            View view = endValues.keyAt(i);
            Rect from = startValues.get(view);
            Rect to = endValues.valueAt(i);
            if (from == null || from.equals(to)) {
                continue;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> setBounds(view, from, to, animation.getAnimatedFraction()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running.remove(animation);
                    if (running.isEmpty()) {
                        end();
                    }
                }
            });
            running.add(animator);
            setBounds(view, from, to, 0f);
        }
        if (running.isEmpty()) {
            end();
        }
        for (Animator animator : new ArrayList<>(running)) {
            animator.start();
        }
    }

    private static void setBounds(View view, Rect from, Rect to, float fraction) {
        view.setLeft(from.left + Math.round((to.left - from.left) * fraction));
        view.setTop(from.top + Math.round((to.top - from.top) * fraction));
        view.setRight(from.right + Math.round((to.right - from.right) * fraction));
        view.setBottom(from.bottom + Math.round((to.bottom - from.bottom) * fraction));
    }

    private void end() {
        for (o listener : new ArrayList<>(listeners)) {
            listener.b(this);
        }
    }

    public void pause(ViewGroup root) {
        for (Animator animator : running) {
            animator.pause();
        }
    }

    public void resume(ViewGroup root) {
        for (Animator animator : running) {
            animator.resume();
        }
    }

    @Override
    public n clone() {
        try {
            n copy = (n) super.clone();
            copy.startValues = new ArrayMap<>(startValues);
            copy.endValues = new ArrayMap<>(endValues);
            copy.listeners = new ArrayList<>(listeners);
            copy.running = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
