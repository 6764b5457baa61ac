package com.github.barteksc.pdfviewer.f;

import android.content.Context;

import com.github.barteksc.pdfviewer.g.e;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.a_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Backed by the stream given at construction; that same stream is used on every call to a.
 */
public class b implements a {

    private InputStream a;

    public b(InputStream stream) {
        this.a = stream;
    }

    @Override
    public a_2 a(Context context, PdfiumCore pdfiumCore, String password) throws IOException {
        // The stream passes through e.a before pdfiumCore.a, and the password goes on unchanged.
        return pdfiumCore.a(e.a(a), password);
    }
}
