/*
 * Marks whether a Facebook permission is a read permission or a publish (write) permission.
 */
package com.path.facebook;

enum FacebookHandler$FbPermission$Type {
    READ,
    WRITE;

    private FacebookHandler$FbPermission$Type() {
    }
}
