/*
 * Gathers unrelated static helpers and base behaviour that subclasses finish through the abstract
 * methods at the end. Static helpers pack and unpack ints and longs in big- and little-endian
 * order, merge runs of adjacent text nodes, measure the width available to a span, and decode a
 * compressed point over a binary field. Instance methods form a visitor whose single-node
 * callbacks all just descend into children, plus element-level encode and decode steps that defer
 * to abstract value writers and readers. SQLite insert loops run one statement prepared from
 * getSql() and filled by bindArgs(). A reflective worker factory, a certificate chain comparison
 * and a kind-driven toString round it out; kind and the static holder are the only fields.
 */
package serial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.room.util.SQLiteConnectionUtil;

import cd.m_2;

import credentials.SecretPair;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

import nn.n_2;
import nn.o_2;
import nn.p_2;
import nn.s_2;
import nn.t_2;
import nn.u_2;
import nn.v_2;
import nn.w_2;
import nn.x_2;
import nn.y_2;
import nn.z_2;

import redaction.Redactor;

import shared.SharedHelper;

import strings.Builders;

import w2.f0_2;
import w2.q_2;

public abstract class AbstractCodec implements z_2, qf.b_2, qf.a_2, ri.d_2 {
    public static volatile SharedHelper.Holder holder;

    public AbstractCodec(int kind) {
        this.kind = kind;
    }

    /**
     * The flag is ignored and kind is fixed at 28, which toString's switch sends to the default
     * Object form.
     */
    public AbstractCodec(boolean ignored) {
        this.kind = 28;
    }

    // Selects the subclass-specific behaviour of toString().
    public final int kind;

    /**
     * Most significant byte first; needs offset + 3 < buf.length or an
     * ArrayIndexOutOfBoundsException is thrown part-way. Example: 0x01020304 gives bytes 01 02 03
     * 04.
     */
    public static void writeIntBE(int i, int offset, byte[] buf) {
        buf[offset++] = (byte) (i >>> 24);
        buf[offset++] = (byte) (i >>> 16);
        buf[offset++] = (byte) (i >>> 8);
        buf[offset] = (byte) i;
    }

    /**
     * Example: 258 (0x102) gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytesBE(int i) {
        byte[] buf = new byte[4];
        writeIntBE(i, 0, buf);
        return buf;
    }

    /**
     * Least significant byte first. Example: 0x01020304 gives bytes 04 03 02 01.
     */
    public static void writeIntLE(int i, int offset, byte[] buf) {
        buf[offset++] = (byte) i;
        buf[offset++] = (byte) (i >>> 8);
        buf[offset++] = (byte) (i >>> 16);
        buf[offset] = (byte) (i >>> 24);
    }

    /**
     * Always starts at index 0, 4 bytes per int; buf needs at least 4 * ints.length bytes, and
     * bytes beyond that are left untouched.
     */
    public static void writeIntsLE(byte[] buf, int[] ints) {
        int off = 0;
        for (int i = 0; i < ints.length; ++i) {
            writeIntLE(ints[i], off, buf);
            off += 4;
        }
    }

    /**
     * Each byte is masked with 0xff so a negative byte does not sign-extend over the higher bits.
     * Example: bytes FF 00 00 00 give 255, not -1.
     */
    public static int readIntLE(int offset, byte[] buf) {
        return (buf[offset] & 0xff)
                | ((buf[offset + 1] & 0xff) << 8)
                | ((buf[offset + 2] & 0xff) << 16)
                | ((buf[offset + 3] & 0xff) << 24);
    }

    /**
     * Reads count ints from consecutive 4-byte slots starting at off into dest[pos] through
     * dest[pos + count - 1]; a count of 0 reads nothing.
     */
    public static void readIntsLEAt(byte[] buf, int off, int[] dest, int pos, int count) {
        for (int i = 0; i < count; ++i) {
            dest[pos + i] = readIntLE(off, buf);
            off += 4;
        }
    }

    /**
     * Fills every slot of dest from index 0, reading dest.length * 4 bytes from off.
     */
    public static void readInts(byte[] buf, int[] dest, int off) {
        readIntsLEAt(buf, off, dest, 0, dest.length);
    }

    /**
     * Keeps the low 24 bits of i and puts topByte above them. Example: setTopByte(0x12345678,
     * 0xAB) is 0xAB345678; bits of topByte above its lowest 8 are shifted out.
     */
    public static int setTopByte(int i, int topByte) {
        return i & 0x00FFFFFF | (topByte << 24);
    }

    public static long readLongLE(int offset, byte[] buf) {
        // lo must be masked below because readIntLE returns a sign-extended int. Example: bytes FF
        // FF FF FF 00 00 00 00 give 4294967295 rather than -1; hi needs no mask since the shift by
        // 32 pushes its extension out.
        long lo = readIntLE(offset, buf);
        long hi = readIntLE(offset + 4, buf);
        return (hi << 32) | (lo & 0xffffffffL);
    }

    /**
     * Reads dest.length longs from 8-byte slots starting at offset.
     */
    public static void readLongsLE(int offset, byte[] buf, long[] dest) {
        int off = offset;
        for (int i = 0; i < dest.length; i++) {
            dest[i] = readLongLE(off, buf);
            off += 8;
        }
    }

    /**
     * High word first, so the 8 bytes come out big-endian.
     */
    public static void writeLongBE(long x, int offset, byte[] buf) {
        int high = (int) (x >>> 32);
        int low = (int) (x & 0xffffffffL);
        writeIntBE(high, offset, buf);
        writeIntBE(low, offset + 4, buf);
    }

    public static int readIntBE(int offset, byte[] buf) {
        // The first byte is left unmasked because shifting it by 24 drops any sign-extension bits
        // anyway.
        int result = (buf[offset++] << 24) | ((buf[offset++] & 0xFF) << 16)
                | ((buf[offset++] & 0xFF) << 8) | (buf[offset] & 0xFF);
        return result;
    }

    /**
     * Example: 1L gives seven zero bytes followed by 01.
     */
    public static byte[] longToBytesBE(long x) {
        byte[] buf = new byte[8];
        writeLongBE(x, 0, buf);
        return buf;
    }

    public static long readLongBE(int offset, byte[] buf) {
        int hi = readIntBE(offset, buf);
        int lo = readIntBE(offset + 4, buf);
        // Both halves are masked so a lo with its top bit set, such as 0x80000000, does not fill
        // the upper 32 bits with ones.
        return ((long) hi & 0xffffffffL) << 32 | ((long) lo & 0xffffffffL);
    }

    /**
     * Despite the name, each long is written little-endian, the layout readLongsLE reads back.
     */
    public static void writeLongs(int offset, byte[] buf, long[] longs) {
        int off = offset;
        for (int i = 0; i < longs.length; i++) {
            writeLongLE(longs[i], off, buf);
            off += 8;
        }
    }

    /**
     * Low word first, each word little-endian, giving 8 little-endian bytes.
     */
    public static void writeLongLE(long x, int offset, byte[] buf) {
        int low = (int) (x & 0xffffffffL);
        int high = (int) (x >>> 32);
        writeIntLE(low, offset, buf);
        writeIntLE(high, offset + 4, buf);
    }


    /**
     * Shallow copy: the new table holds the same key and value objects, but adding or removing
     * entries in one table does not change the other.
     */
    public static Hashtable copyHashtable(Hashtable table) {
        Hashtable tmp = new Hashtable();
        final Enumeration copyFrom = table.keys();
        while (copyFrom.hasMoreElements()) {
            final Object key = copyFrom.nextElement();
            tmp.put(key, table.get(key));
        }
        return tmp;
    }

    /**
     * Concatenates g of n1 and every node after it up to and including n2 into n1.g, calling j()
     * on each node after n1. The capacity hint is the run's total length. With n1 == n2 (a run of
     * one) or a null end, nothing changes. Example: a run "a", "b", "c" leaves "abc" in the first
     * node.
     */
    public static void mergeTextRun(x_2 n1, x_2 n2, int length) {
        if (n1 == null || n2 == null || n1 == n2) return;

        StringBuilder sb = new StringBuilder(length);
        sb.append(n1.g);
        d3.i_2 node = (d3.i_2) n1.f;
        // end is n2's successor, so the loop below still takes n2 itself.
        d3.i_2 end = (d3.i_2) n2.f;

        d3.i_2 next;
        while (node != end) {
            sb.append(((x_2) node).g);
            // next is read before j(), so the walk does not depend on what j() does to node.f.
            next = (d3.i_2) node.f;
            node.j();
            node = next;
        }
        n1.g = sb.toString();
    }

    /**
     * Walks the f links from node, groups each unbroken run of x_2 nodes, and merges each run
     * through mergeTextRun; length sums the run's g lengths to size the builder.
     */
    public static void mergeTextRuns(d3.i_2 node, d3.i_2 last) {
        x_2 firstNode = null;
        x_2 lastNode = null;
        int length = 0;

        while (node != null) {
            if (node instanceof x_2) {
                lastNode = (x_2) node;
                if (firstNode == null) firstNode = lastNode;
                length += lastNode.g.length();
            } else {
                // Any other node type ends the current run, which is merged before the counters
                // restart.
                mergeTextRun(firstNode, lastNode, length);
                firstNode = null;
                lastNode = null;
                length = 0;
            }
            // last is inclusive; reaching a null f also ends the walk.
            if (node == last) break;
            node = (d3.i_2) node.f;
        }
        // Merges a run that reaches last or the end of the list.
        mergeTextRun(firstNode, lastNode, length);
    }

    /**
     * Plain, non-Spanned text always gives false.
     */
    public static boolean hasSpanStartingAt(CharSequence text, Object span, int index) {
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == index;
    }

    /**
     * Computes the trace of a binary field element: x + x^2 + x^4 + ... over the field size.
     *
     * @param x the field element.
     * @return the trace of <code>x</code>
     */
    public static tk.f_2 squareOf(tk.f_2 x) {
        tk.f_2 temp = x;
        // Starts from x and, x.f() - 1 times, applies o() to the running value and adds x through
        // a(); when x.f() is 1 the loop is skipped and x itself is returned.
        for (int i = 1; i < x.f(); ++i) {
            temp = temp.o().a(x);
        }
        return temp;
    }

    /**
     * Fallback order: the Layout held by the first cd.l_2 span, then the first m_2 span's TextView
     * width minus left and right padding, then the canvas width. Example: a TextView 300 wide with
     * 16 padding on each side gives 268.
     */
    public static int measureSpannedWidth(Canvas canvas, CharSequence span) {
        int width;
        if (span instanceof Spanned) {
            final Spanned spanned = (Spanned) span;
            final cd.l_2[] layoutSpans = spanned.getSpans(0, spanned.length(), cd.l_2.class);
            // Only the first span of each type is checked; a.get() returning null falls through to
            // the next source.
            final Layout layout = (layoutSpans != null && layoutSpans.length > 0) ? layoutSpans[0].a.get() : null;
            if (layout != null) {
                width = layout.getWidth();
            } else {
                final m_2[] viewSpans = spanned.getSpans(0, spanned.length(), m_2.class);
                final TextView view = (viewSpans != null && viewSpans.length > 0) ? (TextView) viewSpans[0].a.get() : null;
                if (view != null) {
                    width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                } else {
                    width = canvas.getWidth();
                }
            }
        } else {
            width = canvas.getWidth();
        }
        return width;
    }

    /**
     * Builds x from the key bytes, picks a y whose squareOf matches the key's low bit, and returns
     * curve.t of the two; throws IllegalArgumentException when no y exists.
     */
    public static tk.g decodePoint(final tk.d_2 curve, final byte[] pubKey) {
        // yBit comes only from the lowest bit of the last byte.
        final tk.f_2 yBit = curve.j(BigInteger.valueOf(pubKey[pubKey.length - 1] & 1));
        // Signum 1 reads the whole array as an unsigned magnitude, so a set high bit never makes x
        // negative.
        tk.f_2 x = curve.j(new BigInteger(1, pubKey));
        // When squareOf(x) differs from curve.b, x is replaced by x.b() before use.
        if (!squareOf(x).equals(curve.b)) {
            x = x.b();
        }

        tk.f_2 y;
        if (x.i()) {
            // For x with i() true, y comes straight from curve.c.n() and no search runs.
            y = curve.c.n();
        } else {
            tk.f_2 beta = x.o().g().j(curve.c).a(curve.b).a(x);

            // Solve z^2 + z = beta by a randomised search; beta becomes null when there is no solution.
            solve:
            {
                if (!beta.i()) {
                    final tk.f_2 zero = curve.j(tk.b_2.I1);
                    final Random rng = new Random();
                    final int m = beta.f();
                    tk.f_2 z;
                    // Each pass draws a fresh random t of m bits. If w fails i() after the inner
                    // loop, the search ends with beta null; otherwise the pass repeats while
                    // z.o().a(z) satisfies i().
                    do {
                        final tk.f_2 t = curve.j(new BigInteger(m, rng));
                        tk.f_2 w = beta;
                        z = zero;
                        for (int i = 1; i <= m - 1; i++) {
                            final tk.f_2 wSquared = w.o();
                            z = z.o().a(wSquared.j(t));
                            w = wSquared.a(beta);
                        }
                        if (!w.i()) {
                            beta = null;
                            break solve;
                        }
                    } while (z.o().a(z).i());
                    beta = z;
                }
            }

            if (beta != null) {
                // Chooses beta or beta.b() so that squareOf of the choice equals yBit, then y =
                // x.j(choice).
                y = x.j(!squareOf(beta).equals(yBit) ? beta.b() : beta);
            } else {
                y = null;
            }
        }

        if (y == null) {
            throw new IllegalArgumentException("Invalid point compression");
        }
        return curve.t(x.t(), y.t());
    }

    /**
     * Delegates |k| to multiplyPositive and applies o() when k is negative, so multiplyPositive
     * only ever sees a positive scalar. Example: k = -3 runs multiplyPositive(point, 3), then o().
     */
    public tk.g multiply(tk.g point, BigInteger k) {
        int sign = k.signum();
        if (sign != 0 && !point.l()) {
            tk.g result = multiplyPositive(point, k.abs());
            if (sign <= 0) {
                result = result.o();
            }
            // tk.a_2.b runs on the result only in the nonzero path.
            tk.a_2.b(result);
            return result;
        }
        // Zero k, or a point whose l() is true, short-circuits to point.a.m() without calling
        // multiplyPositive.
        return point.a.m();
    }

    @Override
    public void A(nn.h_2 emphasis) {
        // Each single-node callback here only descends, so an override that still wants the
        // children must call visitChildren itself.
        visitChildren(emphasis);
    }

    @Override
    public void B(p_2 paragraphNode) {
        visitChildren(paragraphNode);
    }

    /**
     * Descriptor and index are ignored; the value comes from decodeString().
     */
    public String defaultStringElement(pf.d_2 descriptor, int index) {
        return decodeString();
    }

    @Override
    public void D(nn.l_2 listNode) {
        visitChildren(listNode);
    }

    @Override
    public void E(y_2 rawNode) {
        visitChildren(rawNode);
    }

    @Override
    public void F(pf.d_2 descriptor, int index, nf.a_2 serializer, Object value) {
        // encodeElement must run before the value is written, as in every element encoder here.
        encodeElement(descriptor, index);
        k(serializer, value);
    }

    @Override
    public void I(nn.m_2 markerNode) {
        visitChildren(markerNode);
    }

    @Override
    public void J(nn.i_2 imageNode) {
        visitChildren(imageNode);
    }

    @Override
    public void L(pf.d_2 descriptor, int index, nf.a_2 serializer, Object value) {
        encodeElement(descriptor, index);
        // When serializer.d().c() is true, the value goes to k() even if null; otherwise null
        // becomes a() and anything else goes to k().
        if (serializer.d().c()) {
            k(serializer, value);
        } else {
            if (value == null) a();
            else k(serializer, value);
        }
    }

    @Override
    public void M(pf.d_2 descriptor, int index, long value) {
        encodeElement(descriptor, index);
        T(value);
    }

    @Override
    public void N(s_2 bulletItemNode) {
        visitChildren(bulletItemNode);
    }

    public int insertAndGetIntId(androidx.sqlite.SQLiteConnection connection, Object value) {
        // A null value skips the database and returns 0.
        if (value == null) return 0;
        final androidx.sqlite.SQLiteStatement statement = connection.prepare(getSql());
        try {
            bindArgs(statement, value);
            statement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                androidx.appcompat.widget.m_2.a(statement, e);
            }
        }
        // Reached only on success, where m_2.a gets the statement with a null error.
        androidx.appcompat.widget.m_2.a(statement, null);
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }

    /**
     * One statement is reused for every item and reset after each one. Null items are skipped, and
     * the result adds up SQLiteConnectionUtil.h after each non-null item.
     */
    public int insertAllCount(androidx.sqlite.SQLiteConnection connection, Iterable iterable) {
        if (iterable == null) return 0;
        int updateCount = 0;
        final androidx.sqlite.SQLiteStatement statement = connection.prepare(getSql());
        try {
            for (Object param : iterable) {
                if (param != null) {
                    bindArgs(statement, param);
                    statement.step();
                    // reset lets the same statement step again; bindArgs overwrites the bindings
                    // for the next item.
                    statement.reset();
                    int changes = SQLiteConnectionUtil.getTotalChangedRows(connection);
                    updateCount += changes;
                }
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                androidx.appcompat.widget.m_2.a(statement, e);
            }
        }
        androidx.appcompat.widget.m_2.a(statement, null);
        return updateCount;
    }

    @Override
    public void P(t_2 thematicBreakNode) {
        visitChildren(thematicBreakNode);
    }

    public long insertAndGetLongId(androidx.sqlite.SQLiteConnection connection, Object value) {
        // A null value returns -1 without preparing a statement; otherwise the last inserted row
        // id is returned.
        if (value == null) return -1L;
        final androidx.sqlite.SQLiteStatement statement = connection.prepare(getSql());
        try {
            bindArgs(statement, value);
            statement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                androidx.appcompat.widget.m_2.a(statement, e);
            }
        }
        androidx.appcompat.widget.m_2.a(statement, null);
        return SQLiteConnectionUtil.getLastInsertedRowId(connection);
    }

    /**
     * One id per list slot: null slots get -1 and skip the statement. Example: [a, null, b] gives
     * [id of a, -1, id of b]. A null list throws NullPointerException inside the try, so m_2.a
     * still receives the statement.
     */
    public long[] insertListIds(androidx.sqlite.SQLiteConnection connection, ArrayList list) {
        long[] idArray;
        final androidx.sqlite.SQLiteStatement statement = connection.prepare(getSql());
        try {
            int size = list.size();
            idArray = new long[size];
            int index = 0;
            while (index < size) {
                final Object param = list.get(index);
                long id;
                if (param != null) {
                    bindArgs(statement, param);
                    statement.step();
                    statement.reset();
                    id = SQLiteConnectionUtil.getLastInsertedRowId(connection);
                } else {
                    id = -1L;
                }
                idArray[index] = id;
                ++index;
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                androidx.appcompat.widget.m_2.a(statement, e);
            }
        }
        androidx.appcompat.widget.m_2.a(statement, null);
        return idArray;
    }

    public List insertCollectionIds(androidx.sqlite.SQLiteConnection connection, Collection collection) {
        // A null collection returns be.t_2.a; otherwise ids, with -1 for nulls, follow iteration
        // order.
        if (collection == null) return be.t_2.a;
        final ce.b_2 builder = be.l_2.c();
        final androidx.sqlite.SQLiteStatement statement = connection.prepare(getSql());
        try {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object param = iterator.next();
                final long id;
                if (param != null) {
                    bindArgs(statement, param);
                    statement.step();
                    statement.reset();
                    id = SQLiteConnectionUtil.getLastInsertedRowId(connection);
                } else {
                    id = -1L;
                }
                builder.add(Long.valueOf(id));
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                androidx.appcompat.widget.m_2.a(statement, e);
            }
        }
        androidx.appcompat.widget.m_2.a(statement, null);
        return be.l_2.b(builder);
    }

    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // checkWorkerInput runs before any class lookup.
        checkWorkerInput(appContext, workerClassName, workerParameters);
        Class workerClass;
        try {
            // asSubclass throws ClassCastException when the class is not a ListenableWorker; every
            // lookup failure is logged and rethrown.
            workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable e) {
            q_2.e().d(f0_2.a, "Invalid class: ".concat(workerClassName), e);
            throw e;
        }
        ListenableWorker worker;
        try {
            // The worker class must declare a (Context, WorkerParameters) constructor; failures
            // are logged with the class name and rethrown.
            Object instance = workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, workerParameters);
            worker = (ListenableWorker) instance;
        } catch (Throwable e) {
            q_2.e().d(f0_2.a, "Could not instantiate ".concat(workerClassName), e);
            throw e;
        }
        // A worker whose d flag is already set is rejected instead of returned.
        if (worker.d) {
            String message = "WorkerFactory (" + getClass().getName() + ") returned an instance of a ListenableWorker ("
                    + workerClassName
                    + ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.";
            throw new IllegalStateException(message);
        }
        return worker;
    }

    @Override
    public void U(x_2 textNode) {
        this.visitChildren(textNode);
    }

    @Override
    public void Y(o_2 orderedListNode) {
        visitChildren(orderedListNode);
    }

    @Override
    public void Z(nn.k_2 headingNode) {
        visitChildren(headingNode);
    }

    @Override
    public void b(int index, int value, pf.d_2 descriptor) {
        encodeElement(descriptor, index);
        K(value);
    }

    @Override
    public void d(n_2 numberNode) {
        visitChildren(numberNode);
    }

    @Override
    public void g(pf.d_2 descriptor, int index, String value) {
        encodeElement(descriptor, index);
        W(value);
    }

    @Override
    public void i(nn.b_2 blockQuoteNode) {
        visitChildren(blockQuoteNode);
    }

    @Override
    public void m(v_2 verbatimNode) {
        visitChildren(verbatimNode);
    }

    @Override
    public void n(nn.f_2 footnoteNode) {
        visitChildren(footnoteNode);
    }

    public void onStartWrite() {

    }

    public void onEndWrite() {

    }

    @Override
    public boolean o(ri.c_2 chain1, ri.c_2 chain2) {
        if (chain1.f.length == chain2.f.length) {
            ri.b_2[] certs1 = chain1.p();
            ri.b_2[] certs2 = chain2.p();
            ri.a_2 name1 = certs1[0].m();
            ri.a_2 name2 = certs2[0].m();
            // When both first-certificate names exist and a.t() says they differ, chain2 is
            // searched from its end instead of its start.
            boolean revert = name1 != null && name2 != null && !name1.a.t(name2.a);
            for (int i = 0; i != certs1.length; i++) {
                ri.b_2 cert = certs1[i];
                boolean found = false;
                if (revert) {
                    for (int j = certs2.length - 1; j >= 0; j--) {
                        if (certs2[j] != null) {
                            if (pa.a_2.i(cert, certs2[j])) {
                                found = true;
                                // A matched slot is nulled so it cannot match twice. Example: [A,
                                // A] against [A, B] fails because the second A finds no unused
                                // match.
                                certs2[j] = null;
                                break;
                            }
                        }
                    }
                } else {
                    for (int j = 0; j != certs2.length; j++) {
                        if (certs2[j] != null) {
                            if (pa.a_2.i(cert, certs2[j])) {
                                found = true;
                                certs2[j] = null;
                                break;
                            }
                        }
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void onFlush() {

    }

    @Override
    public void p(nn.q_2 referenceNode) {
        visitChildren(referenceNode);
    }

    @Override
    public void q(nn.e_2 entityNode) {
        visitChildren(entityNode);
    }

    @Override
    public void r(nn.c_2 codeSpanNode) {
        visitChildren(codeSpanNode);
    }

    public int decodeIntElement(pf.d_2 descriptor, int index) {
        return decodeIntValue();
    }

    @Override
    public void t(w_2 strongNode) {
        visitChildren(strongNode);
    }

    /**
     * Visits the children of parent in order through the c and f links, calling a(this) on each.
     */
    public void visitChildren(d3.i_2 parent) {
        d3.i_2 next, child = (d3.i_2) parent.c;
        while (child != null) {
            // next is taken before the visit, so the walk continues from the old sibling even if
            // the visit changes child.f.
            next = (d3.i_2) child.f;
            child.a(this);
            child = next;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 6: {
                StringBuilder builder = Builders.newBuilder("(");
                // Kind 6 casts this to SecretPair, so a kind-6 instance of any other subclass
                // throws ClassCastException.
                SecretPair pair = (SecretPair) this;
                builder.append("key");
                builder.append('=');
                String key = pair.key;
                if (key == null) {
                    builder.append("null");
                } else {
                    // Non-null key and secret are printed only through Redactor.redact; null
                    // prints as "null", giving "(key=…, secret=…)".
                    builder.append(Redactor.redact(key));
                }
                builder.append(", ");
                builder.append("secret");
                builder.append('=');
                String secret = pair.secret;
                if (secret == null) {
                    builder.append("null");
                } else {
                    builder.append(Redactor.redact(secret));
                }
                return builder.append(")").toString();
            }
            default:
                // All other kinds, 28 included, fall back to Object's class-and-hash form.
                return super.toString();
        }
    }

    @Override
    public void u(nn.j_2 linkNode) {
        visitChildren(linkNode);
    }

    public long decodeLongElement(pf.d_2 descriptor, int index) {
        return decodeLongValue();
    }

    @Override
    public void w(u_2 underlineNode) {
        visitChildren(underlineNode);
    }

    @Override
    public void x(nn.d_2 codeNode) {
        visitChildren(codeNode);
    }

    public Object decodeNullableSerializableElement(pf.d_2 descriptor, int index, nf.a_2 deserializer, Object oldValue) {
        // decodeNotNullMark is read only when d().c() is false, because of the short-circuit; when
        // it is then false, null is returned and nothing else is decoded.
        if (deserializer.d().c() || decodeNotNullMark()) {
            return decodeSerializableValue(deserializer);
        } else return null;
    }

    @Override
    public void z(nn.g genericNode) {
        visitChildren(genericNode);
    }

    /**
     * oldValue, descriptor and index are ignored.
     */
    public Object decodeSerializableElement(pf.d_2 descriptor, int index, nf.a_2 deserializer, Object oldValue) {
        return decodeSerializableValue(deserializer);
    }

    public abstract Object decodeSerializableValue(nf.a_2 deserializer);

    public abstract String decodeString();

    @Override
    public abstract void C(pf.d_2 descriptor);

    public abstract void encodeElement(pf.d_2 descriptor, int index);

    public abstract boolean isSame(Object first, Object second);

    public abstract nf.a_2 getContextualSerializer(xe.b_2 kClass, List typeArguments);

    public abstract Path getPath(float startX, float startY, float endX, float endY);

    public abstract nf.a_2 getPolymorphicSerializer(xe.b_2 baseClass, Object value);

    public abstract int getCount();

    @Override
    public abstract void K(int value);

    public abstract short transform(short value);

    public abstract short combine(short first, short second);

    public abstract int toInt(Object value);

    @Override
    public abstract void T(long value);

    @Override
    public abstract void W(String value);

    public abstract AbstractCodec beginStructure(pf.d_2 descriptor);

    /**
     * Called once per non-null item, after any reset of the statement, and must bind every
     * parameter of getSql().
     */
    public abstract void bindArgs(androidx.sqlite.SQLiteStatement statement, Object entity);

    public abstract tk.g lookup(int index);

    public abstract tk.g lookupVariable(int index);

    public abstract String getSql();

    @Override
    public abstract void k(nf.a_2 serializer, Object value);

    public abstract void checkWorkerInput(Context appContext, String workerClassName, WorkerParameters workerParameters);

    /**
     * Receives only a positive k from multiply.
     */
    public abstract tk.g multiplyPositive(tk.g point, BigInteger k);

    public abstract boolean decodeBoolean();

    public abstract double decodeDouble();

    public abstract void onFontRetrievalFailed(int reason);

    public abstract int decodeElementIndex(pf.d_2 descriptor);

    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);

    public abstract int decodeIntValue();

    public abstract long decodeLongValue();

    public abstract Object getPrimitive(i7.h_2 keyData, r7.j_2 manager, Class primitiveClass) throws GeneralSecurityException;

    public abstract boolean decodeNotNullMark();
}
