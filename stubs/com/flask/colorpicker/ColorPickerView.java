// Stand-in for the com.flask.colorpicker library (colour picker dialog), written for this app.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A palette of colour swatches built from plain views. density is the number of hues per row:
 * the first row runs from white to black, and each further row holds density hues at one
 * brightness/saturation step. Tapping a swatch selects it (it gets a dark ring) and tells the
 * listeners.
 */
public class ColorPickerView extends LinearLayout {
    /** How the swatches are drawn: FLOWER draws each colour as a round petal. */
    public enum WHEEL_TYPE { FLOWER }

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    /**
     * Only FLOWER exists in this stub, while the library's WHEEL_TYPE also offers CIRCLE.
     */
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Colours here are laid out as rows of round swatches: a grey ramp, then one row of hues per
     * saturation and brightness step. The real library's ColorPickerView draws a colour wheel
     * instead.
     */
    public void setUp(WHEEL_TYPE wheelType, int density, int initialColor) {
        this.wheelType = wheelType;
        this.selectedColor = initialColor;
        colors.clear();
        int steps = Math.max(2, density);
        for (int i = 0; i < steps; i++) {
            int v = Math.round(255f * (steps - 1 - i) / (steps - 1));
            colors.add(Color.rgb(v, v, v));
        }
        int rows = Math.max(1, steps / 2);
        for (int r = 0; r < rows; r++) {
            float saturation = rows == 1 ? 1f : 0.35f + 0.65f * r / (rows - 1);
            float value = rows == 1 ? 1f : 1f - 0.5f * r / (rows - 1);
            for (int h = 0; h < steps; h++) {
                colors.add(Color.HSVToColor(new float[]{360f * h / steps, saturation, value}));
            }
        }
        if (!colors.contains(initialColor)) {
            colors.add(0, initialColor);
        }
        buildSwatches(steps);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    private void buildSwatches(int perRow) {
        removeAllViews();
        swatches.clear();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        int margin = size / 8;
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (row == null || row.getChildCount() == perRow) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            final int color = colors.get(i);
            View swatch = new View(getContext());
            swatch.setOnClickListener(v -> select(color));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
            swatches.add(swatch);
        }
        paintSwatches();
    }

    private void select(int color) {
        selectedColor = color;
        paintSwatches();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }

    private void paintSwatches() {
        for (int i = 0; i < swatches.size(); i++) {
            int color = colors.get(i);
            GradientDrawable d = new GradientDrawable();
            d.setShape(wheelType == WHEEL_TYPE.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            d.setColor(color);
            d.setStroke(color == selectedColor ? 4 : 1, color == selectedColor ? Color.BLACK : Color.LTGRAY);
            swatches.get(i).setBackground(d);
        }
    }
}
