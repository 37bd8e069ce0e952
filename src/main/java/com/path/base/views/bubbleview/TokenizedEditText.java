/*
 * Edit text that keeps an ordered map of tokens and shows each one as an image span over its id
 * text, followed by a space, ahead of the typed text. After every add or remove, rebuild
 * regenerates the whole text from the map and keeps the search text. Removals are not applied
 * here: a deleted span or a tapped bubble is reported to the callback, and the map changes only
 * through removeToken. Entered text also goes to the callback, which may add a token.
 */
package com.path.base.views.bubbleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An edit text that shows its tokens (people, addresses) as bubbles in front of the typed text.
 * Removing a bubble, by tapping it or deleting it, is reported through the callback; the callback
 * then calls removeToken. The text after the last bubble is the search text.
 */
public class TokenizedEditText extends EditText {
    /**
     * Maps each token value to the id text shown in its bubble; insertion order is bubble order.
     */
    private final Map<Object, String> tokens = new LinkedHashMap<Object, String>();
    private IBubbleEditText.EditTextCallback editTextCallback;
    /**
     * True while rebuild replaces the text, so the watcher does not read the half-built text as
     * deleted bubbles.
     */
    private boolean rebuilding;

    public TokenizedEditText(Context context) {
        super(context);
        init();
    }

    public TokenizedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenizedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (rebuilding || editTextCallback == null) {
                    return;
                }
                // A bubble whose span was deleted by the user counts as removed.
                List<Object> present = new ArrayList<Object>();
                for (TokenSpan span : s.getSpans(0, s.length(), TokenSpan.class)) {
                    present.add(span.value);
                }
                // Iterates over a copy, since the callback may call removeToken and change the map
                // during the loop.
                for (Object value : new ArrayList<Object>(tokens.keySet())) {
                    if (!present.contains(value)) {
                        editTextCallback.onTokenRemoved(value);
                    }
                }
            }
        });
    }

    public void setEditTextCallback(IBubbleEditText.EditTextCallback editTextCallback) {
        this.editTextCallback = editTextCallback;
    }

    public void addToken(Object value, String id) {
        // A value already present is ignored, so no bubble appears twice.
        if (!tokens.containsKey(value)) {
            tokens.put(value, id);
            rebuild();
        }
    }

    public void removeToken(Object value) {
        if (tokens.remove(value) != null) {
            rebuild();
        }
    }

    /**
     * The text typed after the last bubble, trimmed.
     */
    public String getSearchText() {
        Editable text = getText();
        int start = 0;
        // Starts after the furthest bubble end; without bubbles the whole text counts. For "Ann
        // Bob hi" with bubbles ending at 3 and 7, the result is "hi".
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return text.subSequence(start, text.length()).toString().trim();
    }

    /**
     * Overridable; the returned view is only rendered to a bitmap and never attached.
     */
    public TextView createTokenView(Object value, String id) {
        PeopleBubbleView view = new PeopleBubbleView(getContext(), null);
        view.setText(id);
        view.setTextColor(getTextColors());
        return view;
    }

    @Override
    public void onEditorAction(int actionCode) {
        String text = getSearchText();
        if (editTextCallback != null && text.length() > 0) {
            int count = tokens.size();
            editTextCallback.onTextEntered(text);
            // A larger map means the callback added a token, and rebuild then appended the trimmed
            // search text again, so the text's last text.length() characters are exactly that
            // text.
            if (tokens.size() > count) {
                // the entered text is now a bubble: it leaves the search text
                getText().delete(getText().length() - text.length(), getText().length());
            }
        } else {
            // Empty search text or no callback falls back to the normal editor action.
            super.onEditorAction(actionCode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getOffsetForPosition needs a layout, which exists only once the view has been laid out.
        if (event.getAction() == MotionEvent.ACTION_UP && editTextCallback != null && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            TokenSpan[] spans = getText().getSpans(offset, offset, TokenSpan.class);
            // getSpans also returns a bubble that ends exactly at the offset; this check keeps a
            // tap just after a bubble from removing it.
            if (spans.length > 0 && offset < getText().getSpanEnd(spans[0])) {
                editTextCallback.onTokenRemoved(spans[0].value);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void rebuild() {
        String typed = getSearchText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Map.Entry<Object, String> token : tokens.entrySet()) {
            int start = builder.length();
            builder.append(token.getValue());
            TextView view = createTokenView(token.getKey(), token.getValue());
            // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the bubble.
            builder.setSpan(new TokenSpan(getContext(), render(view), token.getKey()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        builder.append(typed);
        rebuilding = true;
        setText(builder);
        setSelection(builder.length());
        rebuilding = false;
    }

    private static Bitmap render(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each bitmap side is at least 1 because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static class TokenSpan extends ImageSpan {
        final Object value;

        TokenSpan(Context context, Bitmap bitmap, Object value) {
            super(new BitmapDrawable(context.getResources(), bitmap) {
                {
                    // ImageSpan draws the drawable within its bounds, so they are set to the
                    // bitmap's size when the span is made.
                    setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
                }
            });
            this.value = value;
        }
    }
}
