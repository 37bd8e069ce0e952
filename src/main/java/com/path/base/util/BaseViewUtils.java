/*
 * Static view helpers layered over CommonsViewUtils. They cover null-safe HTML conversion and
 * setting a background through the API-level-appropriate call. They also read the action bar
 * height from the theme, and read a view's minimum height, falling back to a reflectively cached
 * private field on older platforms. The regex patterns pick out bold tags versus all other markup.
 */
package com.path.base.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.path.common.util.ApiVersions;
import com.path.common.util.CommonsViewUtils;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.view.PathHtml;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class BaseViewUtils extends CommonsViewUtils {
    private static final Paint paint = new Paint();

    /**
     * Matches a '<' that does not start exactly "<b>" or "</b>", e.g. the '<' of "<i>" or "<br>".
     */
    final static Pattern openAngleNotBoldPattern = Pattern.compile("<(?!(/?(b)>))");
    /**
     * Matches a whole tag other than a bold tag. "<i>" and "<br>" match; "<b>", "</b>" and "<b
     * class=x>" do not.
     */
    final static Pattern nonBoldTagPattern = Pattern.compile("<(?!\\/?b(?=>|\\s.*>))\\/?.*?>");
    final static Pattern boldTagPattern = Pattern.compile("(<b>)|(</b>)");

    /**
     * Null becomes an empty string instead of reaching PathHtml.
     */
    public static CharSequence fromHtml(String html) {
        if (html == null) {
            return "";
        }

        return PathHtml.fromHtml(html);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(final View view, final Drawable drawable) {
        // just because the <JB methods are deprecated doesn't mean we don't support them
        if (ApiVersions.aboveEq(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static int getActionBarHeight(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final TypedValue tv = new TypedValue();
        // When the theme defines actionBarSize, its dimension is converted to pixels. Otherwise
        // 48dp is used, e.g. 96 px at density 2.0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, metrics);
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        }
    }

    /**
     * just use getMinimumHeight() above jelly bean.
     */
    private static Field minHeightField;
    /**
     * The field is looked up once and kept in a static. If lookup fails, the failure is reported
     * and the field stays null, so the next call tries again.
     */
    private static Field getMinHeightField() {
        if (minHeightField == null) {
            try {
                minHeightField = View.class.getDeclaredField("mMinHeight");
                minHeightField.setAccessible(true);
            } catch (Exception e) {
                ErrorReporting.report("Couldn't find field mMinHeight on class View", e);
            }
        }
        return minHeightField;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getMinimumHeight(View view) {
        if (ApiVersions.aboveEq(Build.VERSION_CODES.JELLY_BEAN)) {
            return view.getMinimumHeight();
        }

        try {
            return getMinHeightField().getInt(view);
        } catch (IllegalAccessException e) {
            ErrorReporting.report("Couldn't access mMinHeight field", e);
        }
        return 0;
    }

    private static Rect scratchRect = new Rect();
    private static Rect scratchRect2 = new Rect();
    private static Rect scratchRect3 = new Rect();
}
