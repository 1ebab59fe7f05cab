package androidx.i;

/**
 * The transition that p plays when it is given none: the bounds change of n.
 */
public class b extends n {
}
