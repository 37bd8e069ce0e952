/*
 * Three purchase transaction kinds: history, restore and purchase.
 */
package com.path.server.path.model2;

public enum Purchase$TransactionType {

    history,

    restore,


    purchase
}
