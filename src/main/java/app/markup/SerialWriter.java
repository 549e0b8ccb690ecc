/*
 * Wraps either a Reader, used as a CharSource, or a byte stream that writeInt and writeBytes fill
 * with big-endian, length-prefixed data. Each method casts stream, so the constructor used decides
 * which methods work.
 */
package app.markup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;

public final class SerialWriter implements CharSource {

    public final Object stream;

    @Override public final int read(char[] cBuf, int off, int len) throws IOException {
        int n = ((Reader) this.stream).read(cBuf, off, len);
        // A zero-length read with room in the buffer and a nonzero request is reported as end of
        // input (-1).
        return n== 0 && off < cBuf.length && len > 0 ? -1 : n;
    }

    @Override public final void close() throws IOException { ((Reader) this.stream).close(); }

    public SerialWriter(Object stream) { this.stream = stream; }

    public SerialWriter() { this.stream = new ByteArrayOutputStream(); }
    /**
     * Writes four bytes, most significant first: 258 becomes 0, 0, 1, 2.
     */
    public void writeInt(int v) {
        ByteArrayOutputStream var = (ByteArrayOutputStream) this.stream;
        var.write(v >>> 24 & 255);
        var.write(v >>> 16 & 255);
        var.write(v >>> 8 & 255);
        var.write(v & 255);
    }

    public void writeBigInteger(BigInteger bigInteger) { this.writeBytes(bigInteger.toByteArray()); }
    public void writeBytes(byte[] byteArray) {

        this.writeInt(byteArray.length);
        try{((ByteArrayOutputStream) this.stream).write(byteArray);} catch (IOException error) {throw new IllegalStateException(error.getMessage(), error);}

    }

}
