/*
 * Records a ViewGroup's state now and animates to its new state on the group's next pre-draw.
 * beginDelayedTransition clones the transition, pauses runs already going on the group, captures
 * start values and registers a MultiListener. onPreDraw then captures end values, resumes the
 * paused runs and plays the clone, while a detach before that discards everything instead.
 * pendingTransitions holds groups between those two points, and the per-thread table holds what is
 * playing, each run removed when it ends. Since the table is per thread, onPreDraw and the end
 * listener see the same lists as beginDelayedTransition only when all run on the thread that draws
 * the group.
 */
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Defers a run of a Transition on a ViewGroup: start values are captured now, and the run is
 * played on the group's next pre-draw.
 */
public class DelayedTransitionManager {

    /**
     * The fallback used when beginDelayedTransition gets null; it is only ever cloned, never
     * captured into or played itself.
     */
    private static Transition defaultTransition = new AutoTransition();
    /**
     * Per-thread table from ViewGroup to its running Transition instances. It is held weakly, so it
     * may be collected and rebuilt empty.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions = new ThreadLocal<>();
    /**
     * Groups whose run is set up but not yet played. Membership is what blocks a second
     * beginDelayedTransition and what onPreDraw checks before playing. Unlike the table, this list
     * is shared by all threads.
     */
    static ArrayList<ViewGroup> pendingTransitions = new ArrayList<>();

    /**
     * Returns this thread's table, creating an empty one when none exists or the previous one was
     * collected.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        ArrayMap<ViewGroup, ArrayList<Transition>> map;
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> weakReference = runningTransitions.get();
        if (weakReference != null) {
            map = weakReference.get();
            if (map != null) {
                return map;
            }
        }
        // Reached on a thread's first call or after the collector cleared the map. The new map is
        // again held only weakly, so its lists can disappear with it.
        map = new ArrayMap<>();
        runningTransitions.set(new WeakReference<>(map));
        return map;
    }

    /**
     * One MultiListener serves as both attach and pre-draw listener. A null argument registers
     * nothing.
     */
    private static void sceneChangeRunTransition(ViewGroup viewGroup, Transition transition) {
        if (transition != null && viewGroup != null) {
            // The same object is registered for both callbacks, so whichever fires first can
            // remove both.
            MultiListener listener = new MultiListener(transition, viewGroup);
            viewGroup.addOnAttachStateChangeListener(listener);
            viewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Pauses every Transition already running on viewGroup before start values are captured with
     * captureValues(..., true).
     */
    private static void sceneChangeSetup(ViewGroup viewGroup, Transition transition) {
        ArrayList<Transition> transitions = getRunningTransitions().get(viewGroup);
        if (transitions != null && transitions.size() > 0) {
            // Paused so their mid-animation values are not taken as start values; onPreDraw or a
            // detach resumes them.
            for (Transition running : transitions) {
                running.pause(viewGroup);
            }
        }
        if (transition != null) {
            transition.captureValues(viewGroup, true);
        }
        // Exiting the current scene here, then clearing it in beginDelayedTransition, leaves the
        // group with no current scene, since its content is about to be changed by hand.
        Scene current = Scene.getCurrentScene(viewGroup);
        if (current != null) {
            current.exit();
        }
    }

    /**
     * Does nothing while viewGroup is already pending, or when viewGroup is not laid out yet. A
     * null transition falls back to defaultTransition.
     */
    public static void beginDelayedTransition(ViewGroup viewGroup, Transition transition) {
        // The pending check comes first: for example, two calls in the same frame capture start
        // values once, and the later transition is dropped, not merged.
        if (!pendingTransitions.contains(viewGroup) && ViewCompat.isLaidOut(viewGroup)) {
            pendingTransitions.add(viewGroup);
            if (transition == null) {
                transition = defaultTransition;
            }
            // The clone is what runs, so the caller's instance and the shared default are not the
            // ones captured into or played.
            transition = transition.clone();
            // Order matters: start values must be captured before the caller changes anything, and
            // the listeners are added last so the pre-draw finds those values in place.
            sceneChangeSetup(viewGroup, transition);
            Scene.setCurrentScene(viewGroup, null);
            sceneChangeRunTransition(viewGroup, transition);
        }
    }

    /**
     * Single-use: it unregisters both roles on its first pre-draw or detach, whichever comes
     * first.
     */
    private static class MultiListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition transition;
        ViewGroup sceneRoot;

        MultiListener(Transition transition, ViewGroup viewGroup) {
            this.transition = transition;
            this.sceneRoot = viewGroup;
        }

        private void removeListeners() {
            // Removing both roles keeps this listener single-use; otherwise a later pre-draw would
            // capture and play the same clone again.
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Detached before drawing: drop the pending entry, resume what was paused, and discard
            // the captured values.
            removeListeners();
            // After this removal, a new beginDelayedTransition on the group is accepted again.
            pendingTransitions.remove(this.sceneRoot);
            ArrayList<Transition> transitions = getRunningTransitions().get(this.sceneRoot);
            if (transitions != null && transitions.size() > 0) {
                for (Transition running : transitions) {
                    running.resume(this.sceneRoot);
                }
            }
            this.transition.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            removeListeners();
            // The group is no longer pending, so the frame is let through without playing
            // anything.
            if (!pendingTransitions.remove(this.sceneRoot)) {
                return true;
            }
            ArrayMap<ViewGroup, ArrayList<Transition>> groupTransitions = getRunningTransitions();
            ArrayList<Transition> transitions = groupTransitions.get(this.sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (transitions == null) {
                // First run on this group on this thread: the list is created here and stays in
                // the table, possibly empty, after its runs end.
                transitions = new ArrayList<>();
                groupTransitions.put(this.sceneRoot, transitions);
            } else if (transitions.size() > 0) {
                // Snapshot of the instances running before this one is added; they are resumed
                // after end values are captured.
                previousRunningTransitions = new ArrayList<>(transitions);
            }
            // Added before playing, so a later beginDelayedTransition on this group pauses this
            // run too.
            transitions.add(this.transition);
            // When this Transition ends, it is removed from the group's list in the table.
            this.transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    groupTransitions.get(MultiListener.this.sceneRoot).remove(transition);
                }
            });
            // End values are taken only now, after the layout pass that precedes pre-draw, so they
            // hold the new bounds: a child moved from left 0 to left 200 gives start 0 and end
            // 200.
            this.transition.captureValues(this.sceneRoot, false);
            // Resumed only after the capture, so the older runs' moving values do not end up in
            // the end values.
            if (previousRunningTransitions != null) {
                for (Transition running : previousRunningTransitions) {
                    running.resume(this.sceneRoot);
                }
            }
            // playTransition compares the two captures and starts animators only for what changed.
            this.transition.playTransition(this.sceneRoot);
            // Returning true lets the current frame draw.
            return true;
        }
    }
}
