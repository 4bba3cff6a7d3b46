/*
 * Reads a whole character stream into a String by copying it through a char buffer into a
 * StringWriter. readStream uses the platform default charset and the default buffer;
 * readStreamWithCharset lets the caller pick both.
 */
package com.pelvodex;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {
    public static void copy(Reader input, Writer output, int bufferSize) throws IOException {
        // -1 selects a 4096-char buffer; any other value is used as the buffer length.
        if (bufferSize == -1) {
            bufferSize = 4096;
        }

        char[] buffer = new char[bufferSize];

        int n;
        // read returns -1 at end of input, which ends the loop; the reader is not closed here.
        while ((n = input.read(buffer)) >= 0) {
            output.write(buffer, 0, n);
        }

    }

    public static String readStream(InputStream input) throws IOException {
        return readStreamWithCharset(input, null, -1);
    }

    public static String readStreamWithCharset(InputStream input, String charset, int bufferSize) throws IOException {
        InputStreamReader inputR;
        if (charset == null) {
            inputR = new InputStreamReader(input);
        } else {
            inputR = new InputStreamReader(input, charset);
        }

        return readReader(inputR, bufferSize);
    }

    public static String readReader(Reader inputR, int bufferSize) throws IOException {
        StringWriter outputW = new StringWriter();
        copy(inputR, outputW, bufferSize);
        return outputW.toString();
    }
}
