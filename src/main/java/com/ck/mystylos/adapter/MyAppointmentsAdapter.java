/*
 * Builds one appointment row per Pojo, showing the owner's name, status, type, date and start time
 * in the bundled font. The edit button opens SelectDate. The cancel button, shown only when
 * condition is true, opens a comment dialog for pending appointments and sends the cancellation
 * through CancelAppoin. When the reply confirms it, the AppointmentCancelled listener is told.
 */
package com.ck.mystylos.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briviro.admin.demolib.CancelAppoin;
import com.ck.mystylos.R;
import com.ck.mystylos.SelectDate;
import com.ck.mystylos.Utils.ServerUtils;

import java.util.ArrayList;

import org.json.JSONObject;


public class MyAppointmentsAdapter extends ArrayAdapter<Pojo> {
    /**
     * Used to inflate rows, load the font, build dialogs, show toasts and start SelectDate.
     */
    private final Context context;

    /**
     * Applies to every row: true shows the cancel button, and false hides it without keeping its
     * space.
     */
    Boolean condition;
    /**
     * The same list handed to the superclass; rows read it by position.
     */
    ArrayList<Pojo> itemsArrayList;

    Typeface Regular_font;
    /**
     * Shared by all rows: each OK click overwrites these with its own comment and appointment id
     * before sending.
     */
    String notes = "";
    String apnmtId = "";

    /**
     * Called once the server reply confirms a cancellation.
     */
    AppointmentCancelled appointmentCancelled;

    public MyAppointmentsAdapter(Context context, ArrayList<Pojo> itemsArrayList, Boolean condition, AppointmentCancelled appointmentCancelled) {
        super(context, R.layout.myappointments_row, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.condition = condition;
        this.appointmentCancelled = appointmentCancelled;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is left unused, so each row's
        // listeners capture that row's own final position.
        View rowView = inflater.inflate(R.layout.myappointments_row, parent, false);
        // Loads the font from assets on each call; this local hides the field of the same name.
        Typeface Regular_font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Light.ttf");

        TextView nameDsp = (TextView) rowView.findViewById(R.id.nameDsp);
        TextView statusTxt = (TextView) rowView.findViewById(R.id.statusTxt);
        TextView textApnmtType = (TextView) rowView.findViewById(R.id.textApnmtType);
        TextView textApnmtDate = (TextView) rowView.findViewById(R.id.textApnmtDate);
        TextView textApnmtTime = (TextView) rowView.findViewById(R.id.textApnmtTime);

        final Button edtBtn = (Button) rowView.findViewById(R.id.edtBtn);
        Button cnclBtn = (Button) rowView.findViewById(R.id.cnclBtn);

        nameDsp.setTypeface(Regular_font);
        statusTxt.setTypeface(Regular_font);
        textApnmtType.setTypeface(Regular_font);
        textApnmtDate.setTypeface(Regular_font);
        textApnmtTime.setTypeface(Regular_font);
        edtBtn.setTypeface(Regular_font);
        cnclBtn.setTypeface(Regular_font);

        if (condition) {
            cnclBtn.setVisibility(View.VISIBLE);
        } else {
            cnclBtn.setVisibility(View.GONE);
        }

        // Names are joined with a space, e.g. "Ann" and "Lee" give "Ann Lee".
        nameDsp.setText(itemsArrayList.get(position).getOwnerFname() + " " + itemsArrayList.get(position).getOwnerLname());

        statusTxt.setText(itemsArrayList.get(position).getStatus());
        textApnmtType.setText(itemsArrayList.get(position).getCategory());
        textApnmtDate.setText(itemsArrayList.get(position).getAppoinmentDate());
        textApnmtTime.setText(itemsArrayList.get(position).getAppStarttime());

        edtBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SelectDate.class);
                i.putExtra("", itemsArrayList.get(position).getOwnerLname());
                context.startActivity(i);
            }
        });

        cnclBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the exact, case-sensitive status "Pending" opens the dialog; for any other
                // status the click does nothing.
                if (itemsArrayList.get(position).getStatus().equals("Pending")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With no title and a transparent window background, only the layout's own
                    // drawing shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.activity_cancelselectdialog);

                    Button BtnOk = (Button) dialog.findViewById(R.id.BtnOk);
                    Button BtnCancel = (Button) dialog.findViewById(R.id.BtnCancel);
                    TextView Dialog_Text = (TextView) dialog.findViewById(R.id.Dialog_Text);
                    final EditText editComment = (EditText) dialog.findViewById(R.id.editComment);

                    Dialog_Text.setText("Enter Comments");

                    BtnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = ServerUtils.SALONSERVER + "/Appoinments/api/index.php/cancelappoinment";

                            // The progress dialog is configured, not shown, here; it goes to
                            // CancelAppoin with the request.
                            ProgressDialog progressDialog = new ProgressDialog(getContext());
                            progressDialog.setMessage("Loading");
                            progressDialog.setCancelable(false);

                            notes = editComment.getText().toString();

                            // Both tests check for empty text; whitespace such as "  " has length
                            // 2 and is sent as the comment.
                            if (notes.equals("") || notes.length() == 0) {
                                Toast.makeText(context, "Enter comments", Toast.LENGTH_LONG).show();
                            } else {

                                apnmtId = itemsArrayList.get(position).getAppoinmentId();

                                CancelAppoin cancelAppoin = new CancelAppoin("ms", apnmtId, notes, url, progressDialog);
                                cancelAppoin.performCancel(new CancelAppoin.CancelAppoinCallback() {
                                    @Override
                                    public void onCompleted(String response) {


                                        try {
                                            JSONObject jsonobj = new JSONObject(response);
                                            String Status = jsonobj.getString("Result");

                                            // Success needs both Result equal to Success, ignoring
                                            // case, and the exact appoinment message. A Success
                                            // with any other message shows nothing and leaves the
                                            // listener uncalled.
                                            if (Status.equalsIgnoreCase("Success")) {
                                                String appntRes = jsonobj.getString("appoinment");
                                                if (appntRes.equals("Appoinment Cancelled Successfully")) {
                                                    Toast.makeText(context, "Appoinment Cancelled", Toast.LENGTH_LONG).show();
                                                    appointmentCancelled.onAppoinmentCancelled();
                                                }
                                            } else {

                                                // If the reply has no UserDetails key, getString
                                                // throws and the catch below shows its toast
                                                // instead.
                                                Toast.makeText(context, jsonobj.getString("UserDetails"), Toast.LENGTH_LONG).show();

                                            }

                                        } catch (Exception e) {
                                            // Catches any exception, so unparsable JSON or a
                                            // missing Result key both end in this toast.
                                            Toast.makeText(context, "Appointments Not Available", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                                // The comment dialog closes as soon as the request is started,
                                // before any reply; the callback uses only context, not the
                                // dialog.
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.show();

                    // Closing the dialog here sends nothing.
                    BtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        return rowView;
    }


    /**
     * Implemented by the caller to learn that an appointment was cancelled; it is called from the
     * reply callback on success.
     */
    public interface AppointmentCancelled {
        void onAppoinmentCancelled();
    }
}
