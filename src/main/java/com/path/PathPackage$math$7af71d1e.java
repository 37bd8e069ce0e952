/*
 * Integer modulo whose result takes the divisor's sign: mod(-3, 5) is 2.
 */
package com.path;

public final class PathPackage$math$7af71d1e {
    public static final int mod(int x, int y) {
        return ((x % y) + y) % y;
    }
}
