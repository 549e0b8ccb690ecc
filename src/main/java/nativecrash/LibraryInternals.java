/*
 * Holds a continuation hook, two coroutine helpers and carry-less arithmetic on 193-bit
 * binary-field elements kept in four longs. For the field, multiply splits both operands with
 * splitLimbs into 49-bit limbs, multiplies limb pairs with multiplyWindow and builds an eight-word
 * product, which reduce folds back to four words. multiplyAndReduce and squareTimes chain these
 * steps, and every array must already hold the words its method indexes.
 */
package nativecrash;

import android.content.Context;
import android.content.res.Configuration;

import be.z_2;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import ff.x_2;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import kotlin.KotlinNullPointerException;

import o9.o_2;
import o9.p_2;
import o9.v_2;

import org.eu.thedoc.fonts.utils.FontPrefs;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import qe.b0_2;
import qe.m_2;

import app.markdown.editor.EditorTextUtils;

/**
 * Split out of CryptoAndDiffUtils, where R8 had merged them: a Play services Tasks continuation,
 * kotlinx-coroutines future/context helpers and BouncyCastle GF(2^m) arithmetic (library
 * copies). No job of the app reaches them; this file stays out of the build.
 */
public final class LibraryInternals implements c6.f_2
{
    @Override
    public c6.g c(Object o)
    {
        // The argument is ignored; the result depends only on the constant true.
        return c6.j_2.d(true);
    }

    public static void addElements(long[] aLongs, long[] bLongs, long[] temp)
    {
        // Field addition is XOR, so there are no carries; seven words are combined, the width
        // reduce reads.
        temp[0] = aLongs[0] ^ bLongs[0];
        temp[1] = aLongs[1] ^ bLongs[1];
        temp[2] = aLongs[2] ^ bLongs[2];
        temp[3] = aLongs[3] ^ bLongs[3];
        temp[4] = aLongs[4] ^ bLongs[4];
        temp[5] = aLongs[5] ^ bLongs[5];
        temp[6] = aLongs[6] ^ bLongs[6];
    }

    public static final Object awaitFuture(h7.a_2 future, ge.h_2 continuation) {
        try {
            try {
                // A finished future is settled at once; only an unfinished one reaches the
                // cancellable wait below.
                if (future.isDone()) {
                    return u.a_2.r(future);
                }
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    // The cause is thrown in place of its ExecutionException wrapper, and a
                    // missing cause becomes a KotlinNullPointerException.
                    throw cause;
                }
                KotlinNullPointerException missingCause = new KotlinNullPointerException();
                m_2.k(missingCause, m_2.class.getName());
                throw missingCause;
            }

            bf.j_2 cancellable = new bf.j_2<>(1, a7.e_2.c(continuation));

            future.a(new u.e_2<>(future, cancellable), u.c_2.INSTANCE);

            cancellable.x(new bg.e_2(future, 1));

            return cancellable.u();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void multiply(long[] x, long[] y, long[] z)
    {
        long[] a = new long[4];
        long[] b = new long[4];

        splitLimbs(x, a);
        splitLimbs(y, b);

        // Scratch space for multiplyWindow; entry 0 is never written and stays zero, the multiple
        // a zero window needs.
        long[] table = new long[8];

        multiplyWindow(table, a[0], b[0], z, 0);
        multiplyWindow(table, a[1], b[1], z, 1);
        multiplyWindow(table, a[2], b[2], z, 2);
        multiplyWindow(table, a[3], b[3], z, 3);

        // These XOR passes and the products of limb sums below combine the limb products in
        // Karatsuba fashion, so nine multiplyWindow calls do the work of sixteen.
        for (int i = 5; i > 0; --i)
        {
            z[i] ^= z[i - 1];
        }

        multiplyWindow(table, a[0] ^ a[1], b[0] ^ b[1], z, 1);
        multiplyWindow(table, a[2] ^ a[3], b[2] ^ b[3], z, 3);

        for (int i = 7; i > 1; --i)
        {
            z[i] ^= z[i - 2];
        }

        long a0a2 = a[0] ^ a[2], a1a3 = a[1] ^ a[3];
        long b0b2 = b[0] ^ b[2], b1b3 = b[1] ^ b[3];
        multiplyWindow(table, a0a2 ^ a1a3, b0b2 ^ b1b3, z, 3);
        long[] wrap = new long[3];
        multiplyWindow(table, a0a2, b0b2, wrap, 0);
        multiplyWindow(table, a1a3, b1b3, wrap, 1);
        long w0 = wrap[0], w1 = wrap[1], w2 = wrap[2];
        z[2] ^= w0;
        z[3] ^= w0 ^ w1;
        z[4] ^= w1 ^ w2;
        z[5] ^= w2;

        long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3], z4 = z[4], z5 = z[5];
        long z6 = z[6], z7 = z[7];

        // z still counts in 49-bit steps and is repacked into 64-bit words: z[1] is z1 >>> 15 ^ z2
        // << 34 because limb word 1 starts at bit 49 (64 - 49 = 15) and limb word 2 at bit 98 (98
        // - 64 = 34).
        z[0] = z0 ^ z1 << 49;
        z[1] = z1 >>> 15 ^ z2 << 34;
        z[2] = z2 >>> 30 ^ z3 << 19;
        z[3] = z3 >>> 45 ^ z4 << 4 ^ z5 << 53;
        z[4] = z4 >>> 60 ^ z6 << 38 ^ z5 >>> 11;
        z[5] = z6 >>> 26 ^ z7 << 23;
        z[6] = z7 >>> 41;
        z[7] = 0;
    }

    public static void multiplyWindow(long[] table, long a, long b, long[] z, int zOff) {
        {
            // table[i] is the carry-less product of b with the 3-bit value i, built only by shifts
            // and XOR.
            table[0x1] = b;

            table[0x2] = b << 1;
            table[0x3] = table[0x2] ^ b;

            table[0x4] = b << 2;
            table[0x5] = table[0x4] ^ b;
            table[0x6] = table[0x3] << 1;
            table[0x7] = table[0x6] ^ b;

            // Two 3-bit windows cover the low six bits of a; the loop then takes 15-bit chunks at
            // k = 36, 21 and 6 and stops at k = -9.
            int u = (int) a;
            long tw = table[u & 7];
            u >>>= 3;
            tw ^= (table[u & 7] << 3);

            long z0 = tw;
            long z1 = 0;

            int k = 36;
            do
            {
                u = (int) (a >>> k);
                tw = table[u & 7]
                        ^ (table[(u >>> 3) & 7] << 3)
                        ^ (table[(u >>> 6) & 7] << 6)
                        ^ (table[(u >>> 9) & 7] << 9)
                        ^ (table[(u >>> 12) & 7] << 12);

                z0 ^= (tw << k);
                // Java masks a long shift count to six bits, so >>> -k means >>> (64 - k); at k =
                // 36 this moves into z1 the 28 high bits that tw << k dropped.
                z1 ^= (tw >>> -k);
            }
            while ((k -= 15) > 0);

            final long m = 0x1FFFFFFFFFFFFL;
            // The product of up to 97 bits goes into two words 49 bits apart, the spacing multiply
            // uses.
            z[zOff + 0] ^= z0 & m;
            z[zOff + 1] ^= (z0 >>> 49) ^ (z1 << 15);
        }
    }

    public static void reduce(long[] zz, long[] z)
    {
        long zz0 = zz[0], zz1 = zz[1], zz2 = zz[2], zz3 = zz[3];
        long zz4 = zz[4], zz5 = zz[5], zz6 = zz[6];

        // Bits at 193 and above are folded down by x^193 = x^15 + 1: bit 193 + j is XORed in at
        // bit j and at bit 15 + j.
        zz4 ^= (zz6 >>> 50);
        zz3 ^= (zz6 >>> 1) ^ (zz6 << 14) ^ (zz5 >>> 50);

        // t holds the bits of word 3 above field bit 193, which land at bit 0 and, shifted by 15,
        // at bit 15.
        long t = zz3 >>> 1;
        z[0] = zz0 ^ (zz4 << 63) ^ t ^ (t << 15);
        z[1] = (zz3 >>> 50) ^ (zz1 ^ (zz5 << 63) ^ ((zz4 >>> 1) ^ (zz4 << 14)));
        z[2] = zz2 ^ (zz6 << 63) ^ ((zz5 >>> 1) ^ (zz5 << 14)) ^ (zz4 >>> 50);
        // Only bit 192 stays in the top word, so the result fits 193 bits.
        z[3] = zz3 & 1L;
    }

    public static void splitLimbs(long[] x, long[] z)
    {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3];

        long m = 0x1FFFFFFFFFFFFL;

        // Limbs start at bits 0, 49, 98 and 147; limb 2 takes x1 >>> 34 (98 - 64) and x2 << 30
        // (128 - 98). The top limb is left unmasked.
        z[0] = x0 & m;
        z[1] = ((x0 >>> 49) ^ (x1 << 15)) & m;
        z[2] = ((x1 >>> 34) ^ (x2 << 30)) & m;
        z[3] = (x2 >>> 19) ^ (x3 << 45);
    }

    public static void square(long[] x, long[] z)
    {
        z_2.j(3, x, z);
        // Squaring moves bit i to bit 2i, so bit 192, the low bit of x[3], goes to bit 384, the
        // low bit of word 6.
        z[6] = x[3] & 1;
    }

    public static void multiplyAndReduce(long[] x, long[] y, long[] z)
    {
        long[] tt = new long[8];
        multiply(x, y, tt);
        reduce(tt, z);
    }

    public static void squareTimes(int c, long[] x, long[] z)
    {
        long[] tt = new long[8];
        square(x, tt);
        for (;;)
        {
            reduce(tt, z);
            // The count is checked only after the first squaring, so c of 1 or less still squares
            // once; c = 3 squares and reduces three times.
            if (--c <= 0)
            {
                return;
            }
            square(z, tt);
        }
    }

    public static final Object withCoroutineContext(ee.h_2 coroutineContext, Object value, Object countOrElement, pe.p_2 block, ee.e_2 continuation) {
        // The old value is kept so that the finally block can restore the context even when block
        // throws.
        Object oldValue = gf.z_2.c(coroutineContext, countOrElement);
        Object result;
        try {
            ee.e_2 undispatchedCompletion = new x_2<>(continuation, coroutineContext);
            if (block == null) {
                m_2.f(block, "<this>");
                ee.h_2 context = undispatchedCompletion.getContext();
                ge.a_2 wrappedCompletion = context == ee.i_2.a
                        ? new fe.b_2(undispatchedCompletion)
                        : new fe.c_2(undispatchedCompletion, context);
                b0_2.c(2, block);
                result = block.i(value, wrappedCompletion);
            } else {
                b0_2.c(2, block);
                result = block.i(value, undispatchedCompletion);
            }
        } finally {
            gf.z_2.a(coroutineContext, oldValue);
        }
        if (result == fe.a_2.COROUTINE_SUSPENDED) {
            m_2.f(continuation, "frame");
        }
        return result;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
