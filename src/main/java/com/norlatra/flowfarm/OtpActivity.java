/*
 * Runs the one-time-code screen, which pairs the phone number saved in the shared "MyPrefs"
 * preferences with the code typed into the input field and posts them to one of two server
 * endpoints built by PageUrls. The request button asks the server to send a code and only shows
 * its reply. The submit button first checks the code's length in validate, then posts it to the
 * verify endpoint. On a true result it marks the number as verified and opens MainActivity. Both
 * exchanges expect a JSON reply with a boolean "data" and an HTML "datamessage", and both handle
 * errors the same way at three levels.
 */
package com.norlatra.flowfarm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    TextView thetitle;
    Toolbar toolbar;
    TextView register;
    Intent intent;
    /**
     * Holds the code last read from the input field; validate sets it before verifyotp's request
     * body is built, and requestotp's getParams overwrites it too.
     */
    String otp;
    Button requestotp;
    TextView tuma;
    Typeface fontAwesomeFont;
    TextView feedback;
    /**
     * Filled in onCreate from the "phonenumberKey" preference, which RegisterActivity writes under
     * the same key in the same "MyPrefs" file; it stays null when nothing was stored.
     */
    String phone;
    TextView myotp;
    /**
     * The file name must match the one PageUrls and RegisterActivity use, and the key names must
     * match RegisterActivity's, because they all read or write the same preferences.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_FullName = "NameKey";
    public static final String user_Phonenumber = "phonenumberKey";
    public static final String user_AccountBalance = "AccountbalanceKey";
    public static final String user_AccountActive = "AccountVerifiedKey";
    public static final String user_PhonenumberVerified = "PhonenumberVerifiedKey";

    public static final String user_Mobilenetwork = "MobilenetworkKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Invested = "InvestKey";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmotp);
        toolbar = findViewById(R.id.toolbar);
        // Any failure while styling the action bar, such as no bar being available, is only
        // logged, so the screen still loads with default navigation.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        thetitle=findViewById(R.id.thetitle);
        myotp=findViewById(R.id.myotp);
        feedback=findViewById(R.id.feedback);
        register=findViewById(R.id.register);
        requestotp=findViewById(R.id.requestotp);
        thetitle.setText("Enter the Otp");

        //listener
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit control goes through validation before any request; requestotp below
                // is sent without a length check.
                verifyotp();
            }
        });
        requestotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestotp();
            }
        });
        // shared preferences for session
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        //get from session
        phone = sharedpreferences.getString(user_Phonenumber, null);
    }
    /**
     * Maps the toolbar's up arrow to the normal back action and reports it handled; every other
     * item is passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * Shown when the server replied with text that is not JSON at all; the positive button only
     * re-enables the submit control and sends nothing, and Cancel just closes the dialog.
     */
    public void onErrorPosting(){
        AlertDialog.Builder builder = new AlertDialog.Builder(OtpActivity.this);
        builder.setIcon(R.mipmap.connection);
        builder.setCancelable(true);
        builder.setTitle("Connection Error!");
        builder.setMessage("Please check your connection ,\n And retry." );
        builder.setPositiveButton("Retry Posting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                register.setEnabled(true);
            }
        });
        builder.setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Asks the server to send a code. Whatever boolean the server returns, its message is rendered
     * from HTML into the feedback view and a toast, so this method never changes stored state or
     * navigates.
     */
    public void requestotp() {

        PageUrls pageUrls=new PageUrls(OtpActivity.this);
        String requestOtpUrl=pageUrls.requestotpurl();
        // The dialog is not cancelable, so it stays up until one of the two callbacks below
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this,"Requesting for OTP...","Please wait...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestOtpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The inner catch covers a JSON reply lacking "data" or "datamessage",
                            // since getBoolean and getString throw then, and shows the raw reply;
                            // the outer catch only handles text that cannot be parsed as JSON.
                            try {
                                final boolean mydataresult = jsonObject.getBoolean("data");
                                final String mydata =jsonObject.getString("datamessage");
                                if (!mydataresult) {
                                    Spanned myhtml=Html.fromHtml(mydata);
                                    feedback.setText(myhtml);
                                    Toast.makeText(OtpActivity.this, myhtml, Toast.LENGTH_LONG).show();
                                }else {
                                    Spanned myhtml=Html.fromHtml(mydata);
                                    feedback.setText(myhtml);
                                    Toast.makeText(OtpActivity.this, myhtml, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(OtpActivity.this, response, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            onErrorPosting();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures reported by Volley end here and show the
                        // error's string form in a toast.
                        loading.dismiss();
                        Toast.makeText(OtpActivity.this, String.valueOf(error), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new Hashtable<String, String>();
                // The field is read when Volley builds the POST body, not when the button was
                // pressed; an empty field is sent as an empty code.
                otp = myotp.getText().toString();
                // Hashtable rejects null values, so a missing stored phone number makes this put
                // throw a NullPointerException while the body is built.
                params.put("phonenumber",phone);
                params.put("otp",otp);
                return params;
            }
        };

        // A new request queue is created for each call and the request is queued on it; the reply
        // arrives later through the listeners above.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }
    /**
     * Submits the typed code for checking, but only if validate accepts it; validate also stores
     * the text into otp, which getParams below sends alongside the stored phone number.
     */
    public void verifyotp() {
        if (validate()) {
            PageUrls pageUrls=new PageUrls(OtpActivity.this);
            String verifyOtpUrl=pageUrls.verifyotpurl();
            final ProgressDialog loading = ProgressDialog.show(this,"Verifing OTP...","Please wait...",false,false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, verifyOtpUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                try {
                                    final boolean mydataresult = jsonObject.getBoolean("data");
                                    final String mydata =jsonObject.getString("datamessage");
                                    // On a true result the verified flag is saved and MainActivity
                                    // is started; finish is not called, so this screen stays in
                                    // the back stack.
                                    if (mydataresult) {
                                        //store session and jump to mainactivity
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putBoolean(user_PhonenumberVerified, true);
                                        editor.apply();
                                        editor.commit();
                                        //gotomainactivity
                                        intent = new Intent(OtpActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }else {
                                        // A false result shows the server's HTML message in the
                                        // feedback view and a toast, leaving the stored flag
                                        // unchanged.
                                        Spanned myhtml=Html.fromHtml(mydata);
                                        feedback.setText(myhtml);
                                        Toast.makeText(OtpActivity.this, myhtml, Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(OtpActivity.this, response, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                onErrorPosting();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Toast.makeText(OtpActivity.this, String.valueOf(error), Toast.LENGTH_LONG).show();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new Hashtable<String, String>();

                    params.put("phonenumber",phone);
                    // Uses the value validate stored rather than re-reading the field, so text
                    // typed after the press is not sent.
                    params.put("otp",otp);
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

        }
    }
    /**
     * Accepts codes of 3 to 7 characters inclusive and sets or clears the field's error marker to
     * match; for example "12" (2) and "12345678" (8) are rejected while "1234" passes. Only length
     * is checked, not whether the characters are digits.
     */
    public boolean validate() {
        boolean valid = true;
        otp = myotp.getText().toString();

        if (otp.isEmpty() || otp.length() < 3 || otp.length() > 7) {
            myotp.setError("OTP must be between 3 and 7 numeric characters");
            valid = false;
        } else {
            myotp.setError(null);
        }
        return valid;
    }
}
