/*
 * Builds button visuals in code: ColorStateLists for text colors, StateListDrawables for
 * backgrounds, and rounded-rectangle shapes with a solid or gradient fill. Both state-based
 * builders depend on Android taking the first state set that matches the view's current state, so
 * the order in which entries are added decides which one wins. createCornerRadii turns a corner
 * bitmask into the eight-value radii array that both shape builders pass to RoundRectShape. The
 * shared state arrays are filled once, in the static initializer, when the class loads.
 */
package com.pelvodex;

import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public final class ButtonDrawableUtils {

    public static final int[] enabledState;
    public static final int[] focusedState;
    public static final int[] disabledState;

    public static final int[] enabledPressedState;
    public static final int[] enabledFocusedState;
    public static final int[] enabledCheckedState;

    /**
     * Example: colorStateList(gray, blue) is gray when enabled and idle, and blue when pressed or
     * focused. The empty fallback row also gives gray to any other state, including disabled.
     */
    public static ColorStateList colorStateList(int noneColor, int stateColor) {
        return createColorStateList(noneColor, stateColor, stateColor, noneColor);
    }

    public static ColorStateList createColorStateList(int enabledColor, int focusedColor, int pressedColor, int disabledColor) {
        // Colors pair with the state rows below by index. Row 0 (pressed+enabled) gets
        // focusedColor, rows 1 and 3 get pressedColor, row 2 gets enabledColor, and rows 4 and 5
        // get disabledColor. Row 5 is empty and matches every state, so it must stay last.
        int[] colors = new int[]{focusedColor, pressedColor, enabledColor, pressedColor, disabledColor, disabledColor};
        int[][] statesHierarchy = new int[6][];
        statesHierarchy[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        statesHierarchy[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        statesHierarchy[2] = new int[]{android.R.attr.state_enabled};
        statesHierarchy[3] = new int[]{android.R.attr.state_focused};
        statesHierarchy[4] = new int[]{android.R.attr.state_window_focused};
        statesHierarchy[5] = new int[]{};
        return new ColorStateList(statesHierarchy, colors);
    }

    public static Drawable createGradientDrawable(int corner, int[] colors, float[] positions, float startX, float startY, float endX, float endY) {
        // The corner radius is fixed at 18 here; only the corner mask is chosen by the caller.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(createCornerRadii(corner, 18f), null, null));
        Shader shader = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
        shapeDrawable.getPaint().setShader(shader);
        return shapeDrawable;
    }

    public static Drawable createStateDrawable(Drawable noneState, Drawable stateFocused, Drawable stateDisabled, Drawable stateChecked) {

        StateListDrawable stateDrawable = new StateListDrawable();

        // The pressed and focused entries are added before plain enabled, because enabledState
        // would otherwise match first and hide them. The pressed state uses the stateFocused
        // drawable. Checked is also added ahead of enabled so it can win, and it and disabled are
        // skipped when null.
        stateDrawable.addState(enabledPressedState, stateFocused);
        stateDrawable.addState(enabledFocusedState, stateFocused);
        if (stateChecked != null) {
            stateDrawable.addState(enabledCheckedState, stateChecked);
        }
        stateDrawable.addState(enabledState, noneState);
        stateDrawable.addState(focusedState, stateFocused);
        if (stateDisabled != null) {
            stateDrawable.addState(disabledState, stateDisabled);
        }

        return stateDrawable;
    }

    public static ShapeDrawable createRoundRectDrawable(int color, int corner, float cornerRadius) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(createCornerRadii(corner, cornerRadius), null, null));
        // With FILL_AND_STROKE, a 1-pixel stroke in the same color is drawn around the fill.
        shapeDrawable.getPaint().setStrokeWidth(1);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        return shapeDrawable;
    }

    /**
     * corner is a bitmask: 1 is top-left, 2 top-right, 4 bottom-right and 8 bottom-left. Each
     * corner gets an x and a y radius in RoundRectShape's order. Example: corner=3 and radius=10
     * give [10,10,10,10,0,0,0,0]. corner=0 leaves all corners square.
     */
    public static float[] createCornerRadii(int corner, float cornerRadius) {
        float[] cornerRadii = new float[8];
        Arrays.fill(cornerRadii, 0);
        if (corner != 0) {
            if ((corner & 1) != 0) {// 左上角
                cornerRadii[1] = cornerRadius;
                cornerRadii[0] = cornerRadius;
            }
            if ((corner & 2) != 0) {// 右上角
                cornerRadii[3] = cornerRadius;
                cornerRadii[2] = cornerRadius;
            }
            if ((corner & 4) != 0) {// 右下角
                cornerRadii[5] = cornerRadius;
                cornerRadii[4] = cornerRadius;
            }
            if ((corner & 8) != 0) {// 左下角
                cornerRadii[7] = cornerRadius;
                cornerRadii[6] = cornerRadius;
            }
        }
        return cornerRadii;
    }

    static {
        enabledState = new int[]{android.R.attr.state_enabled};
        focusedState = new int[]{android.R.attr.state_focused};
        // A negative attribute matches when that state is absent, so this entry matches any view
        // that is not enabled.
        disabledState = new int[]{-android.R.attr.state_enabled};
        enabledPressedState = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        enabledFocusedState = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        enabledCheckedState = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
    }
}
