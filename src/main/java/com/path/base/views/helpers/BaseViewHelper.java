package com.path.base.views.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Small static helpers for filling views.
 */
public class BaseViewHelper {
    protected BaseViewHelper() {
    }

    /**
     * Shows the text; a null text shows as empty.
     */
    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        if (StringUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Html text with tappable links; hidden when empty.
     */
    public static void setHtmlText(TextView textView, CharSequence html) {
        setTextOrHide(textView, html);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the line breaks of plain text once it is read as html.
     */
    public static String prepareHtml(String text) {
        return text.replace("\r\n", "\n").replace("\n", "<br/>");
    }

    public static void setContent(RemoteViews views, int viewId, Bitmap bitmap) {
        views.setImageViewBitmap(viewId, bitmap);
    }

    public static void setContent(RemoteViews views, int viewId, CharSequence text) {
        views.setTextViewText(viewId, text);
    }

    /**
     * The badge for a critics' rating: certified fresh, fresh or rotten; null for anything else.
     */
    public static Drawable getRatingDrawable(String criticsRating) {
        Resources res = App.getContext().getResources();
        if ("Certified Fresh".equalsIgnoreCase(criticsRating)) {
            return res.getDrawable(R.drawable.movies_rating_certified);
        } else if ("Fresh".equalsIgnoreCase(criticsRating)) {
            return res.getDrawable(R.drawable.movies_rating_tomato);
        } else if ("Rotten".equalsIgnoreCase(criticsRating)) {
            return res.getDrawable(R.drawable.movies_rating_rotten);
        }
        return null;
    }

    /**
     * Premium users get the badge after their name; inMenu picks the badge drawn for menus.
     */
    public static void setPremiumStyle(TextView textView, boolean premium, boolean inMenu) {
        Drawable badge = null;
        if (premium) {
            badge = textView.getResources().getDrawable(inMenu ? R.drawable.premium_badge_menu : R.drawable.premium_badge);
            textView.setCompoundDrawablePadding(textView.getResources().getDimensionPixelSize(R.dimen.premium_badge_padding_from_text));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, badge, null);
    }
}
