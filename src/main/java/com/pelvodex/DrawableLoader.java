package com.pelvodex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Images of the bank-card pages by number. Each is a plain placeholder drawn in code, one solid
 * shape per id; pressed, disabled and checked states differ by colour.
 */
public final class DrawableLoader {
    public static DrawableLoader instance = null;
    public Context context;

    public DrawableLoader(Context context) {
        this.context = context;
    }

    public static synchronized DrawableLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DrawableLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        return getDrawable(id, -1, -1);
    }

    public Drawable getDrawable(int id, int width, int height) {
        Drawable drawable;
        switch (id) {
            case 2008: // primary button: blue, darker when pressed, grey when disabled
                drawable = states(0xFF2F7DE1, 0xFF1C56A8, 0xFFB5B5B5);
                break;
            case 2014: // row or field: white, light grey when pressed
                drawable = states(0xFFFFFFFF, 0xFFDDDDDD, 0xFFF2F2F2);
                break;
            default:
                drawable = shape(colorOf(id), id == 1007 || id == 1008 || id == 1015 || id == 1016 || id == 1028);
        }
        if (width > 0) {
            drawable.setBounds(0, 0, width, height > 0 ? height : width);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setSize(width, height > 0 ? height : width);
            }
        }
        return drawable;
    }

    public static int colorOf(int id) {
        switch (id) {
            case 1002: case 1031: return 0xFF8A8A8A; // right arrow, chevron
            case 1007: case 1015: return 0xFFCCCCCC; // option unchecked / off
            case 1008: case 1016: return 0xFF2FA84F; // option checked / on
            case 1017: return 0xFF2F7DE1;            // link icon
            case 1028: return 0xFFFFB300;            // progress image
            case 1029: return 0xFFFFFFFF;            // back arrow on the blue bar
            case 1038: return 0xFFFFF3D6;            // field tip pointer
            case 4004: return 0xFFFFFFFF;            // dialog background
            default: return 0xFF9E9E9E;
        }
    }

    public static GradientDrawable shape(int color, boolean oval) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public static StateListDrawable states(int normal, int pressed, int disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_enabled}, shape(disabled, false));
        drawable.addState(new int[] {android.R.attr.state_pressed}, shape(pressed, false));
        drawable.addState(new int[0], shape(normal, false));
        return drawable;
    }
}
