/*
 * Static helpers for Android views: dip and sp to pixel conversion, density buckets, view
 * positions and bounding rectangles relative to the activity's content view, tree search by tag or
 * by a slash-separated path of id names, resource name lookups, and small drawing, padding and
 * shadow tweaks. Density values and the high-res flags are read once and cached in static fields,
 * so later calls ignore the Context they are given. getViewLocation and setAdditionalPadding write
 * into shared static scratch objects, so these calls assume one thread, such as the UI thread.
 * Path lookup runs from viewPathToIntIds through stringToResourceId into findViewByPath.
 */
package com.path.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.common.util.guava.Lists;

import java.util.Collection;
import java.util.regex.Pattern;

public class CommonsViewUtils {
    /**
     * Scratch buffer for the content view's screen position in getViewLocation; shared by all
     * calls, so its contents only mean something during one call.
     */
    private static final int[] contentLocation = new int[2];
    /**
     * Scratch rect that receives the background drawable's own padding in setAdditionalPadding.
     */
    private static final Rect backgroundPaddingRect = new Rect();
    /**
     * Splits a view path such as "root/list" into two id names.
     */
    static final Pattern VIEW_PATH_PATTERN = Pattern.compile("/");
    /**
     * Multiplies the one-pixel text shadow offset; setTextShadow picks this value when
     * supportsHighRes is true and the low-res value of 1 otherwise.
     */
    private static final float SHADOW_HI_RES_SCALAR = 2f;
    private static final float SHADOW_LO_RES_SCALAR = 1;

    /**
     * Null until the first getDisplayDensity call; after that, the first Context's density serves
     * every caller.
     */
    private static Float displayDensity;
    /**
     * Null means not yet computed; the same goes for IS_EXTRA_HIGH_RES.
     */
    private static Boolean IS_HIGH_RES;
    private static Boolean IS_EXTRA_HIGH_RES;
    /**
     * Cached bucket from getDensityDpi; null until the first call.
     */
    private static CommonsViewUtils$DisplayDensityDpi densityDpi = null;

    /**
     * Scales by density and rounds: at density 1.5, 3 dip is 4.5, plus 0.5 is 5.0, truncated to 5.
     */
    public static int dipToPx(Context context, float dip) {
        return roundUp(dipToRawPx(context, dip));
    }

    public static float dipToRawPx(Context context, float dip) {
        return dip * getDisplayDensity(context);
    }

    public static float spToRawPx(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font size setting, and reads it on every
        // call instead of caching it.
        return context.getResources().getDisplayMetrics().scaledDensity * sp;
    }

    public static float getDisplayDensity(Context context) {
        // Only the first Context is read; later calls return the cached float even when a
        // different Context is passed.
        if (displayDensity == null) {
            displayDensity = context.getResources().getDisplayMetrics().density;
        }
        return displayDensity;
    }

    public static CommonsViewUtils$DisplayDensityDpi getDensityDpi() {
        if (densityDpi == null) {
            // Reads the application context's metrics, not a caller's, and the result is cached
            // after the first call.
            DisplayMetrics displayMetrics = CommonsEnvironment.getApplicationContext().getResources().getDisplayMetrics();
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_LOW:
                    densityDpi = CommonsViewUtils$DisplayDensityDpi.mdpi;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                // DENSITY_TV (213) is grouped with hdpi.
                case DisplayMetrics.DENSITY_TV:
                    densityDpi = CommonsViewUtils$DisplayDensityDpi.hdpi;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    densityDpi = CommonsViewUtils$DisplayDensityDpi.xhdpi;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    densityDpi = CommonsViewUtils$DisplayDensityDpi.xxhdpi;
                    break;
                default:
                    // Unlisted values above DENSITY_XXHIGH (480), e.g. 560 or 640, count as
                    // xxhdpi; other unlisted values such as 420 become unknown and get the 1.5
                    // multiplier.
                    if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
                        densityDpi = CommonsViewUtils$DisplayDensityDpi.xxhdpi;
                    } else {
                        densityDpi = CommonsViewUtils$DisplayDensityDpi.unknown;
                    }
            }

        }


        return densityDpi;
    }

    public static int roundUp(float f) {
        // For f >= 0 this rounds to nearest with halves going up: 2.4 gives 2 and 2.5 gives 3; the
        // cast truncates toward zero.
        return (int) ((f) + 0.5f);
    }

    public static boolean supportsHighRes(Context context) {
        // True for anything denser than mdpi (160), such as hdpi at 240; computed once, then
        // cached.
        if (IS_HIGH_RES == null)
            IS_HIGH_RES = context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_MEDIUM;
        return IS_HIGH_RES;
    }

    public static boolean supportsExtraHighRes(Context context) {
        if (IS_EXTRA_HIGH_RES == null)
            IS_EXTRA_HIGH_RES = context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH;
        return IS_EXTRA_HIGH_RES;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static View getContentView(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame holding the activity's layout, and its first child is
        // the inflated root; the result is null when the frame is absent or has no children.
        return view != null ? ((ViewGroup) view).getChildAt(0) : null;
    }

    public static View getContentView(View view) {
        // Goes through the root view, so any attached view can reach its window's content frame.
        View rootView = view.getRootView().findViewById(android.R.id.content);
        return rootView != null ? ((ViewGroup) rootView).getChildAt(0) : null;
    }

    public static int[] getViewLocation(View view, int[] location) {
        return getViewLocation(view, false, location);
    }

    public static int[] getViewLocation(View view, boolean ignoreLayout, int[] location) {
        // Makes a fresh array when the caller's buffer is null or too short, so callers must use
        // the returned array, not their argument.
        if (location == null || location.length < 2) location = new int[2];
        view.getLocationOnScreen(location);
        // Unless ignoreLayout is set, screen coordinates become coordinates within the content
        // view: screen (100, 300) with content at (0, 75) gives (100, 225). With no content view,
        // the raw screen position is kept.
        if (!ignoreLayout) {
            View contentView = getContentView(view);
            if (contentView != null) {
                contentView.getLocationOnScreen(contentLocation);
                location[0] -= contentLocation[0];  // get the X position within the content view
                location[1] -= contentLocation[1];  // get the Y position within the content view
            }
        }
        return location;
    }

    public static Rect getViewRectangle(View view, boolean trustMargins, Rect rect, int[] location) {
        return getViewRectangle(view, false, trustMargins, rect, location);
    }

    public static Rect getViewRectangle(View view, boolean ignoreLayout, boolean trustMargins, Rect rect, int[] location) {
        if (rect == null) rect = new Rect();

        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // Margins are added only when the caller asks for them and the layout params carry them;
        // otherwise the rect is the view's own bounds.
        if (trustMargins && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        }

        int[] coordinates = getViewLocation(view, ignoreLayout, location);
        // Each side moves outward by its margin: a view at (10, 20), 100x50 in size, with all
        // margins 5, gives left 5, top 15, right 115, bottom 75.
        rect.left = coordinates[0] - (marginLayoutParams == null ? 0 : marginLayoutParams.leftMargin);
        rect.top = coordinates[1] - (marginLayoutParams == null ? 0 : marginLayoutParams.topMargin);
        rect.right = coordinates[0] + view.getWidth() + (marginLayoutParams == null ? 0 : marginLayoutParams.rightMargin);
        rect.bottom = coordinates[1] + view.getHeight() + (marginLayoutParams == null ? 0 : marginLayoutParams.bottomMargin);
        return rect;
    }

    public static Rect getViewRectangle(Collection<View> views, boolean trustMargins, int[] location, Rect rect, Rect resultRect) {
        return getViewRectangle(views, false, trustMargins, location, rect, resultRect);
    }

    public static Rect getViewRectangle(Collection<View> views, boolean ignoreLayout, boolean trustMargins, int[] location, Rect rect, Rect resultRect) {
        if (resultRect == null) resultRect = new Rect();
        // Starts empty; Rect.union on an empty receiver copies its argument, so the first view's
        // rect becomes the start and later ones enlarge it. An empty collection returns (0, 0, 0,
        // 0).
        resultRect.set(0, 0, 0, 0);
        for (View view : views) {
            // The same rect and location buffers are reused for every view, so only resultRect
            // holds the answer.
            rect = getViewRectangle(view, ignoreLayout, trustMargins, rect, location);
            resultRect.union(rect);
        }
        return resultRect;
    }

    public static int getRelativeAdapterViewElementPosition(AdapterView adapterView, int adapterPosition) {
        int retVal = -1;
        if (adapterView != null) {
            // Turns an adapter position into a child index: with first visible 12, position 15 is
            // child 3. The result is -1 when the position is above the first visible one or past
            // the last child.
            int relativePosition = adapterPosition - adapterView.getFirstVisiblePosition();
            if (relativePosition >= 0 && adapterView.getChildCount() > relativePosition) {
                retVal = relativePosition;
            }
        }

        return retVal;
    }

    public static View getAdapterViewElement(AdapterView adapterView, int adapterPosition) {
        int relativePosition = getRelativeAdapterViewElementPosition(adapterView, adapterPosition);
        return relativePosition == -1 ? null : adapterView.getChildAt(relativePosition);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name; getIdentifier gives 0 when it
        // is absent, and the result is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Depth-first, pre-order search that collects v and every descendant whose ViewTagger tag
     * equals tag. Each recursive call builds its own list, which is merged into the parent's, and
     * a null v yields an empty list.
     */
    public static Collection<View> findViewsWithTag(View v, Object tag) {
        Collection<View> tweetCells = Lists.newArrayList();
        if (v == null) return tweetCells;

        Object viewTag = ViewTagger.getTag(v);
        if (viewTag != null && viewTag.equals(tag))
            tweetCells.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                tweetCells.addAll(findViewsWithTag(vg.getChildAt(i), tag));
            }
        }
        return tweetCells;
    }

    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Requires MarginLayoutParams, or the cast throws; setLayoutParams is called again so the
        // new margins take effect in the next layout.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.leftMargin = left;
        p.topMargin = top;
        p.rightMargin = right;
        p.bottomMargin = bottom;
        v.setLayoutParams(p);
    }

    public static void setImageViewBitmapTileMode(ImageView imageView, boolean repeatVertically, boolean repeatHorizontally) {
        Drawable d = imageView.getDrawable();
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            // A null tile mode turns tiling off on that axis; setTileModeXY takes the horizontal
            // mode first. Drawables other than BitmapDrawable are left as they are.
            bitmapDrawable.setTileModeXY(repeatHorizontally ? Shader.TileMode.REPEAT : null, repeatVertically ? Shader.TileMode.REPEAT : null);
        }
    }

    public static void setImageViewBitmapGravity(ImageView imageView, int gravity) {
        Drawable d = imageView.getDrawable();
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            bitmapDrawable.setGravity(gravity);
        }
    }

    public static String resourceIdToString(int resId) {
            String name = null;
            try {
                // Returns null instead of throwing for an unknown id; only the entry part of the
                // name is returned, without package or type.
                name = CommonsEnvironment.getApplicationContext().getResources().getResourceEntryName(resId);
            } catch (Throwable t) {
                //swallow
            }
            return name;
    }

    public static int stringToResourceId(String name) {
        try {
            // Looks up "id" resources in the com.path package; getIdentifier returns 0 for an
            // absent name, so -1 only signals an exception.
            return CommonsEnvironment.getApplicationContext().getResources().getIdentifier(name, "id", "com.path");
        } catch (Throwable t) {
            Ln.e(t);
        }

        return -1;
    }

    public static int stringToResourceString(String name) {
        // Returns the resource id of a "string" resource, not its text; a missing name gives 0.
        try {
            return CommonsEnvironment.getApplicationContext().getResources().getIdentifier(name, "string", "com.path");
        } catch (Throwable t) {
            Ln.e(t);
        }

        return -1;
    }


    public static String getStringByStringId(String stringId) {
        int resId = CommonsViewUtils.stringToResourceString(stringId);

        // A missing name gives 0, which passes this check; the failed lookup that follows is
        // caught and logged, and null is returned.
        if (resId > -1) {
            try {
                return CommonsEnvironment.getApplicationContext().getResources().getString(resId);
            } catch (Throwable t) {
                Ln.e(t);
            }
        }

        return null;
    }

    public static View findViewByPath(Activity hostActivity, int[] resourceIds) {
        // Each id after the first is searched inside the previous match, so "a/b" finds b under a;
        // any miss along the way returns null.
        if (resourceIds.length < 1) return null;
        View returnView = hostActivity.findViewById(resourceIds[0]);
        for (int i = 1; i < resourceIds.length; i++) {
            if (returnView == null) return null;
            returnView = returnView.findViewById(resourceIds[i]);
        }

        return returnView;
    }

    public static int[] viewPathToIntIds(String path) {
        // Pattern.split drops trailing empty strings, so "a/b/" gives two names; a name that is
        // not found maps to 0.
        String[] resourceIdStrings = VIEW_PATH_PATTERN.split(path);
        if (resourceIdStrings.length < 1) return null;
        int[] resourceIds = new int[resourceIdStrings.length];
        for (int i = 0; i < resourceIds.length; i++) {
            resourceIds[i] = CommonsViewUtils.stringToResourceId(resourceIdStrings[i]);
        }

        return resourceIds;
    }

    public static View findViewByPath(Activity hostActivity, String viewPath) {
        return findViewByPath(hostActivity, viewPathToIntIds(viewPath));
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        // API 16 renamed the removal method; older levels need the deprecated spelling.
        if (ApiVersions.aboveEq(ApiVersions.JELLY_BEAN)) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }


    public static Bitmap createBitmapFromView(View view) {
        try {
            // Draws into an ARGB_8888 bitmap of the view's current size; createBitmap rejects a
            // zero width or height, so this needs a laid-out view. Any failure, out of memory
            // included, is logged and null is returned.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            view.draw(canvas);
            return returnedBitmap;
        } catch (Throwable t) {
            Ln.d(t, "Unable to draw bitmap from view");
        }

        return null;
    }

    public static void setAdditionalPadding(View view, int padLeft, int padTop, int padRight, int padBottom) {
        Drawable bgDrawable = view.getBackground();
        // Keeps the background's own padding, such as a nine-patch's content inset, and adds the
        // extra on top: background left padding 8 plus padLeft 4 gives 12.
        if (bgDrawable != null) {
            bgDrawable.getPadding(backgroundPaddingRect);
            view.setPadding(
                    backgroundPaddingRect.left + padLeft,
                    backgroundPaddingRect.top + padTop,
                    backgroundPaddingRect.right + padRight,
                    backgroundPaddingRect.bottom + padBottom);
        } else {
            view.setPadding(padLeft, padTop, padRight, padBottom);
        }
    }

    public static int getScreenOrientation() {
        // Compares the default display's width and height, not the configuration; equal sides
        // report ORIENTATION_SQUARE.
        Display display = ((WindowManager) CommonsEnvironment.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE :
                display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT :
                        Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Applies a one-pixel text shadow offset in the given direction flags,
     * doubled on high-resolution screens.
     */
    public static void setTextShadow(TextView view, float radius, int direction, int color) {
        // Within each pair, LEFT wins over RIGHT and UP over DOWN when both are set; LEFT | DOWN
        // (0x9) gives dx -1 and dy 1.
        float dx = 0, dy = 0;
        if ((direction & CommonsViewUtils$ShadowDirection.LEFT) != 0) {
            dx = -1;
        } else if ((direction & CommonsViewUtils$ShadowDirection.RIGHT) != 0) {
            dx = 1;
        }
        if ((direction & CommonsViewUtils$ShadowDirection.UP) != 0) {
            dy = -1;
        } else if ((direction & CommonsViewUtils$ShadowDirection.DOWN) != 0) {
            dy = 1;
        }
        float scalar = SHADOW_LO_RES_SCALAR;
        // On a high-res screen a RIGHT shadow is offset 2 px, otherwise 1 px.
        if (supportsHighRes(view.getContext().getApplicationContext())) {
            scalar = SHADOW_HI_RES_SCALAR;
        }
        view.setShadowLayer(radius, dx * scalar, dy * scalar, color);
    }

    /**
     * Returns a golden-ratio eased point along a line
     */
    public static double ease(int linePosition, float lineLength) {
        // Positions at or past 1.618 times the length clamp to the length; otherwise the ratio is
        // eased and scaled back. For length 100, position 50 gives about 46.0.
        if (linePosition >= lineLength * 1.618) return lineLength;
        return lineLength * ease((float) linePosition / lineLength);
    }

    private static double smoothstep(double x) {
        // Quintic smoothstep 6x^5 - 15x^4 + 10x^3 in Horner form; it gives 0 at x = 0, 0.5 at 0.5
        // and 1 at 1.
        return x * x * x * ((6d * x - 15d) * x + 10d);
    }

    private static double ease(float ratio) {
        // Subtracts an eased amount so the output lags the input. Ratio 0.5 gives about 0.46, and
        // ratio 1.618 gives about 0.999, which meets the clamp in the public ease.
        return ratio - smoothstep(ratio / 2.868794);
    }
}
