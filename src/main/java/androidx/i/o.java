package androidx.i;

/**
 * Hears of a transition's progress.
 */
public interface o {
    /**
     * The transition has ended.
     */
    void b(n transition);
}
