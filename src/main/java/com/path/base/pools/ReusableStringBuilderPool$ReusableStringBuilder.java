/*
 * Pooled wrapper around a StringBuilder. Callers append text, read it, then release the wrapper so
 * the pool can hand the same builder out again.
 */
package com.path.base.pools;

public class ReusableStringBuilderPool$ReusableStringBuilder extends BaseObjectPool$Poolable {
    final ReusableStringBuilderPool pool;
    protected StringBuilder builder;
    
    protected ReusableStringBuilderPool$ReusableStringBuilder(final ReusableStringBuilderPool owner, final BaseObjectPool parent, final int capacity) {
        super(owner, parent);
        this.pool = owner;
        // This sets the initial capacity only; the builder grows past it as needed, and cleanup
        // keeps the grown buffer.
        this.builder = new StringBuilder(capacity);
    }
    
    public ReusableStringBuilderPool$ReusableStringBuilder append(final String value) {
        this.builder.append(value);
        return this;
    }
    
    public ReusableStringBuilderPool$ReusableStringBuilder append(final char c) {
        this.builder.append(c);
        return this;
    }
    
    public ReusableStringBuilderPool$ReusableStringBuilder append(final long value) {
        this.builder.append(value);
        return this;
    }
    
    @Override
    public String toString() {
        return this.builder.toString();
    }
    
    public String toStringAndRelease() {
        // The text is copied out before release, since after release the builder can be reset and
        // reused by another caller.
        final String string = this.toString();
        super.release();
        return string;
    }
    
    @Override
    public void release() {
        super.release();
    }
    
    public void setLength(final int length) {
        this.builder.setLength(length);
    }
    
    public int length() {
        return this.builder.length();
    }
    
    @Override
    protected void cleanup() {
        // Setting the length to zero empties the text but keeps the capacity for the next user.
        this.builder.setLength(0);
    }
}
