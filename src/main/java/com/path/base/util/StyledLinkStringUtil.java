package com.path.base.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.path.common.util.view.PathHtml;

import java.lang.ref.WeakReference;

/**
 * Turns text with links written as {@code <a href="ID">words</a>} into styled text whose links
 * tell a listener the ID of the link that was clicked.
 */
public class StyledLinkStringUtil {

    /**
     * @param linkColor the links' colour; null keeps the default link colour
     */
    public static SpannableStringBuilder buildLinkedText(String html, Integer linkColor, WeakReference<StyledLinkStringUtil$LinkedTextClickListener> listenerRef) {
        SpannableStringBuilder text = new SpannableStringBuilder(PathHtml.fromHtml(html));
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new StyledLinkStringUtil$1(listenerRef, link.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (linkColor != null) {
                text.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
