package selrirel.applock.ui.shimmer;

import android.animation.ValueAnimator;

/**
 * Sweeps a ShimmerTextView's highlight from its left edge past its right one, over and over.
 */
public class Shimmer {

    private static final long DURATION = 1500;

    public void start(final ShimmerTextView view) {
        // Runs 0 to 2 widths because the highlight sits half a width left of gradientX. For a 200
        // px view, gradientX goes 0 to 400 and the highlight goes from -100 to 300, off both
        // edges.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 2);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The width is read on every frame, so a resize during the sweep is followed.
                view.setGradientX((Float) animation.getAnimatedValue() * view.getWidth());
            }
        });
        animator.start();
    }
}
