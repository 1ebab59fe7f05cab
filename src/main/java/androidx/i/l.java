package androidx.i;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * A scene: one state of a root's views. Each root remembers its current scene.
 */
public class l {
    private static final WeakHashMap<View, l> currentScenes = new WeakHashMap<>();
    private final ViewGroup root;

    public l(ViewGroup root) {
        this.root = root;
    }

    public static l a(View root) {
        return currentScenes.get(root);
    }

    static void a(View root, l scene) {
        if (scene == null) {
            currentScenes.remove(root);
        } else {
            currentScenes.put(root, scene);
        }
    }

    /**
     * Leaves this scene: it is no longer its root's current scene.
     */
    public void a() {
        if (a(root) == this) {
            a(root, null);
        }
    }
}
