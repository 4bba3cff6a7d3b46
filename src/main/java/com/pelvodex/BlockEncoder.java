/*
 * Encodes bytes as lines made of fixed-size atoms. Subclasses supply the atom size, the line size
 * and the encoding of one atom. encodeStream drives the whole process: it binds printStream
 * through setOutputStream, then reads one line's worth of input at a time with readBlock. For each
 * block it calls the prefix hook, the atom hook and the line-end hook, and it calls encodeEnd once
 * at the finish. encodeToString wraps this for an in-memory byte array.
 */
package com.pelvodex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockEncoder {
	 /* number of bytes per atom */
    public abstract int getBytesPerAtom();

    /* number of bytes encoded per line */
    public abstract int getBytesPerLine();

    /* stream to write bytes out */
    public PrintStream printStream;


    /**
     * This is the only place printStream is assigned. encodeLineEnd writes through printStream, so
     * this must run before any hook, which encodeStream does.
     */
    public void setOutputStream(OutputStream outputStream) {
        printStream = new PrintStream(outputStream);
    }

    public void encodeEnd(OutputStream outputStream) {
    }
    
    public void encodeLinePrefix(OutputStream outputStream,
			int length) {
	}
    
    public void encodeLineEnd(OutputStream outputStream) {
        printStream.println();
    }

    public abstract void encodeAtom(OutputStream outputStream,
            byte[] data, int offset, int len) throws IOException;

    /**
     * Reads one byte at a time until the block is full or the stream ends, and returns the count.
     * A result of 0 means the stream was already exhausted, and a count below the block length
     * marks the last block.
     */
    public int readBlock(InputStream inputStream, byte[] dataBlock) throws IOException {
        int i;

        for (i = 0; i < dataBlock.length; i++) {
            int j = inputStream.read();
            if (j == -1)
                return i;
            dataBlock[i] = (byte) j;
        }
        return dataBlock.length;
    }

    public void encodeStream(InputStream inputStream,
    		OutputStream outputStream) throws IOException {
    	byte dataBlock[] = new byte[getBytesPerLine()];
        setOutputStream(outputStream);
        
        // Example with 6 bytes per line, 3 per atom and 8 input bytes: the first block of 6 gives
        // atoms at 0 and 3, then a line end. The second block of 2 gives one short atom of length
        // 2, and since 2 < 6 the loop stops with no line end. A full final block instead gets a
        // line end, and the next read returns 0.
        while (true) {
            int i = this.readBlock(inputStream, dataBlock);
            if (i == 0)
                break;
            
            this.encodeLinePrefix(outputStream, i);
            for (int j = 0; j < i; j += getBytesPerAtom())
                if (j + getBytesPerAtom() <= i)
                    encodeAtom(outputStream, dataBlock, j, getBytesPerAtom());
                else
                    encodeAtom(outputStream, dataBlock, j, i - j);
            
            if (i < getBytesPerLine())
                break;
            encodeLineEnd(outputStream);
        }
        
        encodeEnd(outputStream);
    }

    public String encodeToString(byte data[]) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        try {
            encodeStream(inputStream, outputStream);
            // ISO 8859-1 maps each output byte to exactly one char.
            return outputStream.toString("8859_1");
        } catch (Exception exception) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
    
}
