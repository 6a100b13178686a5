package recycler;

import android.animation.ValueAnimator;

/**
 * A scroll indicator that fades in and out. animationState: 0 hidden, 1 fading in, 2 shown, 3
 * fading out; animator runs the fade from 0 (hidden) to 1 (shown).
 */
public final class ScrollIndicator {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public int animationState;
}
