/*
 * Shows the signed-in user's appointments in one list, with a toggle between current and past
 * ones. onCreateView builds the request URL from the stored USER_ID and today's date, starts the
 * fetch through GetAppoinmentHistory and wires the radio buttons. The response fills two lists of
 * Pojo: past from AppiontmentHistory and current from FutureAppiontment. The radio listeners then
 * put a new MyAppointmentsAdapter over whichever list is chosen, and the host activity is passed
 * to every adapter as its AppointmentCancelled listener.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.briviro.admin.demolib.GetAppoinmentHistory;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.adapter.MyAppointmentsAdapter;
import com.ck.mystylos.adapter.Pojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAppointmentFragment extends Fragment {
    View v;
    ListView typesList;
    RadioGroup radioGroup;
    RadioButton radioPast,radioCur;

    MyAppointmentsAdapter.AppointmentCancelled AppointmentCancelled;
    MyAppointmentsAdapter adapter;
    ArrayList<Pojo> curAppointments,pastAppointments;

    String curDate,userid;

    String Url;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View  v = inflater.inflate(R.layout.appointment_typeslist, container, false);

        // The host activity must implement MyAppointmentsAdapter.AppointmentCancelled, or this
        // cast throws ClassCastException when the view is created.
        AppointmentCancelled = (MyAppointmentsAdapter.AppointmentCancelled) getActivity();

        curAppointments = new ArrayList<>();
        pastAppointments = new ArrayList<>();

        typesList = (ListView)v.findViewById(R.id.typesList);
        radioGroup = (RadioGroup)v.findViewById(R.id.radioGroup);
        radioGroup.setVisibility(View.VISIBLE);
        radioCur = (RadioButton)v.findViewById(R.id.radioCur);
        radioPast = (RadioButton)v.findViewById(R.id.radioPast);

        // getCalendar must run first because it sets curDate, which goes into Url a few lines
        // below.
        getCalendar();
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        userid = PreferenceConnector.readString(getActivity(), "USER_ID", "");
        // An empty USER_ID still produces a request, with an empty path segment where the id would
        // be.
        Url = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/getappointment/"+userid+"/"+curDate+"/ms";

        AppoinmentHistory();


    // This check happens before radioListener attaches the listeners, so it sets no adapter. The
    // list stays empty until the response arrives.
    radioCur.setChecked(true);

        radioListener();
        return v;

    }



    private void AppoinmentHistory()
    {
        GetAppoinmentHistory getAppoinmentHistory= new GetAppoinmentHistory(Url,progressDialog);
        getAppoinmentHistory.performGetAppHist(new GetAppoinmentHistory.GetAppHistCallback() {
            @Override
            public void onCompleted(String response)
            {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    String Result=jsonobj.getString("Result");
                // A Result other than "Success", in any letter case, leaves the list as it was and
                // shows no message.
                if(Result.equalsIgnoreCase("Success"))
                {
                    String AppiontmentHistory=jsonobj.getString("AppiontmentHistory");
                    // Each section is either the literal text "No Appionments Available" or the
                    // JSON text of an array. Any other text fails to parse and ends in the toast
                    // below.
                    if(!AppiontmentHistory.equals("No Appionments Available"))
                    {
                        JSONArray jarr = new JSONArray(AppiontmentHistory);
                        // The past list is emptied before it is refilled, so a repeated response
                        // does not duplicate its entries.
                        pastAppointments.clear();
                        for(int i=0;i<jarr.length();i++)
                        {
                            JSONObject obj = jarr.getJSONObject(i);
                            String appoinmentId=obj.getString("appoinment_id");
                            String clientId=obj.getString("client_id");
                            String customerId=obj.getString("customer_id");
                            String ownerFname=obj.getString("firstname");
                            String ownerLname=obj.getString("lastname");
                            String ownerPhone=obj.getString("mobile");
                            String ownerEmail=obj.getString("email");
                            String category=obj.getString("category");
                            String appoinmentDate=obj.getString("appoinment_date");
                            String appStarttime=obj.getString("app_starttime");
                            String appEndtime=obj.getString("app_endtime");
                            String status=obj.getString("status");
                            String addedDate=obj.getString("added_date");
                            String updatedDate=obj.getString("updated_date");

                            // The constructor takes date, start time and status, then the
                            // appointment, customer and client ids, first and last name, phone,
                            // email and category. This order differs from the order of the JSON
                            // fields, so keep the arguments in step with Pojo.
                            pastAppointments.add(new Pojo(appoinmentDate, appStarttime, status,appoinmentId,customerId,clientId,ownerFname,ownerLname,ownerPhone,ownerEmail,category));

                        }

                    }
                    String FutureAppoinment=jsonobj.getString("FutureAppiontment");


                    if(!FutureAppoinment.equals("No Appionments Available"))
                    {
                        JSONArray jarry = new JSONArray(FutureAppoinment);
                        for(int i=0;i<jarry.length();i++)
                        {
                            JSONObject objj = jarry.getJSONObject(i);
                            String appoinmentId=objj.getString("appoinment_id");
                            String clientId=objj.getString("client_id");
                            String customerId=objj.getString("customer_id");
                            String ownerFname=objj.getString("firstname");
                            String ownerLname=objj.getString("lastname");
                            String ownerPhone=objj.getString("mobile");
                            String ownerEmail=objj.getString("email");
                            String category=objj.getString("category");
                            String appoinmentDate=objj.getString("appoinment_date");
                            String appStarttime=objj.getString("app_starttime");
                            String appEndtime=objj.getString("app_endtime");
                            String status=objj.getString("status");
                            String addedDate=objj.getString("added_date");
                            String updatedDate=objj.getString("updated_date");

                            curAppointments.add(new Pojo(appoinmentDate, appStarttime, status,appoinmentId,customerId,clientId,ownerFname,ownerLname,ownerPhone,ownerEmail,category));

                        }

                    }
                    // If the past button was selected, this fires radioCur's listener, which
                    // builds an adapter that the next lines replace. If current was already
                    // checked, no listener runs, so the adapter has to be set here.
                    radioCur.setChecked(true);
                    // The current list is given true and the past list false, matching the two
                    // branches in radioListener.
                    adapter = new MyAppointmentsAdapter(getActivity(),curAppointments,true,AppointmentCancelled);
                    typesList.setAdapter(adapter);

                }
                }catch (Exception e)
                {
                    // Any exception, including a missing key in one entry, abandons the rest of
                    // the response. Entries added before it stay in their lists.
                    Toast.makeText(getActivity(),"Server Error! Please try again.",Toast.LENGTH_SHORT).show();
                }

            }

            // Network failures are not reported to the user.
            @Override
            public void onError(Exception e)
            {

            }
        });
    }


    private void getCalendar() {
        Calendar cal= Calendar.getInstance();
        Date dat= cal.getTime();
        // The pattern gives a four-digit year, a month and a day joined by hyphens, taken from the
        // device's default time zone and locale.
        SimpleDateFormat sds=new SimpleDateFormat("yyyy-MM-dd");
        curDate=sds.format(dat);
    }


    private void radioListener()
    {
        // Each switch wraps the lists already held in a fresh adapter without fetching again, so
        // toggling shows what the last response stored. Only the newly checked button acts,
        // because isChecked is false for the one being cleared.
        radioCur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    adapter = new MyAppointmentsAdapter(getActivity(),curAppointments,true,AppointmentCancelled);
                    typesList.setAdapter(adapter);
                }
            }
        });

        radioPast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    adapter = new MyAppointmentsAdapter(getActivity(),pastAppointments,false,AppointmentCancelled);
                    typesList.setAdapter(adapter);
                }
            }
        });


    }


}
