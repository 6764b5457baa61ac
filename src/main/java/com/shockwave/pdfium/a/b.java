/*
 * Floating-point counterpart of the integer size: a() is the width, b() the height, equality
 * compares both with ==, and toString joins them with an x, such as 1.0x2.0.
 */
package com.shockwave.pdfium.a;

public class b {
    private final float width;
    private final float height;

    public b(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float a() {
        return width;
    }

    public float b() {
        return height;
    }

    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return o instanceof b && this.width == ((b) o).width && this.height == ((b) o).height;
    }

    /**
     * Combines the raw bit patterns; for 1.0x2.0 that is 0x3F800000 XOR 0x40000000, giving
     * 0x7F800000.
     */
    @Override public int hashCode() {
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override public String toString() {
        return width + "x" + height;
    }
}
