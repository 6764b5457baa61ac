package com.shockwave.pdfium.a;

/**
 * Immutable float pair compared with ==, so an instance holding NaN equals only itself, through
 * the identity check.
 */
public class b {
    private final float a;
    private final float b;

    public b(float a, float b) {
        this.a = a;
        this.b = b;
    }

    public float a() {
        return a;
    }

    public float b() {
        return b;
    }

    @Override public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return o instanceof b && this.a == ((b) o).a && this.b == ((b) o).b;
    }

    @Override public int hashCode() {
        // Swapped values hash alike, so 1x2 and 2x1 collide, though equals tells them apart.
        return Float.floatToIntBits(a) ^ Float.floatToIntBits(b);
    }

    @Override public String toString() {
        return a + "x" + b;
    }
}
