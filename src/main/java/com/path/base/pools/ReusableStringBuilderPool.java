/*
 * Singleton pool of ReusableStringBuilder objects, each starting with room for 50 characters.
 */
package com.path.base.pools;

import com.path.base.App;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReusableStringBuilderPool extends BaseObjectPool<ReusableStringBuilderPool$ReusableStringBuilder> {
    @Override
    protected ReusableStringBuilderPool$ReusableStringBuilder createItem(BaseObjectPool<ReusableStringBuilderPool$ReusableStringBuilder> owner) {
        return createBuilder(owner);
    }

    private static ReusableStringBuilderPool instance;

    public static synchronized ReusableStringBuilderPool getInstance() {
        // Fetched lazily from App.getInstance and cached; the method is synchronized, so
        // concurrent first calls cannot both assign the field.
        if(instance == null) {
            instance = App.getInstance(ReusableStringBuilderPool.class);
        }

        return instance;
    }

    @Inject
    public ReusableStringBuilderPool() {
        // Pool sizes passed straight to BaseObjectPool.
        super(10, 20);
    }

    protected ReusableStringBuilderPool$ReusableStringBuilder createBuilder(BaseObjectPool<ReusableStringBuilderPool$ReusableStringBuilder> owner) {
        // The pool is both owner and parent of each builder; the owner argument is unused.
        return new ReusableStringBuilderPool$ReusableStringBuilder(this, this, 50);
    }
}
