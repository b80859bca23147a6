/*
 * Slides a view open or shut by animating its layout height over 200 ms. expand measures the
 * view's full height at its parent's width, starts it at height 0 and visible, and grows it. It
 * then sets WRAP_CONTENT and calls the listener. collapse shrinks the view from its measured
 * height to 0 and then hides it with GONE.
 */
package com.privatix.conversation_english_arabic.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a section by animating its height.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    public static void expand(final View v, final AnimListener listener) {
        // The parent must already be laid out, since its width fixes the measuring width. The
        // height spec is unspecified, so the full content height is measured.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        animateHeight(v, 0, v.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                // listener must not be null. It is called only after the height is back to
                // WRAP_CONTENT.
                listener.onFinish();
            }
        });
    }

    public static void collapse(final View v) {
        animateHeight(v, v.getMeasuredHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    private static void animateHeight(final View v, int from, int to, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height and requests layout, so the parent re-measures
                // around the view.
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        animator.addListener(end);
        animator.setDuration(200);
        animator.start();
    }
}
