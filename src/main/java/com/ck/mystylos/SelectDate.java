/*
 * Lets the user pick an appointment day on a month grid and then a time slot, and passes the
 * chosen date and time to BookAppointmentSave. onCreate requests today's timing data through
 * GetTiming. Its callback parses the JSON into weekly slot lists, weekday days off, holiday dates
 * and custom dates, then builds the GridCellAdapter and runs LoadThisMonth over the next ten days.
 * Each grid cell carries a day-MonthName-year tag, and a tap sends it to loadTimeList, which lists
 * custom-date or weekly slots under Morning, Afternoon and Evening headers and opens the booking
 * screen when a slot is tapped. The parsed root and lists are shared state read by the adapter,
 * LoadThisMonth, HolidayCheckin and loadTimeList, so those only give results after the callback
 * has filled them.
 */
package com.ck.mystylos;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviro.admin.demolib.GetTiming;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.Utils.ValidateClass;
import com.ck.mystylos.adapter.Pojo;
import com.ck.mystylos.adapter.TimeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDate extends AppCompatActivity implements
        View.OnClickListener {
    private static final String tag = "SelectDate";
    /**
     * Adapter for the month GridView. The constructor builds the whole list of cell strings once
     * through printMonth, so showing another month needs a new adapter. getView turns each string
     * into a styled and possibly disabled day cell, reading the activity's day-off and holiday
     * lists to do so.
     */
    public class GridCellAdapter extends BaseAdapter {


        /**
         * Added in the leading-cell formula so that the last leading cell is the previous month's
         * final day rather than the day before it.
         */
        private static final int DAY_OFFSET = 1;
        private static final String tag = "GridCellAdapter";
        /**
         * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1 as printMonth computes it.
         */
        private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed",
                "Thu", "Fri", "Sat"};
        /**
         * Indexed 0 to 11. These names go into each cell string and are parsed back by
         * SimpleDateFormat in the default locale in getView and loadTimeList.
         */
        private final String[] months = {"January", "February", "March",
                "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
        /**
         * February is listed as 28; printMonth adds the leap day itself.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30,
                31, 30, 31};
        /**
         * Today's month, 1-based. Inside this class it hides the activity's TextView field of the
         * same name.
         */
        int currentMonth;
        private final Context _context;
        private final List<String> list;
        private int daysInMonth;
        private int currentDayOfMonth;
        private int currentWeekDay;
        @SuppressWarnings("unused")
        private TextView num_events_per_day;
        @SuppressWarnings("unused")
        private final HashMap<String, Integer> eventsPerMonthMap;
        @SuppressLint("SimpleDateFormat")
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "dd-MMM-yyyy");

        /**
         * month is 1-based, as in the activity's month field, and year is the full four-digit
         * year.
         */
        public GridCellAdapter(Context context, int textViewResourceId,
                               int month, int year) {
            _context = context;
            list = new ArrayList<>();
            Log.d(tag, "==> Passed in Date FOR Month: " + month + " "
                    + "Year: " + year);
            // Today's day of month and month are kept so that printMonth can mark today's day
            // number and getView can tell whether the shown month is the current one. 1 is added
            // because Calendar months start at 0.
            Calendar calendar = Calendar.getInstance();
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
            currentMonth = calendar.get(Calendar.MONTH)+1;
            Log.d(tag, "New Calendar:= " + calendar.getTime().toString());

            Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
            Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());

            Log.d(tag, "CurrentMonth :" + currentMonth);

            // printMonth fills list, which getCount and getItem serve, so it has to run before the
            // adapter is attached to the grid.
            printMonth(month, year);
            eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
        }


        /**
         * Takes 0 to 11; any other index throws ArrayIndexOutOfBoundsException.
         */
        private String getMonthAsString(int i) {
            return months[i];
        }

        /**
         * Takes 0 to 6, with Sunday at 0.
         */
        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        /**
         * Uses the same 0-based month index as getMonthAsString.
         */
        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        /**
         * Returns the raw cell string: the day number, a colour marker, the month name and the
         * year, joined by hyphens.
         */
        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Fills list with one string per cell in the form day-COLOR-MonthName-year. It adds grey
         * cells that end the previous month so the 1st falls under its weekday column, then the
         * month's own days marked WHITE or BLUE, then grey cells that start the next month and
         * complete the last week. mm is 1-based, and the month's day count is left in daysInMonth.
         */
        private void printMonth(int mm, int yy) {
            Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
            int trailingSpaces;
            int daysInPrevMonth;
            int prevMonth;
            int prevYear;
            int nextMonth;
            int nextYear;

            // This local is the 0-based index of mm and hides the field of the same name, which
            // holds today's 1-based month.
            int currentMonth = mm - 1;
            String currentMonthName = getMonthAsString(currentMonth);
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);

            Log.d(tag, "Current Month:  " + currentMonthName + " having "
                    + daysInMonth + " days.");

            // The 1st of the shown month, used to find the weekday it falls on and the year for
            // the leap test.
            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
            Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());

            // For December, index 11, the next month is January of the following year, while the
            // previous month, November, is in the same year.
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
                Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:"
                        + prevMonth + " NextMonth: " + nextMonth
                        + " NextYear: " + nextYear);
            } else if (currentMonth == 0) {
                // For January the previous month is December of the year before, so the leading
                // cells carry yy - 1.
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;
                Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:"
                        + prevMonth + " NextMonth: " + nextMonth
                        + " NextYear: " + nextYear);
            } else {
                // Any other month has both neighbours in the same year.
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:"
                        + prevMonth + " NextMonth: " + nextMonth
                        + " NextYear: " + nextYear);
            }


            // The 0-based weekday of the 1st is also the number of leading cells. If the 1st is a
            // Wednesday, DAY_OF_WEEK gives 4, so currentWeekDay is 3 and three grey cells come
            // first.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            trailingSpaces = currentWeekDay;

            Log.d(tag, "Week Day:" + currentWeekDay + " is "
                    + getWeekDayAsString(currentWeekDay));
            Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
            Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);

            // The else belongs to the inner if. In a leap year, February itself gets a 29th day,
            // and when March is shown the previous month's count becomes 29, so the leading grey
            // cells end on the 29th.
            if (cal.isLeapYear(cal.get(Calendar.YEAR)))
                if (mm == 2)
                    ++daysInMonth;
                else if (mm == 3)
                    ++daysInPrevMonth;


            // With three leading cells after a 30-day month the day is 30 - 3 + 1 + i, which gives
            // 28, 29 and 30, in that order.
            for (int i = 0; i < trailingSpaces; i++) {
                Log.d(tag,
                        "PREV MONTH:= " + prevMonth + " => "
                                + getMonthAsString(prevMonth) + " "
                                + String.valueOf((daysInPrevMonth
                                - trailingSpaces + DAY_OFFSET)
                                + i));
                list.add(String
                        .valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
                                + i) + "-GREY-" + getMonthAsString(prevMonth)
                        + "-" + prevYear);
            }


            // Days run from 1 to daysInMonth. The day whose number equals today's day of month is
            // marked BLUE in every month shown, because only the day number is compared. getView
            // decides whether that marker is highlighted.
            for (int i = 1; i <= daysInMonth; i++) {
                Log.d(currentMonthName, String.valueOf(i) + " "
                        + getMonthAsString(currentMonth) + " " + yy);
                if (i == getCurrentDayOfMonth()) {

                    list.add(String.valueOf(i) + "-BLUE-" + getMonthAsString(currentMonth) + "-" + yy);


                } else {
                    list.add(String.valueOf(i) + "-WHITE-"
                            + getMonthAsString(currentMonth) + "-" + yy);
                }
            }

            // The bound list.size() % 7 is read again after each add, so the loop pads to a full
            // week. With 31 cells the bound starts at 3; each add raises both i and the bound by
            // one until the fourth add brings the size to 35, the bound falls to 0 and the loop
            // stops with next-month days 1 to 4. A size already divisible by 7 adds nothing.
            for (int i = 0; i < list.size() % 7; i++) {
                Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
                list.add(String.valueOf(i + 1) + "-GREY" + "-"
                        + getMonthAsString(nextMonth) + "-" + nextYear);
            }
        }


        private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
                                                                    int month) {
            HashMap<String, Integer> map = new HashMap<>();
            return map;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell. It applies the past-date greying first, then the text colour from the
         * marker, then day-off and holiday shading, so a later step can override the background
         * set by an earlier one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated from screen_gridcell only when no recycled view is supplied.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) _context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.screen_gridcell, parent, false);
            }

            // Writes the activity-level gridcell field, so after layout that field refers to
            // whichever cell was bound last.
            gridcell = (TextView) row.findViewById(R.id.calendar_day_gridcell);
            Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
            // Splitting a cell string on hyphens gives the day at 0, the colour marker at 1, the
            // month name at 2 and the year at 3.
            String[] day_color = list.get(position).split("-");
            String theday = day_color[0];
            String themonth = day_color[2];
            String theyear = day_color[3];
            if ((!eventsPerMonthMap.isEmpty()) && (eventsPerMonthMap != null)) {
                if (eventsPerMonthMap.containsKey(theday)) {
                    num_events_per_day = (TextView) row
                            .findViewById(R.id.num_events_per_day);
                    Integer numEvents = eventsPerMonthMap.get(theday);
                    num_events_per_day.setText(numEvents.toString());
                    num_events_per_day.setTypeface(custom_font);
                }
            }

            gridcell.setText(theday);

            // Put back together in day-MonthName-year order to match the dd-MMMM-yyyy pattern
            // below.
            String day = theday +"-"+ themonth +  "-"+ theyear;

            // Days before today are greyed out and disabled
            Date curDate = Calendar.getInstance().getTime();
            // The cell date is compared with the start of today, so today itself stays open. A
            // parse failure is only printed, and the cell then stays enabled.
            SimpleDateFormat ssd = new SimpleDateFormat("dd-MMMM-yyyy");
            try {
                Date dateMthYr = ssd.parse(day);
                if (curDate.equals(curDate)) {
                    // Every cell is re-enabled and cleared first, because a recycled row may still
                    // carry the disabled state and grey of the day it showed before.
                    gridcell.setEnabled(true);
                    gridcell.setBackgroundColor(Color.TRANSPARENT);
                }
                if (dateMthYr.before(ssd.parse(ssd.format(curDate)))) {
                    gridcell.setBackgroundColor(Color.parseColor("#E5E5E5"));
                    gridcell.setEnabled(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // loadTimeList reads this tag when the cell is tapped. It has to keep the
            // day-MonthName-year form for getFormatedCusDate to parse it.
            gridcell.setTag(theday + "-" + themonth + "-" + theyear);
            Log.d(tag, "Setting GridCell " + theday + "-" + themonth + "-" + theyear);

            // Days from the neighbouring months get grey text, and the shown month's ordinary days
            // get black text.
            if (day_color[1].equals("GREY")) {
                gridcell.setTextColor(getResources().getColor(R.color.profileGrey));
            }
            if (day_color[1].equals("WHITE")) {
                gridcell.setTextColor(getResources().getColor(R.color.black));
            }
            // The BLUE marker is highlighted only while the activity's displayed month number
            // equals today's month. In other months that day number is drawn in black like any
            // other.
            if (day_color[1].equals("BLUE")) {
                if (month == currentMonth) {
                    gridcell.setTextColor(Color.parseColor("#5087B1"));
                    gridcell.setBackgroundResource(R.drawable.rounded_corner);
                } else {
                    gridcell.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // dayNow is the text recorded in LeaveDays. It is reformatted to dd-MM-yyyy when
            // SoureFormat can parse it; when parsing throws, the ignored exception leaves the
            // year-MonthName-day text unchanged.
            SimpleDateFormat SoureFormat = new SimpleDateFormat("dd-MMMM-yyyy");
            SimpleDateFormat DestFormat = new SimpleDateFormat("dd-MM-yyyy");
            String dayToday;
            // dayToday starts as year-MonthName-day text, the order that getFormatedDate and
            // getFormatedHolDate parse with yyyy-MMM-dd.
            dayToday = theyear + "-" + themonth + "-" + theday;
            String dayNow = theyear + "-" + themonth + "-" + theday;
            try {
                Date mdate = SoureFormat.parse(dayNow);
                dayNow = DestFormat.format(mdate);
            } catch (ParseException ignored) {
            }
            // dayToday now holds the full weekday name, or the unchanged text if parsing failed.
            // Day-off entries are compared against it.
            dayToday = getFormatedDate(dayToday);
            try{
                // A cell whose weekday matches a day-off entry is shaded light grey and disabled,
                // and dayNow is appended to LeaveDays. Every bind of such a cell appends again, so
                // LeaveDays can hold the same day many times as rows are redrawn.
                for (int i = 0; i < daysOfflist.size(); i++) {
                    Pojo p = daysOfflist.get(i);
                    if (dayToday.equals(p.markDaysOff)) {
                        gridcell.setBackgroundColor(Color.LTGRAY);
                        LeaveDays.add(dayNow);
                        gridcell.setEnabled(false);

                    }
                }

                // dayToday has to be rebuilt because the day-off step replaced it with a weekday
                // name. Holidays are matched as yyyy-MM-dd text.
                dayToday = theyear + "-" + themonth + "-" + theday;
                dayToday = getFormatedHolDate(dayToday);
                for (int i = 0; i < holidayslist.size(); i++) {
                    Pojo p = holidayslist.get(i);
                    if (dayToday.equals(p.holidays)) {
                        gridcell.setBackgroundColor(Color.LTGRAY);
                        LeaveDays.add(dayNow);
                        gridcell.setEnabled(false);
                    }
                }
            }catch (Exception e){
                // An exception in either check is shown as a toast with its message. The row is
                // still returned with whatever styling had been applied.
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();

            }
            return row;
        }


        /**
         * Parses year-MonthName-day text with yyyy-MMM-dd and returns the full weekday name, such
         * as Monday. If parsing fails it prints the trace and returns the input unchanged.
         */
        private String getFormatedDate(String dayToday) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MMM-dd");
            String stringDate = dayToday;
            try {
                Date date = fmt.parse(stringDate);
                SimpleDateFormat fmtOut = new SimpleDateFormat("EEEE");
                stringDate = fmtOut.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return stringDate;
        }

        /**
         * Uses the same parse as getFormatedDate but returns yyyy-MM-dd, the form the holiday
         * entries are compared in. A parse failure returns the input unchanged.
         */
        private String getFormatedHolDate(String dayToday) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MMM-dd");
            String stringDate = dayToday;
            try {
                Date date = fmt.parse(stringDate);
                SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
                stringDate = fmtOut.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return stringDate;
        }

        @SuppressWarnings("unused")
        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }

        @SuppressWarnings("unused")
        public int getCurrentWeekDay() {
            return currentWeekDay;
        }
    }

    /**
     * Applied as the typeface of the month header, the buttons and the next-appointment text.
     */
    Typeface custom_font;

    /**
     * Pattern for the header above the grid: the full month name followed by the year.
     */
    private static final String dateTemplate = "MMMM yyyy";
    private final DateFormat dateFormatter = new DateFormat();

    private Button selectedDayMonthYearButton;
    private TextView currentMonth;
    private ImageView prevMonth;
    private ImageView nextMonth;
    private GridView calendarView;
    private GridCellAdapter adapter;
    private Calendar _calendar;
    /**
     * The month shown in the grid, 1-based, and its year. Only onCreate and the arrow handler
     * change them.
     */
    private int month, year;
    /**
     * Set by each getView call to the cell it is binding.
     */
    TextView gridcell;

    private TextView nbtitle;
    /**
     * Shows the server's next-available-time text as it is received.
     */
    TextView nextApnmtDate;
    /**
     * Results of LoadThisMonth. startDate, startTime and date1 describe the first custom date
     * found; startDate1, startTime1 and date2 describe the first weekly working day.
     */
    String startDate;
    String startTime;
    String startDate1;
    String startTime1;
    Date date1;
    Date date2;
    ListView scheduleList;
    Button bookApnmtBtn;
    TimeAdapter timeadap;
    ProgressDialog progressDialog;
    /**
     * The full JSON response from the timing request. LoadThisMonth and HolidayCheckin read it
     * again instead of using the parsed lists.
     */
    JSONObject root;
    private ImageView goback;
    String Seletion="";
    /**
     * selectedTime and selectedDate are what booking sends on. After a grid tap, selectedDate is
     * in yyyy-MM-dd form.
     */
    String selectedTime="";
    String selectedDate="";
    /**
     * After a grid tap this holds the tapped day's weekday name, not a date. It also becomes the
     * date button's text.
     */
    String date_month_year ="";
    /**
     * Weekday names in the order of the DaysOn array. Index i lines up with object i of the DaysOn
     * Timing array.
     */
    String[] daysAry;
    /**
     * Read from the starting intent and passed unchanged to the booking screen.
     */
    String apnmtType= "";

    /**
     * daysOfflist holds weekday names in markDaysOff and holidayslist holds dates in holidays.
     * daysOnlist holds weekly slots with day and customTime, and daysCuslist holds custom-date
     * slots with cusDates and customTime.
     */
    ArrayList<Pojo> daysOfflist = new ArrayList<>();
    ArrayList<Pojo> holidayslist = new ArrayList<>();
    ArrayList<Pojo> daysOnlist= new ArrayList<>();
    ArrayList<Pojo> daysCuslist= new ArrayList<>();
    /**
     * The custom dates as yyyy-MM-dd text, searched when a grid cell is tapped.
     */
    ArrayList<String> daysCusDate= new ArrayList<>();
    /**
     * Days shaded by getView as a day off or holiday, appended on every such bind.
     */
    ArrayList<String> LeaveDays = new ArrayList<>();
    /**
     * Rows of the slot list: header rows carry Morning, Afternoon or Evening in meridian with an
     * empty time, and slot rows carry an empty meridian and the slot time. The slot click
     * listeners index into this same list.
     */
    ArrayList<Pojo> timearrlist = new ArrayList<>();
    /**
     * Custom dates in response order, parallel to the CustomDate Timings array.
     */
    String[] cDatesAry;
    /**
     * Each flag is true until the first slot of its period is added, so every period gets a single
     * header per tap.
     */
    boolean isheader;
    boolean isAFheader;
    boolean isEVheader;
    String Dates1;
    /**
     * Reads apnmtType, wires the header, arrows and buttons, then requests today's timing data.
     * The grid gets no adapter until the request's callback succeeds, so the month grid, day-off
     * shading and slot lists all wait for that response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        apnmtType = getIntent().getStringExtra("apnmtType");
        _calendar = Calendar.getInstance(Locale.getDefault());
        // month is kept 1-based to match GridCellAdapter and the arrow handling.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        Log.d(tag, "Calendar Instance:= " + "Month: " + month + " "
                + "Year: " + year);

        selectedDayMonthYearButton = (Button) findViewById(R.id.selectedDayMonthYear);
        // This text is what the date button returns to the caller until a date tap replaces it
        // with a weekday name.
        selectedDayMonthYearButton.setText("Today");

        prevMonth = (ImageView) findViewById(R.id.prevMonth);
        prevMonth.setOnClickListener(this);

        currentMonth = (TextView) findViewById(R.id.currentMonth);
        currentMonth.setText(DateFormat.format(dateTemplate,
                _calendar.getTime()));
        currentMonth.setTypeface(custom_font);
        selectedDayMonthYearButton.setTypeface(custom_font);

        nextMonth = (ImageView) findViewById(R.id.nextMonth);
        nextMonth.setOnClickListener(this);

        nextApnmtDate = (TextView) findViewById(R.id.nextApnmtDate);
        bookApnmtBtn = (Button) findViewById(R.id.bookApnmtBtn);
        nextApnmtDate.setTypeface(custom_font);
        bookApnmtBtn.setTypeface(custom_font);
        // Books selectedTime on selectedDate as a slot tap does: the next available slot that the
        // gettiming callback keeps there, until a date or slot tap replaces them.
        bookApnmtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateClass.validate(selectedTime, selectedDate)) {
                    Intent i = new Intent(getApplicationContext(), BookAppointmentSave.class);
                    i.putExtra("selectedTime", selectedTime);
                    i.putExtra("selectedDate", selectedDate);
                    i.putExtra("apnmtType", apnmtType);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(SelectDate.this, "Booking Completed for this time", Toast.LENGTH_LONG).show();
                }
            }
        });


        calendarView = (GridView) findViewById(R.id.calendar);

        // Today's date as yyyy-MM-dd, placed in the request path.
        Calendar c = Calendar.getInstance();
        Date dat = c.getTime();
        SimpleDateFormat sds = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sds.format(dat);

        // Tapping the date button finishes the activity with result code 2 and the button's
        // current text under MESSAGE.
        selectedDayMonthYearButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intentMessage = new Intent();
                        intentMessage.putExtra("MESSAGE", selectedDayMonthYearButton.getText().toString());
                        setResult(2, intentMessage);
                        finish();
                    }
                });
        // Installed before the grid has an adapter; taps can only arrive once the callback sets
        // one.
        OnClickFunction();
        // Only the trailing date in this path changes from run to run; the other path parts are
        // fixed.
        String url=ServerUtils.SALONSERVER + "/Appoinments/api/index.php/gettiming/2/2016/"+curDate+"/ms";

        // The dialog cannot be cancelled by the user, so it stays up until code dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        GetTiming getTiming = new GetTiming(url, progressDialog);
        getTiming.ClinetGetTiming(new GetTiming.GetClientTimingCallback() {
            @Override
            public void onCompleted(String s) {
                // A null or empty response skips parsing, and root keeps its previous value.
                if (s != null) {
                    if (s.length() > 0) {
                        try {
                            progressDialog.show();
                            root = new JSONObject(s);
                            // Only a result of Success, compared without regard to case, fills the
                            // lists and builds the grid. Any other value just dismisses the
                            // dialog.
                            if (root.getString("result").equalsIgnoreCase("Success")) {
                                String nextApnmt = root.getString("Nextavailable time");
                                nextApnmtDate.setText(nextApnmt);
                                selectedTime = root.getString("NextTime");
                                selectedDate = root.getString("NextDate");
                                // DaysOn and DaysOn Timing are parallel arrays. Entry i names a
                                // weekday, and object i of the timing array holds that weekday's
                                // slots under the weekday name as its key.
                                JSONArray dsary = root.getJSONArray("DaysOn");
                                daysAry = new String[dsary.length()];
                                for (int i = 0; i < dsary.length(); i++) {
                                    JSONObject jobj = dsary.getJSONObject(i);
                                    daysAry[i] = jobj.getString("Days");
                                    JSONArray daysONary = root.getJSONArray("DaysOn Timing");
                                    JSONObject jobj1 = daysONary.getJSONObject(i);
                                    JSONArray days = jobj1.getJSONArray(daysAry[i]);
                                    for (int j = 0; j < days.length(); j++) {
                                        JSONObject jobj2 = days.getJSONObject(j);
                                        Pojo p1 = new Pojo();
                                        p1.customTime = jobj2.getString("slot_time");
                                        // Slots are tagged by the AM or PM text they contain. A
                                        // slot containing neither keeps the meridian a new Pojo
                                        // starts with.
                                        if (p1.customTime.contains("AM")) {
                                            p1.meridian = "AMeridian";
                                        } else if (p1.customTime.contains("PM")) {
                                            p1.meridian = "PMeridian";
                                        }
                                        p1.day = daysAry[i];
                                        // The lists are appended to and never cleared, so a second
                                        // successful response would add the same entries again.
                                        daysOnlist.add(p1);
                                    }
                                }

                                // DaysOff entries are weekday names; getView compares them with
                                // each cell's weekday.
                                JSONArray daysOFFary = root.getJSONArray("DaysOff");
                                for (int k = 0; k < daysOFFary.length(); k++) {
                                    JSONObject jobj3 = daysOFFary.getJSONObject(k);
                                    Pojo p2 = new Pojo();
                                    p2.markDaysOff = jobj3.getString("Days");
                                    daysOfflist.add(p2);
                                }

                                // Holiday Dates entries are compared as yyyy-MM-dd text in getView
                                // and HolidayCheckin.
                                JSONArray holidayAry = root.getJSONArray("Holiday Dates");
                                for (int l = 0; l < holidayAry.length(); l++) {
                                    JSONObject jobj4 = holidayAry.getJSONObject(l);
                                    Pojo p3 = new Pojo();
                                    p3.holidays = jobj4.getString("Holidays");
                                    holidayslist.add(p3);
                                }

                                // CustomDates and CustomDate Timings are parallel arrays. Entry m
                                // names a date, and object m of the timing array holds that date's
                                // slots under the date as its key.
                                JSONArray CustomDates = root.getJSONArray("CustomDates");
                                cDatesAry = new String[CustomDates.length()];
                                for (int m = 0; m < CustomDates.length(); m++) {
                                    JSONObject jobj5 = CustomDates.getJSONObject(m);
                                    cDatesAry[m] = jobj5.getString("Dates");
                                    daysCusDate.add(cDatesAry[m]);

                                    JSONArray cusTimeary = root.getJSONArray("CustomDate Timings");
                                    JSONObject jobj6 = cusTimeary.getJSONObject(m);
                                    JSONArray Timeary = jobj6.getJSONArray(cDatesAry[m]);
                                    for (int n = 0; n < Timeary.length(); n++) {
                                        JSONObject jobj7 = Timeary.getJSONObject(n);
                                        Pojo p4 = new Pojo();
                                        p4.customTime = jobj7.getString("slot_time");
                                        p4.cusDates = cDatesAry[m];
                                        daysCuslist.add(p4);
                                    }
                                }
                                // The adapter is built only after daysOfflist and holidayslist are
                                // filled, because getView reads them for shading.
                                adapter = new GridCellAdapter(getApplicationContext(),
                                        R.id.calendar_day_gridcell, month, year);

                                adapter.notifyDataSetChanged();
                                calendarView.setAdapter(adapter);
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // This runs for any non-null response once root has been parsed, since it reads
                    // root directly. An empty or unparsable first response leaves root null.
                    if (root != null) {
                        LoadThisMonth();
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
            }
        });
    }

    /**
     * Hands the tapped cell's TextView to loadTimeList, whose tag carries the cell's date.
     */
    private void OnClickFunction() {

        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Get the date of month selected from the GridCellAdapter

                TextView gridCell = (TextView) view
                        .findViewById(R.id.calendar_day_gridcell);
                loadTimeList(gridCell);
            }
        });
    }

    /**
     * Handles a tap on a grid cell. It decides from the cell's tag whether the date can be booked,
     * then fills scheduleList with that date's slots, preferring the custom-date timings over the
     * weekly schedule. It sets selectedDate before adding any slot, and the slot listeners read
     * selectedDate only when tapped, so they book on the date of the most recent valid tap.
     */
    public void loadTimeList(View gridCell) {

        int today = 0;
        int current_month ;
        int month_now;

        Calendar cal = Calendar.getInstance();
        today = cal.get(Calendar.DAY_OF_MONTH);
        current_month = cal.get(Calendar.MONTH) + 1;
        // The tag is day-MonthName-year as set in getView. From it, yMD becomes yyyy-MM-dd and
        // date_month_year becomes the full weekday name.
        date_month_year = (String) gridCell.getTag();
        String yMD = getFormatedCusDate(date_month_year);
        date_month_year = getFormatedOnDate(date_month_year);

        // The day and month numbers are cut from yMD. If yMD did not parse, the helpers return it
        // unchanged and Integer.parseInt throws NumberFormatException, which nothing here catches.
        String tdsel = getTodaydate(yMD);
        String tmns = getselectedmonth(yMD);
        int selected_date = Integer.parseInt(tdsel);
        month_now = Integer.parseInt(tmns);

        // A date is past only when it is before today by year, month and day, as the
        // "yyyy-MM-dd" texts compare. A later day numbered below today's takes the else-if below.
        String todayYMD = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        // Worked case with today being the 20th: a tap on the 25th of this month passes both
        // tests, while the 25th of last month passes the day test but fails the text compare and
        // gets the past-date toast.
        if(selected_date >= today && yMD.compareTo(todayYMD) >= 0) {
            selectedDayMonthYearButton.setText(date_month_year);
            Log.e("Selected date", date_month_year);
            selectedDate = yMD;
            // Resetting the three flags on each tap lets every period header appear at most once
            // in the new list.
            isheader = true;
            isAFheader = true;
            isEVheader = true;
            // This test searches for yMD inside the list's printed text rather than looking up an
            // element. The loop over cDatesAry then requires an exact match.
            if (daysCusDate.toString().contains(yMD)) {
                // timearrlist is shared with the slot click listeners, so it is cleared and
                // refilled in place.
                timearrlist.clear();
                for (int l = 0; l < cDatesAry.length; l++) {
                    if (yMD.equals(cDatesAry[l])) {
                        // scheduleList is looked up only once a matching date is found. The
                        // adapter is set on it after the loops.
                        scheduleList = (ListView) findViewById(R.id.scheduleLayout);
                        for (int j = 0; j < daysCuslist.size(); j++) {
                            Pojo p = daysCuslist.get(j);

                            if (p.cusDates.equals(yMD)) {
                                Pojo pHead = null;
                                Calendar cl = Calendar.getInstance();
                                // The slot text is joined to the date, for example yMD, a space
                                // and 09:30 AM. It is parsed with yyyy-MM-dd hh:mm a to get the
                                // hour on a 24-hour clock.
                                cl.setTime(getParseDate(yMD + " " + p.customTime));
                                int hourOfDay = cl.get(Calendar.HOUR_OF_DAY); //HOUR is for 12 hour format

                                // Hours 0 to 11 go under Morning, 12 to 15 under Afternoon and 16
                                // to 20 under Evening, and a slot at 21:00 or later matches no
                                // range and is left out. A header is added before the first slot
                                // of each period in the order the slots arrive, so a slot at 04:30
                                // PM has hour 16 and lands under Evening.
                                if (hourOfDay >= 0 && hourOfDay < 12) {
                                    if (isheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Morning";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isheader = false;
                                }
                                if (hourOfDay >= 12 && hourOfDay < 16) {
                                    if (isAFheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Afternoon";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isAFheader = false;
                                }
                                if (hourOfDay >= 16 && hourOfDay < 21) {
                                    if (isEVheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Evening";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isEVheader = false;
                                }

                                // The listener is set again for every matched slot. Every copy
                                // does the same thing, and only the last one set stays on the
                                // list.
                                scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        // Positions index timearrlist, the same list the
                                        // TimeAdapter shows. Header rows are recognised by their
                                        // meridian text, and tapping one does nothing.
                                        Pojo pp = timearrlist.get(position);
                                        if (pp.meridian.equalsIgnoreCase("Morning") ||
                                                pp.meridian.equalsIgnoreCase("Afternoon") ||
                                                pp.meridian.equalsIgnoreCase("Evening")) {

                                        } else {
                                            selectedTime = pp.customTime;

                                            // ValidateClass.validate decides whether this date and
                                            // time can be booked. When it refuses, the toast
                                            // reports the time as already booked.
                                            boolean validated = ValidateClass.validate(selectedTime, selectedDate);
                                            if (validated) {
                                                Intent i = new Intent(getApplicationContext(), BookAppointmentSave.class);
                                                i.putExtra("selectedTime", selectedTime);
                                                i.putExtra("selectedDate", selectedDate);
                                                i.putExtra("apnmtType", apnmtType);
                                                // CLEAR_TOP together with NEW_TASK starts the
                                                // booking screen from the application context used
                                                // here.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(SelectDate.this, "Booking Completed for this time", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
                // In the custom-date branch the adapter is set even when no slot fell into any
                // period, which leaves an empty list.
                timeadap = new TimeAdapter(getApplicationContext(), timearrlist);
                scheduleList.setAdapter(timeadap);
                Utility.setDynamicHeight(scheduleList);
            } else {
                // Weekly schedule: date_month_year holds the tapped day's weekday name and is
                // matched against the DaysOn names.
                timearrlist.clear();
                for (int i = 0; i < daysAry.length; i++) {
                    if (date_month_year.equals(daysAry[i])) {
                        scheduleList = (ListView) findViewById(R.id.scheduleLayout);
                        for (int j = 0; j < daysOnlist.size(); j++) {
                            Pojo p = daysOnlist.get(j);

                            if (p.day.equals(daysAry[i])) {
                                Pojo pHead = null;
                                Calendar cl = Calendar.getInstance();
                                cl.setTime(getParseDate(yMD + " " + p.customTime));
                                int hourOfDay = cl.get(Calendar.HOUR_OF_DAY); //HOUR is for 12 hour format
                                if (hourOfDay >= 0 && hourOfDay < 12) {
                                    if (isheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Morning";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isheader = false;
                                }
                                if (hourOfDay >= 12 && hourOfDay < 16) {
                                    if (isAFheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Afternoon";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isAFheader = false;
                                }
                                if (hourOfDay >= 16 && hourOfDay < 21) {
                                    if (isEVheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Evening";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isEVheader = false;
                                }
                                scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        Pojo pp = timearrlist.get(position);
                                        if (pp.meridian.equalsIgnoreCase("Morning") ||
                                                pp.meridian.equalsIgnoreCase("Afternoon") ||
                                                pp.meridian.equalsIgnoreCase("Evening")) {

                                        } else {
                                            selectedTime = pp.customTime;
                                            boolean validated = ValidateClass.validate(selectedTime, selectedDate);
                                            if (validated) {
                                                Intent i = new Intent(getApplicationContext(), BookAppointmentSave.class);
                                                i.putExtra("selectedTime", selectedTime);
                                                i.putExtra("selectedDate", selectedDate);
                                                i.putExtra("apnmtType", apnmtType);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(SelectDate.this, "Booking Completed for this time", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
                // When no slot was added, the list's previous adapter stays in place and only a
                // toast is shown.
                if (timearrlist.size() > 0) {
                    timeadap = new TimeAdapter(getApplicationContext(), timearrlist);
                    scheduleList.setAdapter(timeadap);
                    Utility.setDynamicHeight(scheduleList);
                }else{
                    Toast.makeText(SelectDate.this, "Booking not available for this time", Toast.LENGTH_LONG).show();
                }
            }
        }else if(selected_date <= today && yMD.compareTo(todayYMD) > 0){
            selectedDayMonthYearButton.setText(date_month_year);
            Log.e("Selected date", date_month_year);
            selectedDate = yMD;
            isheader = true;
            isAFheader = true;
            isEVheader = true;
            if (daysCusDate.toString().contains(yMD)) {
                timearrlist.clear();
                for (int l = 0; l < cDatesAry.length; l++) {
                    if (yMD.equals(cDatesAry[l])) {
                        scheduleList = (ListView) findViewById(R.id.scheduleLayout);
                        for (int j = 0; j < daysCuslist.size(); j++) {
                            Pojo p = daysCuslist.get(j);

                            if (p.cusDates.equals(yMD)) {
                                Pojo pHead = null;
                                Calendar cl = Calendar.getInstance();
                                cl.setTime(getParseDate(yMD + " " + p.customTime));
                                int hourOfDay = cl.get(Calendar.HOUR_OF_DAY); //HOUR is for 12 hour format

                                if (hourOfDay >= 0 && hourOfDay < 12) {
                                    if (isheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Morning";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isheader = false;
                                }
                                if (hourOfDay >= 12 && hourOfDay < 16) {
                                    if (isAFheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Afternoon";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isAFheader = false;
                                }
                                if (hourOfDay >= 16 && hourOfDay < 21) {
                                    if (isEVheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Evening";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isEVheader = false;
                                }

                                scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        Pojo pp = timearrlist.get(position);
                                        if (pp.meridian.equalsIgnoreCase("Morning") ||
                                                pp.meridian.equalsIgnoreCase("Afternoon") ||
                                                pp.meridian.equalsIgnoreCase("Evening")) {

                                        } else {
                                            selectedTime = pp.customTime;
                                            boolean validated = ValidateClass.validate(selectedTime, selectedDate);
                                            if (validated) {
                                                Intent i = new Intent(getApplicationContext(), BookAppointmentSave.class);
                                                i.putExtra("selectedTime", selectedTime);
                                                i.putExtra("selectedDate", selectedDate);
                                                i.putExtra("apnmtType", apnmtType);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(SelectDate.this, "Booking Completed for this time", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
                timeadap = new TimeAdapter(getApplicationContext(), timearrlist);
                scheduleList.setAdapter(timeadap);
                Utility.setDynamicHeight(scheduleList);
            } else {
                timearrlist.clear();
                for (int i = 0; i < daysAry.length; i++) {
                    if (date_month_year.equals(daysAry[i])) {
                        scheduleList = (ListView) findViewById(R.id.scheduleLayout);
                        for (int j = 0; j < daysOnlist.size(); j++) {
                            Pojo p = daysOnlist.get(j);

                            if (p.day.equals(daysAry[i])) {
                                Pojo pHead = null;
                                Calendar cl = Calendar.getInstance();
                                cl.setTime(getParseDate(yMD + " " + p.customTime));
                                int hourOfDay = cl.get(Calendar.HOUR_OF_DAY); //HOUR is for 12 hour format
                                if (hourOfDay >= 0 && hourOfDay < 12) {
                                    if (isheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Morning";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isheader = false;
                                }
                                if (hourOfDay >= 12 && hourOfDay < 16) {
                                    if (isAFheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Afternoon";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isAFheader = false;
                                }
                                if (hourOfDay >= 16 && hourOfDay < 21) {
                                    if (isEVheader) {
                                        pHead = new Pojo();
                                        pHead.meridian = "Evening";
                                        pHead.customTime = "";
                                        timearrlist.add(pHead);
                                    }
                                    pHead = new Pojo();
                                    pHead.meridian = "";
                                    pHead.customTime = p.customTime;
                                    timearrlist.add(pHead);
                                    isEVheader = false;
                                }
                                scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        Pojo pp = timearrlist.get(position);
                                        if (pp.meridian.equalsIgnoreCase("Morning") ||
                                                pp.meridian.equalsIgnoreCase("Afternoon") ||
                                                pp.meridian.equalsIgnoreCase("Evening")) {

                                        } else {
                                            selectedTime = pp.customTime;
                                            boolean validated = ValidateClass.validate(selectedTime, selectedDate);
                                            if (validated) {
                                                Intent i = new Intent(getApplicationContext(), BookAppointmentSave.class);
                                                i.putExtra("selectedTime", selectedTime);
                                                i.putExtra("selectedDate", selectedDate);
                                                i.putExtra("apnmtType", apnmtType);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(SelectDate.this, "Booking Completed for this time", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
                if (timearrlist.size() > 0) {
                    timeadap = new TimeAdapter(getApplicationContext(), timearrlist);
                    scheduleList.setAdapter(timeadap);
                    Utility.setDynamicHeight(scheduleList);
                }else{
                    Toast.makeText(SelectDate.this, "Booking not available for this time", Toast.LENGTH_LONG).show();
                }
            }
        }else{
            // Reached only when the tapped date's yyyy-MM-dd text sorts before today's. Nothing
            // else changes, so the previous selection and slot list stay as they were.
            Toast.makeText(getApplicationContext(),"Past Date cannot be booked",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the two-digit month of a yyyy-MM-dd text. If the text does not parse, it prints the
     * trace and returns the input unchanged.
     */
    private String getselectedmonth(String yMD) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String stringDate = yMD;
        try {
            Date date = fmt.parse(stringDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("MM");
            stringDate = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Returns the two-digit day of a yyyy-MM-dd text. If the text does not parse, it returns the
     * input unchanged.
     */
    private String getTodaydate(String date_month_year) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String stringDate = date_month_year;
        try {
            Date date = fmt.parse(stringDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd");
            stringDate = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Turns a cell tag of the form day-MonthName-year into yyyy-MM-dd using the pattern
     * dd-MMM-yyyy. A parse failure returns the input unchanged.
     */
    private String getFormatedCusDate(String dayToday) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
        String stringDate = dayToday;
        try {
            Date date = fmt.parse(stringDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
            stringDate = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;

    }

    /**
     * Parses yyyy-MM-dd hh:mm a text with English AM and PM markers. On failure it prints the
     * trace and returns null, and the callers pass the result straight to Calendar.setTime, which
     * throws NullPointerException for null.
     */
    private Date getParseDate(String dayToday) {
        Date date = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a",Locale.ENGLISH);
        String stringDate = dayToday;
        try {
            date = fmt.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Returns the full weekday name of a day-MonthName-year tag, or the input unchanged if it does
     * not parse.
     */
    private String getFormatedOnDate(String dayToday) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
        String stringDate = dayToday;
        try {
            Date date = fmt.parse(stringDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("EEEE");
            stringDate = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    /**
     * Scans today and the next nine days for the first day with slots, reading root rather than
     * the parsed lists. For a custom date it stores the first slot in date1, startDate and
     * startTime. For a weekly working day that is not a holiday it stores the first slot in date2,
     * startDate1 and startTime1.
     */
    @SuppressLint("SimpleDateFormat")
    private void LoadThisMonth() {
        progressDialog.show();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat ssdf = new SimpleDateFormat("EEE dd,MMM yyyy");
        SimpleDateFormat DayFormat = new SimpleDateFormat("EEEE");
        // Pass 0 is today, and from then on cal moves one day per pass, so ten passes cover ten
        // consecutive days.
        for (int i = 0; i < 10; i++) {
            if (i != 0) {
                cal.add(Calendar.DATE, 1);
            }
            // mDate, in yyyy-MM-dd form, is matched against custom and holiday dates, and mDay,
            // the full weekday name, against DaysOn. mDate1 is the form used for display.
            String mDate = sdf.format(cal.getTime());
            String mDate1 = ssdf.format(cal.getTime());
            String mDay = DayFormat.format(cal.getTime());

            try {
                // The arrays are read back from root on every pass. A missing key throws
                // JSONException, which is handled at the end of this pass.
                JSONArray arrayCustomDates = new JSONArray(root.getString("CustomDates"));
                for (int j = 0; j < arrayCustomDates.length(); j++) {
                    String Dates = arrayCustomDates.getJSONObject(j).getString("Dates");
                    if (Dates.equals(mDate)) {
                        JSONArray arrayCustomDateTimings = new JSONArray(root.getString("CustomDate Timings"));
                        for (int k = 0; k < arrayCustomDateTimings.length(); k++) {
                            JSONObject obj = arrayCustomDateTimings.getJSONObject(k);
                            Iterator<?> keys = obj.keys();
                            while (keys.hasNext()) {
                                String currentDynamicKey = (String) keys.next();
                                if (currentDynamicKey.equals(Dates)) {
                                    String mdates = obj.getString(Dates);
                                    JSONArray mdateslot = new JSONArray(mdates);
                                    // Only the first slot is taken, so the server's slot order
                                    // decides which time is stored. An empty slot array throws
                                    // JSONException.
                                    String mTimings = mdateslot.getJSONObject(0).getString("slot_time");
                                    date1 = cal.getTime();
                                    try {
                                        Date d = sdf.parse(Dates);
                                        startDate = ssdf.format(d);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    startTime = mTimings;
                                    // Forcing j and i to their limits ends the scan after this
                                    // day. The DaysOn check below still runs for the same day and
                                    // may also set date2, startDate1 and startTime1.
                                    j = arrayCustomDates.length();
                                    i = 10;
                                }
                            }
                        }
                    }
                }

                JSONArray arrayDaysOn = new JSONArray(root.getString("DaysOn"));
                for (int j = 0; j < arrayDaysOn.length(); j++) {
                    String Days = arrayDaysOn.getJSONObject(j).getString("Days");
                    if (mDay.equals(Days)) {
                        // A working weekday is passed over when its date is a holiday, and the
                        // scan moves on to the next day.
                        if (!HolidayCheckin(mDate)) {
                            JSONArray arrayDaysOnTiming = new JSONArray(root.getString("DaysOn Timing"));
                            for (int k = 0; k < arrayDaysOnTiming.length(); k++) {
                                JSONObject obj = arrayDaysOnTiming.getJSONObject(k);
                                Iterator<?> keys = obj.keys();
                                while (keys.hasNext()) {

                                    String currentDynamicKey = (String) keys.next();
                                    if (currentDynamicKey.equals(mDay)) {
                                        String mdates = obj.getString(mDay);
                                        JSONArray mdateslot = new JSONArray(mdates);
                                        String mTimings = mdateslot.getJSONObject(0).getString("slot_time");
                                        date2 = cal.getTime();
                                        startDate1 = mDate1;
                                        startTime1 = mTimings;
                                        // Ends the scan after this day, as in the custom-date
                                        // branch.
                                        j = arrayDaysOn.length();
                                        i = 10;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The catch sits inside the day loop, so a JSON error abandons only the current
                // day and the scan continues with the next one.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Returns true when mDate equals one of the Holidays strings in root, comparing exact text. It
     * returns false when none match or when the JSON cannot be read.
     */
    private boolean HolidayCheckin(String mDate) {
        try {
            progressDialog.show();
            JSONArray arrayHolidayDates = new JSONArray(root.getString("Holiday Dates"));
            for (int j = 0; j < arrayHolidayDates.length(); j++) {
                String Holidays = arrayHolidayDates.getJSONObject(j).getString("Holidays");
                if (mDate.equals(Holidays)) {
                    return true;
                }
            }
            progressDialog.dismiss();
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a fresh adapter, so printMonth recomputes every cell for the given month and year,
     * then shows that month in the header.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        progressDialog.show();
        adapter = new GridCellAdapter(getApplicationContext(),
                R.id.calendar_day_gridcell, month, year);
        // month is 1-based here, while Calendar expects 0-based, hence month - 1. The 1st is set,
        // because a kept day such as the 31st would roll a shorter month into the next.
        _calendar.set(year, month - 1, 1);
        currentMonth.setText(DateFormat.format(dateTemplate,
                _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
        progressDialog.dismiss();
    }

    /**
     * The arrows move month by one and wrap the year, keeping month between 1 and 12. Month 1 with
     * prevMonth gives month 12 of the previous year, and month 12 with nextMonth gives month 1 of
     * the next year.
     */
    @Override
    public void onClick(View v) {
        if (v == prevMonth) {
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            Log.d(tag, "Setting Prev Month in GridCellAdapter: " + "Month: "
                    + month + " Year: " + year);
            setGridCellAdapterToDate(month, year);
        }
        if (v == nextMonth) {
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
            Log.d(tag, "Setting Next Month in GridCellAdapter: " + "Month: "
                    + month + " Year: " + year);
            setGridCellAdapterToDate(month, year);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "Destroying View ...");
        super.onDestroy();
    }

}
