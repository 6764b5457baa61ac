package com.shockwave.pdfium.a;

/**
 * Immutable int pair compared by value, so equal pairs behave as the same key in hash maps.
 */
public class a {
    private final int a;
    private final int b;

    public a(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }

    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return o instanceof a && this.a == ((a) o).a && this.b == ((a) o).b;
    }

    @Override public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return this.b ^ ((this.a << (Integer.SIZE / 2)) | (this.a >>> (Integer.SIZE / 2)));
    }

    @Override public String toString() {
        return this.a + "x" + this.b;
    }
}
