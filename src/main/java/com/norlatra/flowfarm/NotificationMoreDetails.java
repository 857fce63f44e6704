package com.norlatra.flowfarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

/**
 * One notification in full. Opening an unseen one tells the server that it has been seen.
 */
public class NotificationMoreDetails extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Phonenumber = "phonenumberKey";
    SharedPreferences sharedpreferences;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.thetitle)).setText("NOTIFICATION");
        ((TextView) findViewById(R.id.mytitle)).setText(getIntent().getStringExtra("title"));
        try {
            ((TextView) findViewById(R.id.m_post_description)).setText(Html.fromHtml(getIntent().getStringExtra("body")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        id = getIntent().getStringExtra("id");
        if (!getIntent().getBooleanExtra("seen", false)) {
            markseen();
        }
    }

    public void markseen() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String phonenumber = sharedpreferences.getString(user_Phonenumber, "");
        PageUrls pageUrls = new PageUrls(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, pageUrls.seensmsurl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Snackbar.make(getWindow().getDecorView().getRootView(), "Couldn`t connect to the Network", Snackbar.LENGTH_LONG)
                                    .setActionTextColor(Color.WHITE)
                                    .setAction("Action", null).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", id);
                params.put("phonenumber", phonenumber);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
