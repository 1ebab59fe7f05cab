package androidx.i;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Defers a run of n on a ViewGroup: start values are captured now, and the run is played on the
 * group's next pre-draw.
 */
public class p {

    private static n b = new b();
    /**
     * Per-thread table from ViewGroup to its running n instances. It is held weakly, so it may be
     * collected and rebuilt empty.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<n>>>> c = new ThreadLocal<>();
    static ArrayList<ViewGroup> a = new ArrayList<>();

    /**
     * Returns this thread's table, creating an empty one when none exists or the previous one was
     * collected.
     */
    static ArrayMap<ViewGroup, ArrayList<n>> a() {
        ArrayMap<ViewGroup, ArrayList<n>> map;
        WeakReference weakReference = (WeakReference) c.get();
        if (weakReference != null) {
            map = (ArrayMap) weakReference.get();
            if (map != null) {
                return map;
            }
        }
        map = new ArrayMap();
        c.set(new WeakReference(map));
        return map;
    }

    /**
     * One a_2 serves as both attach and pre-draw listener. A null argument registers nothing.
     */
    private static void b(ViewGroup viewGroup, n transition) {
        if (transition != null && viewGroup != null) {
            a_2 listener = new a_2(transition, viewGroup);
            viewGroup.addOnAttachStateChangeListener(listener);
            viewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Pauses every n already running on viewGroup before start values are captured with
     * captureValues(..., true).
     */
    private static void c(ViewGroup viewGroup, n transition) {
        ArrayList arrayList = (ArrayList) a().get(viewGroup);
        if (!(arrayList == null || arrayList.size() <= 0 || arrayList == null)) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((n) it.next()).pause(viewGroup);
            }
        }
        if (transition != null) {
            transition.captureValues(viewGroup, true);
        }
        l current = l.a(viewGroup);
        if (current != null) {
            current.a();
        }
    }

    /**
     * Does nothing while viewGroup is already pending in a, or when viewGroup is not laid out
     * yet. A null transition falls back to b.
     */
    public static void a(ViewGroup viewGroup, n transition) {
        if (!a.contains(viewGroup) && ViewCompat.isLaidOut(viewGroup)) {
            a.add(viewGroup);
            if (transition == null) {
                transition = b;
            }
            // The clone is what runs, so the caller's instance and the shared default are not the
            // ones captured into or played.
            transition = transition.clone();
            c(viewGroup, transition);
            l.a(viewGroup, null);
            b(viewGroup, transition);
        }
    }

    /**
     * Single-use: it unregisters both roles on its first pre-draw or detach, whichever comes
     * first.
     */
    private static class a_2 implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        n a;
        ViewGroup b;

        a_2(n transition, ViewGroup viewGroup) {
            this.a = transition;
            this.b = viewGroup;
        }

        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Detached before drawing: drop the pending entry, resume what was paused, and discard
            // the captured values.
            a();
            p.a.remove(this.b);
            ArrayList arrayList = (ArrayList) p.a().get(this.b);
            if (!(arrayList == null || arrayList.size() <= 0 || arrayList == null)) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((n) it.next()).resume(this.b);
                }
            }
            this.a.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            a();
            // The group is no longer pending, so the frame is let through without playing
            // anything.
            if (!p.a.remove(this.b)) {
                return true;
            }
            ArrayMap groupTransitions = p.a();
            ArrayList arrayList = (ArrayList) groupTransitions.get(this.b);
            ArrayList arrayList2 = null;
            if (arrayList == null) {
                arrayList = new ArrayList();
                groupTransitions.put(this.b, arrayList);
            } else if (arrayList.size() > 0) {
                // Snapshot of the instances running before this one is added; they are resumed
                // after end values are captured.
                arrayList2 = new ArrayList(arrayList);
            }
            arrayList.add(this.a);
            // When o.b fires for this n, it is removed from the group's list in the table.
            this.a.addListener(new o() {
                @Override
                public void b(n transition) {
                    ((ArrayList) groupTransitions.get(a_2.this.b)).remove(transition);
                }
            });
            this.a.captureValues(this.b, false);
            if (arrayList2 != null) {
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    ((n) it.next()).resume(this.b);
                }
            }
            this.a.playTransition(this.b);
            // Returning true lets the current frame draw.
            return true;
        }
    }
}
