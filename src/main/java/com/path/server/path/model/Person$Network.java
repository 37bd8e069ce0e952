/*
 * Networks a person record can come from; Contact defaults to address.
 */
package com.path.server.path.model;

public enum Person$Network {
    path,
    facebook,
    twitter,
    address,
    google,
    unknown
}
