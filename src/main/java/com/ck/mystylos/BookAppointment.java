/*
 * Lets the user pick one of the next seven days and then one time slot for it, and opens the save
 * screen with the chosen slot and date. Each tap on a day resets currentDate to today plus that
 * day's offset, clears the shown slots and starts a slot request. The request posts the doctor id,
 * the treatment type id and currentDate as JSON, and the slots in the reply that match that date
 * fill the grid. A tap on the grid reads currentSlotList at the same position and formats
 * currentDate, so both must still match what the grid shows.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.mystylos.Utils.CustomTypeFace;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.adapter.Pojo;
import com.ck.mystylos.adapter.TimeScheduleGridAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookAppointment extends ActionBarActivity {

    TextView pickDateTime;
    CustomTypeFace ct;
    GridView slotGrid;

    /**
     * slotList collects every slot from every reply across loads, because nothing clears it; the
     * grid is fed only from currentSlotList.
     */
    private List<Pojo> slotList = new ArrayList<>();
    /**
     * Holds the slots whose date matches currentDate. It is cleared on each day tap before a new
     * load, and this same list is given to the grid adapter.
     */
    private List<Pojo> currentSlotList = new ArrayList<>();
    /**
     * Starts at the current moment and is the single source for both the date sent in the request
     * and the date passed on when a slot is picked.
     */
    Calendar currentDate;


    /**
     * One client is created here and reused for every slot request.
     */
    OkHttpClient client;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        client = new OkHttpClient();
        currentDate = Calendar.getInstance();
        ct = new CustomTypeFace(getApplicationContext());

        slotGrid = (GridView) findViewById(R.id.slotGrid);


        pickDateTime = (TextView) findViewById(R.id.pickDateTime);
        pickDateTime.setTypeface(ct.setTypeFace());

        // The day strip is built first, then slots are loaded for today, because currentDate was
        // just set to now.
        loadSevenDays();
        new LoadSlotTime().execute();
        slotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              // Position i indexes currentSlotList, the same list that was given to the grid
              // adapter.
              Pojo p = currentSlotList.get(i);
                String selected_time=p.slotTime;
                // The pattern gives a short weekday, a two-digit day and a short month for
                // display, not the yyyy-MM-dd form sent to the server.
                String selected_date = new SimpleDateFormat("EEE dd, MMM").format(currentDate.getTime());
                Intent intent =new Intent(BookAppointment.this,BookAppointmentSave.class);
                intent.putExtra("slot_time",selected_time);
                intent.putExtra("slot_date", selected_date);
                // If BookAppointmentSave is already in the task, the activities above it are
                // cleared and that instance receives this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


    }


    /**
     * Adds seven day cells, today first. cal moves forward one day after each cell, so cell i
     * shows today plus i-1 days, and each cell's listener keeps its own dayCount.
     */
    private void loadSevenDays() {
        Calendar cal =Calendar.getInstance();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.sevenDaysLayout);
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i=1; i<=7; i++) {
            View view = inflater.inflate(R.layout.seven_days_layout, linearLayout, false);

            TextView day = (TextView) view.findViewById(R.id.day);
            TextView no = (TextView) view.findViewById(R.id.no);
            TextView month = (TextView) view.findViewById(R.id.month);

            day.setTypeface(ct.setTypeFace());
            no.setTypeface(ct.setTypeFace());
            month.setTypeface(ct.setTypeFace());

            day.setText(new SimpleDateFormat("EEE").format(cal.getTime()));
            no.setText(new SimpleDateFormat("dd").format(cal.getTime()));
            month.setText(new SimpleDateFormat("MMM").format(cal.getTime()));
        // The anonymous listener needs a final copy of i; dayCount 1 is today and 7 is six days
        // ahead.
        final int dayCount = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches do the same steps. For dayCount 3, currentDate becomes today
                    // plus 2 days, keeping the current time of day because getInstance starts from
                    // now.
                    if(dayCount !=1) {
                        currentSlotList.clear();
                        currentDate = Calendar.getInstance();
                        currentDate.add(Calendar.DATE, dayCount-1);
                       new LoadSlotTime().execute();
                    }
                    else if(dayCount==1){
                        currentSlotList.clear();
                        currentDate = Calendar.getInstance();
                        currentDate.add(Calendar.DATE, dayCount-1);
                        new LoadSlotTime().execute();
                    }


                }
            });
            linearLayout.addView(view);
            cal.add(Calendar.DATE, 1);
        }
    }


    /**
     * Missing preferences fall back to empty strings, and the JSON is still built. The date uses
     * yyyy-MM-dd, the same form onPostExecute compares against each slot's currentdate.
     */
    public String getJson(){
        String DOC_ID =PreferenceConnector.readString(getApplicationContext(), "DOCTOR_ID", "");
        String TYPE_ID =PreferenceConnector.readString(getApplicationContext(),"TREAT_TYPE_ID","");
        String CUR_DAT = new SimpleDateFormat("yyyy-MM-dd").format(currentDate.getTime());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dentist_id", DOC_ID);
            jsonObject.put("slot_date",CUR_DAT);
            jsonObject.put("treatmenttype", TYPE_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    class LoadSlotTime extends AsyncTask<String,Void,String>{

        String response;
        ProgressDialog p;
        Calendar c =Calendar.getInstance();
        @Override
        protected void onPreExecute() {
            p = new ProgressDialog(BookAppointment.this);
            p.setMessage("Loading...");
            p.setIndeterminate(false);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // getJson runs here, on the worker thread, so the request uses whatever currentDate
            // holds at that moment.
            String url = ServerUtils.SERVERNAME + ServerUtils.FolderName + "getSlotTime";
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJson());
            try {
                // An IOException leaves response null, and onPostExecute then does nothing beyond
                // closing the dialog.
                response = client.newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes on every outcome.
            p.dismiss();
            if(response != null) {
                try {
                    if (!response.isEmpty()) {
                        JSONObject root = new JSONObject(response);
                        String res = root.getString("result");
                        // Only an exact, case-sensitive Success fills the grid; any other result
                        // leaves the grid as it was, with currentSlotList already cleared by a day
                        // tap.
                        if(res.equals("Success")){
                            // The key contains a space. If it is absent, getJSONArray throws, and
                            // the exception is caught below and shown.
                            JSONArray det = root.getJSONArray("Timing Details");
                            for(int i=0; i<det.length(); i++){


                                // This local p hides the task's ProgressDialog field p, which has
                                // already been dismissed.
                                Pojo p = new Pojo();
                                JSONObject j= det.getJSONObject(i);

                                p.curDate = j.getString("currentdate");
                                p.slotTime = j.getString("slot_time");
                                // A slot whose currentdate differs from currentDate in yyyy-MM-dd
                                // form goes only into slotList and is not shown.
                                String cDate= new SimpleDateFormat("yyyy-MM-dd").format(currentDate.getTime());
                                if(p.curDate.equals(cDate)){
                                    currentSlotList.add(p);
                                }
                                slotList.add(p);



                            }
                            // A new adapter over currentSlotList is set after each successful
                            // load, so a day with no matching slot shows an empty grid.
                            slotGrid.setAdapter(new TimeScheduleGridAdapter(getApplicationContext(),currentSlotList));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, a missing result key or a bad slot item all end here and
                    // show a toast. Items added before the failure stay in the lists, but no new
                    // adapter is set.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

}
