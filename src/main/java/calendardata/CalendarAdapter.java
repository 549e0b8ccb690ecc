/*
 * Lays out a scrolling calendar of months for a RecyclerView, building each month's views in code.
 * getItemCount derives the number of months from the range's two days. onBindViewHolder turns a
 * position back into a month by adding it to the range's first month. Days are looked up in the
 * counts map by CalendarDay value, and taps and long presses pass the chosen day to the listeners
 * held by the range's binding. Holders are reused, so binding empties the grid before refilling
 * it.
 */
package calendardata;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.eu.thedoc.valbenex.screens.calendar.CalendarPresenter;
import org.eu.thedoc.valbenex.screens.calendar.DateRange;

/**
 * One row per month from the range's first to its last day. Each month shows its days in a
 * seven-column grid; a day with notes shows its note count, and a tap or long press on it is
 * reported to the calendar view's listeners.
 */
public final class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {
    public final Context context;
    /**
     * CalendarDay compares by year, month and day, so a day built during binding matches a key
     * made from any time on that day.
     */
    public final Map<CalendarDay, Integer> counts;
    public final DateRange range;

    public CalendarAdapter(Context context, Map<CalendarDay, Integer> counts, DateRange range) {
        this.context = context;
        this.counts = counts;
        this.range = range;
    }

    @Override
    public int getItemCount() {
        // Calendar months are 0-based. For a range from month 10 of one year to month 1 of the
        // next, this gives 1*12 + (1 - 10) + 1 = 4 rows. The day fields of min and max play no
        // part.
        CalendarDay min = range.minDate;
        CalendarDay max = range.maxDate;
        return (max.year - min.year) * 12 + (max.month - min.month) + 1;
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps references to the title and the grid, so binding does not need to
        // search the view tree for them.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        layout.addView(title);
        layout.addView(grid);
        return new MonthHolder(layout, title, grid);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        Calendar month = Calendar.getInstance();
        // clear drops the time fields, so the month starts at midnight on day 1. Adding position
        // months then rolls the year over, for example month 11 plus 2 becomes month 1 of the next
        // year.
        month.clear();
        month.set(range.minDate.year, range.minDate.month, 1);
        month.add(Calendar.MONTH, position);
        // The formatter uses the current default locale for the month name.
        holder.title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        // A recycled grid still holds the previous month's cells.
        holder.grid.removeAllViews();
        // Leading blanks put the first day under its weekday column.
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        // If the 1st falls on a Tuesday (3) and weeks start on Sunday (1), blanks = (3 - 1 + 7) %
        // 7 = 2. Adding 7 keeps the value non-negative when the week starts on a later weekday
        // than the 1st.
        for (int i = 0; i < blanks; i++) {
            holder.grid.addView(cell(""));
        }
        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        // getActualMaximum gives this month's real length, including 29 for a leap-year February.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            CalendarDay day = new CalendarDay(year, monthIndex, d);
            Integer count = counts.get(day);
            // A day without an entry shows only its number. A day with an entry shows the number
            // and, on a second line, the count in parentheses.
            TextView cell = cell(count == null ? String.valueOf(d) : d + "\n(" + count + ")");
            // Only days with a count are bold and respond to a tap, while every day responds to a
            // long press.
            if (count != null) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
                cell.setOnClickListener(v -> {
                    for (CalendarPresenter.Listener listener : range.binding.listeners) {
                        listener.onDateSelected(day);
                    }
                });
            }
            cell.setOnLongClickListener(v -> {
                for (CalendarPresenter.Listener listener : range.binding.listeners) {
                    listener.onDateLongSelected(day);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            holder.grid.addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // A width of 0, with weight 1 on the column spec, makes the seven columns share the row
        // width equally.
        params.width = 0;
        cell.setLayoutParams(params);
        // Converts 48 dp to pixels using the screen density.
        cell.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return cell;
    }

    public static final class MonthHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final GridLayout grid;

        public MonthHolder(View itemView, TextView title, GridLayout grid) {
            super(itemView);
            this.title = title;
            this.grid = grid;
        }
    }
}
