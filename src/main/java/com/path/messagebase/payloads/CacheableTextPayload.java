package com.path.messagebase.payloads;

/**
 * A payload shown as text whose formatted form is kept once it has been built.
 */
public interface CacheableTextPayload {
    String getText();

    CharSequence getFormattedText();

    void setFormattedText(CharSequence formattedText);
}
