/*
 * Wraps one data object, chosen by the constructor: either a 32-byte big-endian record or a
 * versioned table-state holder. Record setters write at fixed offsets: id at 0, timestamp at 8,
 * header at 16, count at 20, flags at 24 and size at 28. bumpTableVersions works only on the
 * table-state form. Calling a member on the wrong form fails its cast.
 */
package util.bytes

import ef.r0_2
import ef.s0_2
import serial.AbstractCodec
import x7.a_2
import y1.a1_2

class TableStateRecord private constructor(val data: Any) {
    
    constructor(size: Int) : this(s0_2.a(IntArray(size)))
    
    /**
     * Copies the other record's bytes into a fresh 32-byte array, so the other object must hold a
     * ByteArray.
     */
    constructor(other: TableStateRecord) : this(ByteArray(32)) {
        val src = other.data as ByteArray
        System.arraycopy(src, 0, data as ByteArray, 0, src.size)
    }
    
    constructor(state: a_2) : this(state as Any)
    
    suspend fun collect(collector: a1_2.b): Nothing {
        (data as r0_2).a(collector)
    }
    
    fun setId(id: Int) {
        AbstractCodec.writeIntBE(id, 0, data as ByteArray)
    }
    
    fun setTimestamp(ts: Long) {
        AbstractCodec.writeLongBE(ts, 8, data as ByteArray)
    }
    
    /**
     * Zeroes bytes 20 to 31, which wipes count, flags and size, so call this before setCount,
     * setFlags and setSize.
     */
    fun setHeader(value: Int) {
        val arr = data as ByteArray
        AbstractCodec.writeIntBE(value, 16, arr)
        arr.fill(0, 20, arr.size)
    }
    
    fun setCount(count: Int) {
        AbstractCodec.writeIntBE(count, 20, data as ByteArray)
    }
    
    @Suppress("unused")
    fun getCount(): Int {
        return AbstractCodec.readIntBE(20, data as ByteArray)
    }
    
    fun setFlags(flags: Int) {
        AbstractCodec.writeIntBE(flags, 24, data as ByteArray)
    }
    
    fun setSize(size: Int) {
        AbstractCodec.writeIntBE(size, 28, data as ByteArray)
    }
    
    /**
     * Builds a new array from the value it read and loops until state.h(current, updated) returns
     * true. For example, [3,5,7] with ids {0,2} becomes [4,5,8]. Ids outside the array's indices
     * are ignored.
     */
    fun bumpTableVersions(tableIds: Set<Int>) {
        if (tableIds.isNotEmpty()) {
            val state = data as r0_2
            while (true) {
                val current = state.value
                val snapshot = current as IntArray
                val updated = IntArray(snapshot.size)
                for (i in snapshot.indices) {
                    updated[i] = if (tableIds.contains(i)) snapshot[i] + 1 else snapshot[i]
                }
                if (state.h(current, updated)) break
            }
        }
    }
    
    companion object {
        @JvmStatic
        fun allocate(tableCount: Int): TableStateRecord {
            return TableStateRecord(a_2.a(r7.g0_2.a(tableCount)))
        }
    }
    
    // Kind 1 holds a 32-byte record; any other kind holds an empty store. The flag is ignored.
    constructor(kind: Int, flag: Boolean) : this(
        when (kind) {
            1 -> ByteArray(32)
            else -> ValueStore<Any>()
        }
    )
}
