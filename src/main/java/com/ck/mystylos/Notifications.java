/*
 * Shows the salon's notification list in a ListView. onCreate builds the view through
 * onCreateView, which starts a NotificationList request and returns the view at once. The rows
 * appear later, when the callback parses the JSON reply into NotificationPojo items held in list
 * and hands them to a NotificationAdapter. A reply whose Result is not Success, or that fails to
 * parse, ends in a toast instead of rows.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.briviro.admin.demolib.NotificationList;
import com.ck.mystylos.Utils.NotificationPojo;
import com.ck.mystylos.Utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends ActionBarActivity {

    View v;
    ListView notify_list;
    ArrayList<NotificationPojo> list;
    NotificationAdapter adap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null container means the inflated layout is not attached to a parent here;
        // setContentView attaches it.
        setContentView(onCreateView(getLayoutInflater(), null, savedInstanceState));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_notify, container, false);
        notify_list = (ListView) v.findViewById(R.id.notify_list);

        list = new ArrayList<>();

        String url = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/getnotification/ms";

        ProgressDialog progressDialog = new ProgressDialog(Notifications.this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);


        // The progress dialog is configured but not shown here; it is passed to NotificationList
        // together with the URL.
        NotificationList notificationList = new NotificationList(url, progressDialog);
        notificationList.getNotificationList(new NotificationList.NotificationCallback() {
            @Override
            public void onCompleted(String response) {
                try {
                    // A missing "Result" key throws JSONException, which is caught below and
                    // says so, leaving the list empty.
                    JSONObject jsonobj = new JSONObject(response);
                    String Status = jsonobj.getString("Result");

                    if (Status.equalsIgnoreCase("Success")) {
                        // getString returns an array value as its JSON text, so reparsing it
                        // accepts the list whether the server sends an array or a string holding
                        // one.
                        String Notifydetails = jsonobj.getString("NotifyList");
                        JSONArray jarr = new JSONArray(Notifydetails);

                        // An empty array adds nothing and sets no adapter, so the list view stays
                        // blank with no message.
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            // these keys must be present even though their values are not shown
                            obj.getString("notify_id");
                            obj.getString("client_id");
                            obj.getString("customer_id");
                            obj.getString("appoinment_id");
                            String msg = obj.getString("message");
                            String status = obj.getString("status");
                            String sentdate = obj.getString("sent_date");

                            NotificationPojo pojo = new NotificationPojo();
                            pojo.message = msg;
                            pojo.status = status;
                            pojo.sent_date = sentdate;

                             list.add(pojo);

                            // The adapter is rebuilt over the same list after each entry, so if
                            // the third entry lacks "status", the first two are already displayed
                            // when the exception reaches the catch below.
                            adap = new NotificationAdapter(Notifications.this, list);
                            notify_list.setAdapter(adap);

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), jsonobj.getString("Result"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Exception e) {

            }

        });

        return v;
    }


}
