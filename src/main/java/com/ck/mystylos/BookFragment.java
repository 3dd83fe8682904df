/*
 * Implements the Book tab of Appoinment. onCreateView inflates the list, starts the category
 * request and attaches the click listener before any response arrives. The callback parses
 * CategoryList into Pojo rows in categories and only then sets the TreatTypeListAdapter, so taps
 * can reach only loaded rows. A tap stores the row's id under TREAT_TYPE_ID and passes its name to
 * SelectDate.
 */
package com.ck.mystylos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.briviro.admin.demolib.GetCategoryList;
import com.ck.mystylos.Utils.PreferenceConnector;
import com.ck.mystylos.Utils.ServerUtils;
import com.ck.mystylos.adapter.Pojo;
import com.ck.mystylos.adapter.TreatTypeListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Book" tab: the salon's treatment categories. A tap saves the category id and opens
 * SelectDate with the category name as "apnmtType".
 */
public class BookFragment extends Fragment {
    ListView typesList;
    /**
     * The response callback fills this list and the click listener indexes it. Positions line up
     * because the adapter is built over this same list.
     */
    ArrayList<Pojo> categories;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.appointment_typeslist, container, false);
        typesList = (ListView) v.findViewById(R.id.typesList);
        categories = new ArrayList<>();

        // The dialog is not shown here; it goes to GetCategoryList with the request.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        // The last two path segments are the same client id and prefix values that bookings send.
        String url = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/getcategory/2/ms";
        GetCategoryList getCategoryList = new GetCategoryList(url, progressDialog);
        getCategoryList.getCategory(new GetCategoryList.CategorylistCallback() {
            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    // A non-Success result leaves the list without an adapter, so it stays empty.
                    // Malformed JSON or a missing key falls into the toast below.
                    if (jsonobj.getString("Result").equalsIgnoreCase("Success")) {
                        JSONArray jarr = jsonobj.getJSONArray("CategoryList");
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            Pojo p = new Pojo();
                            p.catogory_id = obj.getString("catogory_id");
                            p.cateory_name = obj.getString("cateory_name");
                            categories.add(p);
                        }
                        // The adapter is set once, after every row has been added.
                        typesList.setAdapter(new TreatTypeListAdapter(getActivity(), categories));
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Server Error! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request leaves the list empty and shows no message.
            @Override
            public void onError(Exception e) {
            }
        });

        typesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pojo p = categories.get(position);
                // The id is written before SelectDate starts. BookingTest expects "2" here after
                // tapping the second category.
                PreferenceConnector.writeString(getActivity(), "TREAT_TYPE_ID", p.catogory_id);
                // The name travels as apnmtType. SelectDate forwards it to BookAppointmentSave, as
                // BookingTest shows with "Haircut".
                startActivity(new Intent(getActivity(), SelectDate.class).putExtra("apnmtType", p.cateory_name));
            }
        });
        return v;
    }
}
