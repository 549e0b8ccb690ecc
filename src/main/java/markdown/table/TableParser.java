/*
 * Parses Markdown pipe tables. TableStartParser runs on a candidate delimiter row. It requires the
 * previous line to be a single line containing a pipe, reads one alignment per column from the
 * delimiter row, splits the previous line into header cells, and starts a TableParser. The
 * TableParser skips the delimiter row and stores each following line for as long as lines contain
 * a pipe. In g it builds the table node with a header row and then body rows, sending each trimmed
 * cell text to out.a together with its cell node.
 */
package markdown.table;

import d3.i_2;

import in.c_2;
import in.e_2;

import java.util.ArrayList;

import kn.b_2;
import kn.h_2;

public final class TableParser extends pn.a_2 {
    /**
     * Holds one entry per delimiter column, with null where no colon was given. It may hold more
     * entries than headers, because the start parser refuses only the opposite case.
     */
    public final ArrayList<c_2.a_2> alignments;
    public final ArrayList<String> headers;
    /**
     * Returned from b(), and the table node and body block are attached to it in g.
     */
    public final in.a_2 inlineState = new in.a_2();
    /**
     * Holds the body lines collected by h until g turns them into rows.
     */
    public final ArrayList<CharSequence> pendingLines = new ArrayList<>();
    public boolean firstLine = true;

    public TableParser(ArrayList<c_2.a_2> alignments, ArrayList<String> headers) {
        this.alignments = alignments;
        this.headers = headers;
    }

    @Override
    public nn.a_2 b() { return inlineState; }

    @Override
    public b_2 c(h_2 line) {
        // Any line containing a pipe continues the table, including one whose only pipe is
        // escaped. Returning null ends the block.
        if (line.a.toString().contains("|")) {
            return b_2.a(line.b);
        }
        return null;
    }

    public static ArrayList<String> splitRow(CharSequence row) {
        // Cells are not trimmed here; g trims each one. For example, "| a | b |" becomes " a | b
        // |" once the leading pipe is dropped, which splits into " a " and " b ".
        String s = row.toString().trim();
        if (s.startsWith("|")) s = s.substring(1);
        ArrayList<String> cells = new ArrayList<>() ;
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // \| is a literal pipe, not a cell separator
            if (ch == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '|') {
                cur.append('|');
                i++;
            } else if (ch == '|') {
                cells.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        // A trailing pipe leaves cur empty, so no empty last cell is added. "a||" gives "a" and
        // "", and a lone "|" gives no cells.
        if (cur.length() > 0) cells.add(cur.toString());
        return cells;
    }

    @Override
    public void h(CharSequence line) {
        // The first line is the delimiter row, already parsed by the start parser.
        if (firstLine) {
            firstLine = false;
            return;
        }
        pendingLines.add(line);
    }

    @Override
    public void g(on.a_2 out) {
        // Emit header row
        int cols = headers.size();
        {
            in.d_2 table = new in.d_2();
            // The table node is attached before any rows are added, so the header row and body
            // block hang under an already attached node.
            inlineState.b(table);
            i_2 header = new e_2();
            table.b(header);
            for (int c = 0; c < cols; c++) {
                String text = headers.get(c);
                c_2 headerCell = new c_2();
                if (c < alignments.size()) {
                    headerCell.h = alignments.get(c);
                }
                out.a(text.trim(), headerCell);
                // g is set to true only on header cells, and only after out.a has received the
                // cell.
                headerCell.g = true;
                header.b(headerCell);
            }
        }

        // Body rows; the body block is created on the first row.
        i_2 bodyBlock = null;
        for (CharSequence line : pendingLines) {
            ArrayList<String> cells = splitRow(line);
            i_2 row = new e_2();
            for (int c = 0; c < cols; c++) {
                // Rows are fitted to the header count. With three headers, "x|y" gets an empty
                // third cell, and any cells beyond the third are dropped.
                String cellText = c < cells.size() ? cells.get(c) : "";
                c_2 cell = new c_2();
                if (c < alignments.size()) {
                    cell.h = alignments.get(c);
                }
                out.a(cellText.trim(), cell);
                row.b(cell);
            }
            // The body block is created on the first body row, so a table with no body lines gets
            // no body node.
            if (bodyBlock == null) {
                in.b_2 newBody = new in.b_2();
                inlineState.b(newBody);
                bodyBlock = newBody;
            }
            bodyBlock.b(row);
        }
    }

    public static final class TableStartParser extends pn.b_2 {
        @Override
        public kn.d_2 a(h_2 startContent, h_2.a_2 tabSpr) {
            CharSequence line = startContent.a;
            StringBuilder prev = tabSpr.a();
            // Previous line must contain a pipe and be a single line.
            if (prev == null || !prev.toString().contains("|") || prev.toString().contains("\n")) return null;
            // Delimiter row from the current index on
            CharSequence delim = line.subSequence(startContent.b, line.length());
            ArrayList<c_2.a_2> alignList = new ArrayList<>();
            {
                CharSequence dl = delim;
                // dp is the scan position, pc counts pipes since the last column, and et records
                // whether the row has stayed valid after at least one pipe.
                int dlen = dl.length(), dp = 0;
                boolean et = false; int pc = 0;
                while (dp < dlen) {
                    char dc = dl.charAt(dp);
                    if (dc == ' ' || dc == '\t') { dp++; continue; }
                    // A second pipe with only spaces since the previous one means an empty column,
                    // so the row is rejected. For example, "||" is rejected.
                    if (dc == '|') { if (pc++ >= 1) { et = false; break; } et = true; dp++; continue; }
                    if (dc == ':' || dc == '-') {
                        // Every column after the first needs a pipe before it
                        if (pc == 0 && !alignList.isEmpty()) { et = false; break; }
                        pc = 0;
                        // Alignment follows the colons: ":--" is LEFT, "--:" is RIGHT, ":-:" is
                        // CENTER and "---" is null. A colon with no dashes after it, such as ":",
                        // rejects the row.
                        boolean st = dc == ':'; if (st) dp++;
                        boolean ed = false; while (dp < dlen && dl.charAt(dp) == '-') { dp++; ed = true; }
                        if (!ed) { et = false; break; }
                        boolean en = dp < dlen && dl.charAt(dp) == ':'; if (en) dp++;
                        alignList.add(st && en ? c_2.a_2.CENTER : st ? c_2.a_2.LEFT : en ? c_2.a_2.RIGHT : null);
                        continue;
                    }
                    // Any character other than a space, tab, pipe, colon or dash rejects the row.
                    et = false; break;
                }
                // et is set only at a pipe, so a row without any pipe, such as "---", is rejected.
                if (!et) alignList = null;
            }
            var alignments = alignList;
            if (alignments == null || alignments.isEmpty()) return null;
            // Parse header cells from prev
            var headers = splitRow(prev);
            // For example, the header "a|b|c" over the delimiter "---|---" has three cells against
            // two columns, so it is rejected. Extra delimiter columns are allowed.
            if (alignments.size() < headers.size()) return null;
            pn.c_2[] parsers = {new TableParser(alignments, headers)};
            kn.d_2 start = new kn.d_2(parsers);
            start.b = startContent.b;
            start.d = true;
            return start;
        }
    }
}
