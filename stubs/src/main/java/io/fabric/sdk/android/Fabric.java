// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which can't be had here. It only holds the kits.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Fabric {
    public static class Builder {
        private final List<Kit> kits = new ArrayList<Kit>();
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }

    private static volatile Fabric singleton;
    private final List<Kit> kits;
    private final boolean debuggable;

    private Fabric(List<Kit> kits, boolean debuggable) {
        this.kits = Collections.unmodifiableList(new ArrayList<Kit>(kits));
        this.debuggable = debuggable;
    }

    /**
     * Keeps only the first Fabric passed, as Fabric does, but starts none of its kits, which the
     * real SDK does.
     */
    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public Collection<Kit> getKits() {
        return kits;
    }

    public boolean isDebuggable() {
        return debuggable;
    }
}
