// Stand-in for the ChipCloud library (com.github.adroitandroid:ChipCloud, JitPack only;
// not served by any reachable registry). A FlowLayout of toggleable rounded TextView chips whose
// colours fade on (de)selection; the ChipListener is told the chip index.
package com.adroitandroid.chipcloud;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ChipCloud extends FlowLayout {

    public enum Mode { MULTI }

    private int selectedColor, selectedFontColor, deselectedColor, deselectedFontColor;
    private int selectTransitionMS, deselectTransitionMS;
    private ChipListener listener;

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method is private in this stub and only reached through build(). The library also lets
     * the app add chips itself.
     */
    private void addChip(String label, boolean allCaps, int textSizePx) {
        float dp = getResources().getDisplayMetrics().density;
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setAllCaps(allCaps);
        if (textSizePx > 0) chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        chip.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * dp);
        background.setColor(deselectedColor);
        chip.setBackground(background);
        chip.setTextColor(deselectedFontColor);
        int index = getChildCount();
        chip.setOnClickListener(v -> {
            boolean select = !v.isSelected();
            v.setSelected(select);
            fade(chip, background, select);
            if (listener == null) return;
            if (select) listener.chipSelected(index);
            else listener.chipDeselected(index);
        });
        addView(chip);
    }

    private void fade(TextView chip, GradientDrawable background, boolean select) {
        int fromBg = select ? deselectedColor : selectedColor, toBg = select ? selectedColor : deselectedColor;
        int fromFg = select ? deselectedFontColor : selectedFontColor, toFg = select ? selectedFontColor : deselectedFontColor;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(select ? selectTransitionMS : deselectTransitionMS);
        ArgbEvaluator blend = new ArgbEvaluator();
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            background.setColor((Integer) blend.evaluate(f, fromBg, toBg));
            chip.setTextColor((Integer) blend.evaluate(f, fromFg, toFg));
        });
        animator.start();
    }

    /** Collects the settings, then build() fills the chip cloud with one chip per label. */
    public static class Configure {
        private ChipCloud chipCloud;
        private int selectedColor = 0xFF3F51B5, selectedFontColor = 0xFFFFFFFF;
        private int deselectedColor = 0xFFE1E1E1, deselectedFontColor = 0xFF333333;
        private int selectTransitionMS = 750, deselectTransitionMS = 500;
        private String[] labels = new String[0];
        private boolean allCaps;
        private int textSize, verticalSpacing, minHorizontalSpacing;
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Configure selectedFontColor(int color) {
            selectedFontColor = color;
            return this;
        }

        public Configure deselectedColor(int color) {
            deselectedColor = color;
            return this;
        }

        public Configure deselectedFontColor(int color) {
            deselectedFontColor = color;
            return this;
        }

        public Configure selectTransitionMS(int ms) {
            selectTransitionMS = ms;
            return this;
        }

        public Configure deselectTransitionMS(int ms) {
            deselectTransitionMS = ms;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels != null ? labels : new String[0];
            return this;
        }

        /**
         * The mode argument is ignored in this stub, so each chip toggles on its own. In the
         * library, the mode decides how chips select, and it also offers single-choice modes.
         */
        public Configure mode(Mode mode) {
            return this; // MULTI: every chip toggles on its own
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        /**
         * The gravity argument is ignored in this stub, and chips are always packed against the
         * left edge. The library can also lay chips out with other gravities such as CENTER.
         */
        public Configure gravity(FlowLayout.Gravity gravity) {
            return this; // LEFT: chips flow from the left edge
        }

        public Configure textSize(int px) {
            textSize = px;
            return this;
        }

        public Configure verticalSpacing(int px) {
            verticalSpacing = px;
            return this;
        }

        public Configure minHorizontalSpacing(int px) {
            minHorizontalSpacing = px;
            return this;
        }

        public Configure chipListener(ChipListener listener) {
            chipListener = listener;
            return this;
        }

        public void build() {
            ChipCloud c = chipCloud;
            c.removeAllViews();
            c.selectedColor = selectedColor;
            c.selectedFontColor = selectedFontColor;
            c.deselectedColor = deselectedColor;
            c.deselectedFontColor = deselectedFontColor;
            c.selectTransitionMS = selectTransitionMS;
            c.deselectTransitionMS = deselectTransitionMS;
            c.listener = chipListener;
            c.verticalSpacing = verticalSpacing;
            c.horizontalSpacing = minHorizontalSpacing;
            for (String label : labels) c.addChip(label, allCaps, textSize);
            c.requestLayout();
        }
    }
}
