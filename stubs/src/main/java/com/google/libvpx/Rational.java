package com.google.libvpx;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. A fraction num/den, as the bindings' time bases are. */
public class Rational {
    private final long num;
    private final long den;

    public Rational(long num, long den) {
        this.num = num;
        this.den = den;
    }

    public Rational multiply(Rational other) {
        return new Rational(num * other.num, den * other.den);
    }

    public Rational reciprocal() {
        return new Rational(den, num);
    }

    public long getNumerator() {
        return num;
    }

    public long getDenominator() {
        return den;
    }
}
