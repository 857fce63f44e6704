/*
 * Displays one notification from its intent extras, showing the title as text and rendering the
 * body from HTML. Unless the seen extra is true, it then posts the notification id and the stored
 * phone number to the server's seen address. The server's reply is only printed, and a network
 * failure shows a snackbar.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
public class NotificationMoreDetails extends ToolbarActivity {

    /**
     * The same preference file and key that TabSignIn writes the signed-in phone number to.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Phonenumber = "phonenumberKey";
    SharedPreferences sharedpreferences;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details);

        setToolbar((Toolbar) findViewById(R.id.toolbar));

        ((TextView) findViewById(R.id.thetitle)).setText("NOTIFICATION");
        ((TextView) findViewById(R.id.mytitle)).setText(getIntent().getStringExtra("title"));
        // Any exception while rendering the body is printed, and the body view keeps whatever the
        // layout set.
        try {
            ((TextView) findViewById(R.id.m_post_description)).setText(Html.fromHtml(getIntent().getStringExtra("body")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        id = getIntent().getStringExtra("id");
        // A missing seen extra counts as false, so such a notification is marked seen.
        if (!getIntent().getBooleanExtra("seen", false)) {
            markseen();
        }
    }

    public void markseen() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Falls back to an empty string when no phone number has been stored.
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
                        snackbar("Couldn`t connect to the Network");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, so it reads the id field as onCreate set
                // it.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", id);
                params.put("phonenumber", phonenumber);
                return params;
            }
        };

        // A new queue is created on each call and the request runs asynchronously; onCreate does
        // not wait for it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
