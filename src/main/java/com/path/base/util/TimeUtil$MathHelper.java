/*
 * Keeps the remainder in 0 to divisor - 1 for a positive divisor: positiveModulo(7, -1) is 6.
 */
package com.path.base.util;

class TimeUtil$MathHelper {
  static int positiveModulo(int divisor, int input) {
      return ((input % divisor) + divisor) % divisor;
  }
}
