/*
 * Turns a char sequence into a spannable copy whose web addresses are clickable. linkify copies
 * the text, strips every URLSpan the copy already carried, then asks the Twitter text Extractor
 * for URL entities in the plain string. It attaches one URLSpan per entity, pointing at the
 * normalized address. The extractor is created on the first non-empty call and reused afterwards.
 */
package com.path.base.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.path.common.util.view.SpannableCache;
import com.twitter.Extractor;
import com.twitter.Extractor.Entity;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BasePathLinkify {
    protected Extractor extractor;

    @Inject
    public BasePathLinkify() { }

    public final CharSequence linkify(CharSequence sourceText) {
        // Null or empty input yields an empty String rather than a Spannable, and the extractor is
        // not created.
        if (sourceText == null || sourceText.length() == 0) {
            return "";
        }

        if (extractor == null) {
            extractor = new Extractor();
        }

        Spannable text = new SpannableStringBuilder(sourceText);

        // Removal must come before adding, or links carried over from the source would stay beside
        // the freshly extracted ones.
        removeUrlSpans(text);
        addUrlSpans(text, sourceText.toString());

        return text;
    }

    protected void removeUrlSpans(Spannable text) {
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);

        if (urlSpans != null) {
            for (URLSpan url : urlSpans) {
                text.removeSpan(url);
            }
        }
    }

    protected void addUrlSpans(Spannable text, String plainText) {
        List<Extractor.Entity> entities = extractor.extractURLsWithIndices(plainText);

        for (Extractor.Entity entity : entities) {
            URLSpan url = new URLSpan(SpannableCache.normalizeUrl(entity.getValue()));
            text.setSpan(url, entity.getStart(), entity.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
