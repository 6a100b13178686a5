package recycler;

/** Base of the animators that animate a list's item changes. */
public abstract class AnimatorBase {
}
