/*
 * Immutable chain node that holds one class key and its int value and links to the next node in
 * the same slot.
 */
package com.path.di.library.util;

final class ClassToIntMap$Bucket {
    final Class key;
    final ClassToIntMap$Bucket next;
    final int value;

    ClassToIntMap$Bucket(Class key, int value, ClassToIntMap$Bucket next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }
}
