/*
 * Reads characters from a CharSource into a ring buffer and records the line and column of each
 * one. A caller can mark a token start, read ahead, push characters back with backtrack, and take
 * the text with getToken. readChar goes back to the source only when no pushed-back characters
 * remain, and it wraps or grows the buffer so the current token is kept.
 */
package app.markup;

import java.io.IOException;

/** Ring buffer over a CharSource that records the line and column
  of every character read. */
public final class BufferedCharReader {
  public CharSource source;

  public int[] columns;
  public int[] lines;
  public int capacity;
  /**
   * Index that reads may fill up to. While the buffer wraps, it stays below capacity so the token
   * at start is not overwritten.
   */
  public int limit;
  public int filled;
  /**
   * Buffer index where the current token begins; getToken reads from here through position.
   */
  public int start;
  public int position;
  /**
   * Count of characters pushed back by backtrack; readChar replays them from buf without changing
   * line or column.
   */
  public int pending;

  public int line;
  public int column;

  public boolean afterCR;
  public boolean afterLF;
  public char[] buf;



  public BufferedCharReader(CharSource source) {
    this.source = source;

    this.line = 1;
    this.column = 0;
    this.position = -1;
    this.capacity = 4096;
    this.limit = this.capacity;
    this.buf = new char[this.capacity];
    this.lines = new int[this.capacity];
    this.columns = new int[this.capacity];
  }

  public final void reset(SerialWriter bytes) {
    this.source = bytes;
    this.line = 1;
    this.column = 0;

    if(4096 != this.buf.length) {
      this.capacity = 4096;
      this.limit = 4096;
      this.buf = new char[4096];
      this.lines = new int[4096];
      this.columns = new int[4096];
    }

    this.afterCR = false;
    this.afterLF = false;
    this.filled = 0;
    this.pending = 0;
    this.start = 0;
    this.position = -1;
  }


  /**
   * Pushes back length characters. Position wraps below zero to the end of the ring: with capacity
   * 4096, going 2 back from 1 gives 4095.
   */
  public final void backtrack(int length) {
    this.pending += length;
    this.position -= length;
    if (this.position < 0) {
      this.position += this.capacity;
    }
  }


  public final char readChar() throws IOException {
    if (this.pending > 0) {
      --this.pending;
      ++this.position;

      if (this.position == this.capacity) {
        this.position = 0;
      }

      return this.buf[this.position];
    } else {
      ++this.position;
      if (this.position >= this.filled) {
        // There is no room left, so the buffer wraps, grows or widens its limit. With capacity
        // 4096, filled 4096 and start 3000, the limit becomes 3000 and filling restarts at 0,
        // keeping the token; with start at most 2048, the buffer grows instead.
        if (this.filled == this.limit) {
          int amount;
          if (this.limit == this.capacity) {
            amount = this.start;
            if (amount > 2048) {
              this.limit = amount;
              this.filled = 0;
              this.position = 0;
            } else if (amount < 0) {
              this.filled = 0;
              this.position = 0;
            } else {
              this.expandBuffer(false);
            }
          } else if (this.limit > this.start) {
            this.limit = this.capacity;
          } else if (this.start - this.limit < 2048) {
            this.expandBuffer(true);
          } else {
            this.limit = this.start;
          }
        }

        try {
          int amount = this.source.read(this.buf, this.filled, this.limit - this.filled);
          if (amount == -1) {
            this.source.close();
            throw new IOException();
          } else {
            this.filled += amount;
          }
        } catch (IOException e) {
          // Undoes the advance, so position stays on the last character returned and the failed
          // read can be retried.
          --this.position;
          this.backtrack(0);
          if (this.start == -1) {
            this.start = this.position;
          }

          throw e;
        }
      }

      char ch = this.buf[this.position];
      ++this.column;
      if (this.afterLF) {
        this.afterLF = false;
        this.column = 1;
        ++this.line;
      } else if (this.afterCR) {
        this.afterCR = false;
        if (ch == '\n') {
          this.afterLF = true;
        } else {
          this.column = 1;
          ++this.line;
        }
      }

      switch(ch) {
        case '\t':
          // The net effect is that a tab advances the column by one, like any other character.
          int col = --this.column;
          this.column = col + 1 - col % 1;
          break;
        case '\n':
          this.afterLF = true;
          break;
        case '\r':
          this.afterCR = true;
      }

      this.lines[this.position] = this.line;
      this.columns[this.position] = this.column;
      return ch;
    }
  }


  /**
   * Grows every array by 2048 and moves the token from start to index 0. With swap, the wrapped
   * part from 0 to position follows the tail, and position becomes relative to the new start.
   */
  public final void expandBuffer(boolean swap) {
    int increaseCapacity = this.capacity + 2048;

    char[] temp1 = new char[increaseCapacity];
    int[] temp2 = new int[increaseCapacity];
    int[] temp3 = new int[increaseCapacity];

    try {
      if (swap) {
        System.arraycopy(this.buf, this.start, temp1, 0, this.capacity - this.start);
        System.arraycopy(this.buf, 0, temp1, this.capacity - this.start, this.position);

        this.buf = temp1;
        System.arraycopy(this.lines, this.start, temp2, 0, this.capacity - this.start);
        System.arraycopy(this.lines, 0, temp2, this.capacity - this.start, this.position);
        this.lines = temp2;
        System.arraycopy(this.columns, this.start, temp3, 0, this.capacity - this.start);
        System.arraycopy(this.columns, 0, temp3, this.capacity - this.start, this.position);
        this.columns = temp3;

        this.position += this.capacity - this.start;
        this.filled = this.position;
      } else {
        System.arraycopy(this.buf, this.start, temp1, 0, this.capacity - this.start);
        this.buf = temp1;
        System.arraycopy(this.lines, this.start, temp2, 0, this.capacity - this.start);
        this.lines = temp2;
        System.arraycopy(this.columns, this.start, temp3, 0, this.capacity - this.start);
        this.columns = temp3;

        this.position -= this.start;
        this.filled = this.position;
      }
    } catch(Throwable e) {
      throw new RuntimeException(e.getMessage());
    }

    this.capacity += 2048;
    this.limit = this.capacity;
    this.start = 0;
  }

  /**
   * Returns start through position inclusive. When the token wraps, for example capacity 4096,
   * start 4090, position 3, it joins 6 tail characters and 4 head characters.
   */
  public final String getToken() {
    if (this.position >= this.start) {
      return new String(this.buf, this.start, this.position - this.start + 1);
    } else {
      String temp1 = new String(this.buf, this.start, this.capacity - this.start);
      return temp1 + new String(this.buf, 0, this.position + 1);
    }
  }


}
