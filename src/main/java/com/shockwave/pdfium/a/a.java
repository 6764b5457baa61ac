/*
 * Immutable whole-number size: a() gives the width and b() the height, equality compares both
 * values, and toString yields width, an x, then height, such as 640x480.
 */
package com.shockwave.pdfium.a;

public class a {
    private final int width;
    private final int height;

    public a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return o instanceof a && this.width == ((a) o).width && this.height == ((a) o).height;
    }

    /**
     * For 3x5 the width rotated by half an int's bits is 196608, and XOR with the height 5 gives
     * 196613.
     */
    @Override public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return this.height ^ ((this.width << (Integer.SIZE / 2)) | (this.width >>> (Integer.SIZE / 2)));
    }

    @Override public String toString() {
        return this.width + "x" + this.height;
    }
}
