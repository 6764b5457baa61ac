package com.github.barteksc.pdfviewer.f;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.PdfDocument;

import java.io.IOException;

/**
 * Implementations turn their own input into a PdfDocument through the given PdfiumCore, and the
 * password is handed to them; read problems come out as IOException.
 */
public interface a {

    PdfDocument a(Context context, PdfiumCore core, String password) throws IOException;
}
