/*
 * Checks that the linked text built from HTML anchors carries one clickable span per anchor and
 * that clicking a span hands the anchor's href to the listener as the link id. The listener
 * reaches the builder only through a weak reference, so the test keeps its own strong reference
 * for the whole run.
 */
package com.path.base.util;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The sign-up splash's privacy text: each link tells the screen the id of the page to open.
 */
@RunWith(RobolectricTestRunner.class)
public class StyledLinkStringUtilTest {

    @Test
    public void linksReportTheirIds() {
        final List<String> clicked = new ArrayList<String>();
        StyledLinkStringUtil$LinkedTextClickListener listener = new StyledLinkStringUtil$LinkedTextClickListener() {
            @Override
            public void onLinkedTextClicked(String linkId, View view) {
                clicked.add(linkId);
            }
        };
        // The two href values, TOS and PP, are the ids the spans are expected to report; the
        // anchor tags themselves must not remain in the text.
        SpannableStringBuilder text = StyledLinkStringUtil.buildLinkedText(
                "By joining you agree to the <a href=\"TOS\">Terms</a> and <a href=\"PP\">Privacy Policy</a>.",
                null, new WeakReference<StyledLinkStringUtil$LinkedTextClickListener>(listener));

        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first span covers only the anchor's visible text, so "Terms" here shows the markup
        // was stripped around it.
        assertEquals("Terms", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        View view = new View(RuntimeEnvironment.getApplication());
        // The local listener variable keeps the weakly referenced listener reachable, so these
        // clicks still reach it.
        links[0].onClick(view);
        links[1].onClick(view);
        assertEquals("[TOS, PP]", clicked.toString());
    }
}
