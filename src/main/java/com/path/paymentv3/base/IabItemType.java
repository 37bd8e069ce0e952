package com.path.paymentv3.base;

/**
 * Kind of billing item; the name is the item type the billing service takes.
 */
public enum IabItemType {
    inapp,
    subs
}
