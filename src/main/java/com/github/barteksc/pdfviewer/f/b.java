/*
 * Supplies a document from an InputStream: a(...) runs the held stream through Util.toByteArray
 * and passes the result, with the password unchanged, to PdfiumCore.newDocument, letting any
 * IOException reach the caller.
 */
package com.github.barteksc.pdfviewer.f;

import android.content.Context;

import com.github.barteksc.pdfviewer.util.Util;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.PdfDocument;

import java.io.IOException;
import java.io.InputStream;

public class b implements a {

    private InputStream stream;

    public b(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public PdfDocument a(Context context, PdfiumCore pdfiumCore, String password) throws IOException {
        // The stream passes through Util.toByteArray before pdfiumCore.newDocument, and the password
        // goes on unchanged.
        return pdfiumCore.newDocument(Util.toByteArray(stream), password);
    }
}
