/*
 * Runs a real layout on Robolectric's main looper to check three things: beginDelayedTransition
 * ignores a duplicate call, it animates a moved child between its old and new bounds, and it
 * leaves no pending or running entries behind.
 */
package androidx.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DelayedTransitionManagerTest {

    @Test
    public void aMovedChildAnimatesFromItsOldToItsNewBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        View child = new View(activity);
        root.addView(child, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Idling the looper runs the layout pass. beginDelayedTransition does nothing for a group
        // that is not laid out, so this must come first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.isLaidOut());

        DelayedTransitionManager.beginDelayedTransition(root, null);
        // a second call while the first is pending does nothing
        DelayedTransitionManager.beginDelayedTransition(root, null);
        // A single entry shows that the second call was ignored.
        assertEquals(1, DelayedTransitionManager.pendingTransitions.size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Moving the margin from 0 to 200 gives the start left 0 and the end left 200 that the
        // bounds change animates between.
        params.leftMargin = 200;
        child.setLayoutParams(params);
        // the child's left at each frame: the first frame lays it out at 200 and plays, the next
        // ones animate it
        ArrayList<Integer> lefts = new ArrayList<>();
        Choreographer.FrameCallback[] record = new Choreographer.FrameCallback[1];
        record[0] = frameTime -> {
            lefts.add(child.getLeft());
            // Recording stops once the child reaches 200, with a cap of 100 frames so a run that
            // never gets there still ends.
            if (child.getLeft() != 200 && lefts.size() < 100) {
                Choreographer.getInstance().postFrameCallback(record[0]);
            }
        };
        Choreographer.getInstance().postFrameCallback(record[0]);
        // Idling runs every posted frame, so the transition has finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The second record is 0: after the pre-draw played the run, the child was back at its
        // start bounds.
        assertEquals(0, (int) lefts.get(1));
        assertTrue(lefts.toString(), lefts.stream().anyMatch(left -> left > 0 && left < 200));
        assertEquals(200, child.getLeft());
        // Right is 300: left 200 plus width 100.
        assertEquals(300, child.getRight());
        assertTrue(DelayedTransitionManager.pendingTransitions.isEmpty());
        // The list stays in the table after the end listener removed the clone, so get returns an
        // empty list rather than null.
        assertTrue(DelayedTransitionManager.getRunningTransitions().get(root).isEmpty());
    }
}
