package com.path.paymentv3.base;

/**
 * The store that issued a receipt; its name is what the server reads.
 */
public enum PathReceipt$Type {
    google
}
