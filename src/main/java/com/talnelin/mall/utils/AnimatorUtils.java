/*
 * Counts a money amount in a TextView up from zero to the number it already shows, using a
 * ValueAnimator whose 0–1 fraction scales the parsed amount on each frame. Text that does not
 * parse as a number is left untouched.
 */
package com.talnelin.mall.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字跳动动画
 */
public class AnimatorUtils {

    /**
     * 把 TextView 里的金额从 0 跳到当前显示的数值；文字不是数字时不做动画
     */
    public static void jumpAnimation(final TextView textView, int duration) {
        final String text = textView.getText().toString().trim();
        final BigDecimal target;
        try {
            // BigDecimal rejects anything that is not a plain or exponent number, such as a
            // currency sign or thousands separator, so such text skips the animation.
            target = new BigDecimal(text);
        } catch (NumberFormatException e) {
            return;
        }
        // Clamped at zero because an exponent form such as "1E+3" has a negative scale; for
        // "12.50" the scale is 2, so intermediate frames show two decimals.
        final int scale = Math.max(0, target.scale());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                if (fraction >= 1f) {
                    // The last frame restores the exact original string instead of the rounded
                    // product.
                    textView.setText(text);
                } else {
                    BigDecimal value = target.multiply(new BigDecimal(fraction))
                            .setScale(scale, BigDecimal.ROUND_HALF_UP);
                    textView.setText(value.toPlainString());
                }
            }
        });
        animator.start();
    }
}
