/*
 * Shows a crop's schedule with each activity dated from a chosen seeding date. onCreate posts the
 * schedule id to the server through callconnection. The reply's resultsdata array is kept in
 * schedule, and listschedule turns it into DetailsSchedule rows for the adapter. Picking a new
 * date only moves seeding and calls listschedule again, so the stored schedule is re-dated without
 * another request.
 */
package com.norlatra.flowfarm;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seeding-date schedule of one crop: each activity on its day, dated from the seeding date
 * that the user picks (today until one is picked).
 */
public class ActivitySeedingDate extends ToolbarActivity {

    /**
     * Both come from the intent extras of the starting screen; scheduleId is posted to the server
     * and scheduleTitle only labels the toolbar.
     */
    String scheduleId, scheduleTitle;
    RecyclerView rvSchedule;
    Button seedingdate;
    AdapterSingleSchedule adapterSingleSchedule;
    /**
     * Backing list shared with adapterSingleSchedule, so it must be changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    List<DetailsSchedule> detailsScheduleView = new ArrayList<>();
    JSONArray schedule = new JSONArray();
    /**
     * Starts as the current moment; the date picker overwrites only year, month and day, so the
     * time of day stays as first read.
     */
    Calendar seeding = Calendar.getInstance();
    DateFormat df = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Form fields for the schedule request, handed to Volley as the POST body by getParams.
     */
    final Map<String, String> fdbz = new Hashtable<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_date);

        scheduleId = getIntent().getStringExtra("scheduleId");
        scheduleTitle = getIntent().getStringExtra("scheduleTitle");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView thetitle = findViewById(R.id.thetitle);
        thetitle.setText(scheduleTitle);
        setToolbar(toolbar);

        seedingdate = findViewById(R.id.seedingdate);
        seedingdate.setText("Seeding date: " + df.format(seeding.getTime()));
        seedingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ActivitySeedingDate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based like Calendar's, so it is passed
                        // through unchanged.
                        seeding.set(year, month, day);
                        seedingdate.setText("Seeding date: " + df.format(seeding.getTime()));
                        listschedule();
                    }
                }, seeding.get(Calendar.YEAR), seeding.get(Calendar.MONTH), seeding.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        rvSchedule = findViewById(R.id.load_schedule);
        // placeholder item, removed again when the response arrives
        detailsScheduleView.add(null);
        adapterSingleSchedule = new AdapterSingleSchedule(detailsScheduleView, this);
        rvSchedule.setLayoutManager(new LinearLayoutManager(this));
        rvSchedule.setAdapter(adapterSingleSchedule);

        // The request carries a fixed appid and this screen's scheduleId.
        fdbz.put("appid", "12345");
        fdbz.put("scheduleId", scheduleId);
        callconnection(fdbz);
    }

    /**
     * Lists each activity of the schedule on the seeding date plus its day.
     */
    public void listschedule() {
        // Clearing first also drops the null placeholder added in onCreate, and no rows from an
        // earlier seeding date are left behind.
        detailsScheduleView.clear();
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject fd_all = schedule.optJSONObject(i);
            // A missing "day" reads as 0, which dates that activity on the seeding date itself.
            int day = fd_all.optInt("day");
            // Cloned so that adding the day offset leaves seeding untouched for the next row; for
            // example, seeding on the 25th of a 30-day month with day 10 gives the 5th of the next
            // month, because add rolls the month over.
            Calendar date = (Calendar) seeding.clone();
            date.add(Calendar.DAY_OF_MONTH, day);
            detailsScheduleView.add(new DetailsSchedule("Day " + day, fd_all.optString("activity"), df.format(date.getTime())));
        }
        adapterSingleSchedule.notifyDataSetChanged();
    }

    public void callconnection(final Map<String, String> params) {
        PageUrls urls = new PageUrls(this);
        String URL_POST = urls.maincon() + "/api_seedingdate";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // Replaces the whole schedule; if the reply cannot be parsed, the
                            // previous schedule is kept, which is empty on the first load.
                            schedule = new JSONArray(new JSONObject(s).getString("resultsdata"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            snackbar("Item data eror \n Try again later");
                        }
                        // Runs after either branch, so the placeholder row is removed even when
                        // parsing fails.
                        listschedule();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        snackbar("Couldn`t connect to the Network");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
