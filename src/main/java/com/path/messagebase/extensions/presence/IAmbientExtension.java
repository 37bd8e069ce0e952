package com.path.messagebase.extensions.presence;

import android.os.Parcelable;

/**
 * A parsed path:ambient presence extension.
 */
public interface IAmbientExtension extends Parcelable {
}
