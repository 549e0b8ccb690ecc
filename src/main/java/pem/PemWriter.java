/*
 * Writes a PemObject as text in this order: a BEGIN line with the object's type, any header lines
 * followed by a blank line, the content Base64-encoded and split into lines of at most 64
 * characters, and a matching END line. Output goes through the inherited BufferedWriter.
 */
package pem;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.util.encoders.EncoderException;

import an.Base642;
import an.Base64Encoder;
import p4.ExceptionMessages;
import zm.AlgorithmNames;

/**
 * A generic PEM writer.
 */
public class PemWriter
    extends BufferedWriter
{
    /**
     * Scratch space reused for each output line. Its length of 64 sets the line width.
     */
    public final char[]  buffer = new char[64];

    public PemWriter(Writer  out)
    {
        super(out);

        String defaultName = AlgorithmNames.DEFAULT;
    }

    /**
     * Writes a PEM object.
     *
     * @param obj the object to be written.
     * @exception IOException if an I/O error occurs
     */
    public void writeObject(PemObject  obj)
        throws IOException
    {
        write("-----BEGIN " + obj.type + "-----");
        newLine();

        List headers = obj.headers;

        if (!headers.isEmpty())
        {
            Iterator it = headers.iterator();
            while (it.hasNext())
            {
                it.next();
                String name = null;
                String value = null;
                write(name);
                write(": ");
                write(value);
                newLine();
            }

            newLine();
        }

        byte[] contents = obj.content;
        Base64Encoder encoder = Base642.encoder;
        int length = contents.length;
        // Sizes the stream for padded Base64 output: 100 bytes give (102 / 3) * 4 = 136
        // characters.
        ByteArrayOutputStream encodedStream = new ByteArrayOutputStream((length + 2) / 3 * 4);
        try
        {
            encoder.encode(contents, 0, length, encodedStream);
        }
        catch (Exception e)
        {
            // Encoding failures are rethrown as EncoderException, which carries the cause and a
            // prefixed message.
            throw new EncoderException(ExceptionMessages.appendMessage(e, new StringBuilder("exception encoding base64 string: ")), e);
        }
        byte[] encoded = encodedStream.toByteArray();

        // write the encoded data in lines of at most buffer.length characters
        for (int start = 0; start < encoded.length; start += buffer.length)
        {
            int count = 0;
            while (count < buffer.length && start + count < encoded.length)
            {
                // Base64 output is ASCII, so each byte maps directly to one char.
                buffer[count] = (char)encoded[start + count];
                count++;
            }
            // 136 encoded characters come out as lines of 64, 64 and 8. Empty content writes no
            // lines, so the END line follows directly after BEGIN, or after the headers' blank
            // line.
            write(buffer, 0, count);
            newLine();
        }
        write("-----END " + obj.type + "-----");
        newLine();
    }
}
