/*
 * Wraps a single Intent: each with-method changes it and returns the builder so calls chain, and
 * build() hands out that same Intent. The static helpers make ready SENDTO intents for email and
 * SMS apps.
 */
package com.path.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Fluent builder for intents.
 */
public class IntentBuilder {
    /**
     * Returned by build() itself, not a copy, so with-calls after build() change an intent already
     * handed out.
     */
    private final Intent intent;

    public IntentBuilder() {
        intent = new Intent();
    }

    public IntentBuilder(Context context, Class<?> cls) {
        intent = new Intent(context, cls);
    }

    /**
     * Puts a value of any type an intent extra can hold; a null value puts nothing.
     */
    public IntentBuilder withExtra(String key, Object value) {
        if (value == null) {
            return this;
        }
        // Order matters where types overlap. Bundle is Parcelable, so it is tested first, and
        // String comes before CharSequence. A value that is both Parcelable and Serializable is
        // put as Parcelable.
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Any other type fails here, at build time, rather than when the intent is sent.
            throw new IllegalArgumentException("can't put a " + value.getClass().getName() + " in an intent");
        }
        return this;
    }

    /**
     * Puts the value under its simple class name, where BaseActivityHelper.getSerializable looks.
     */
    public IntentBuilder withExtra(Serializable value) {
        // Two values of the same class overwrite each other; value must not be null, since its
        // class is read.
        return withExtra(value.getClass().getSimpleName(), value);
    }

    public IntentBuilder withAction(String action) {
        intent.setAction(action);
        return this;
    }

    public IntentBuilder withCategory(String category) {
        intent.addCategory(category);
        return this;
    }

    public IntentBuilder withData(Uri data) {
        intent.setData(data);
        return this;
    }

    public IntentBuilder withFlags(int flags) {
        // Replaces all flags set before rather than adding to them.
        intent.setFlags(flags);
        return this;
    }

    public Intent build() {
        return intent;
    }

    public static Intent createEmailIntent(String to, String subject, String body) {
        // A null address gives an empty mailto uri, leaving the recipient to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to == null ? "" : to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static Intent createSmsIntent(String recipients, String message) {
        // The whole recipients string is percent-encoded, separators included; the message goes in
        // the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(recipients)));
        intent.putExtra("sms_body", message);
        return intent;
    }
}
