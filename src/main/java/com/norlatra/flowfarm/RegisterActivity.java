/*
 * Runs the sign-up screen: validate copies the four form fields into the r-prefixed strings and
 * checks them, then registerUser posts those strings to the register endpoint from PageUrls. A
 * true "data" result fills the shared "MyPrefs" session with the entered name and phone plus
 * default balance, investment, network and activation values, marks the number verified, and
 * replaces this screen with MainActivity. A false result shows the server's HTML "datamessage". A
 * reply that is not JSON raises a connection dialog, and a network failure raises a snackbar.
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
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

public class RegisterActivity extends AppCompatActivity {
    /**
     * Snapshot of the form taken by validate; getParams sends these values, not the live field
     * text.
     */
    String rphonenumber,rfullname,rpassword,rconfirmpassword;
    TextView thetitle;
    Toolbar toolbar;
    LinearLayout register;
    RadioGroup rg;
    Intent intent;
    TextView tuma;
    String MobileNetwork;
    EditText phonenumber,fullname,password,confirmpassword;
    Typeface fontAwesomeFont;
    TextView feedback;
    /**
     * Must match the file and key names used by OtpActivity and PageUrls, which read the values
     * written here.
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


    String api_key="YOUR_API_KEY";
    String api_secret="YOUR_API_SECRET";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        register=findViewById(R.id.register);
        phonenumber=findViewById(R.id.phonenumber);
        fullname=findViewById(R.id.fullname);
        password=findViewById(R.id.password);
        confirmpassword=findViewById(R.id.confirmpassword);
        feedback=findViewById(R.id.feedback);
        thetitle=findViewById(R.id.thetitle);
        thetitle.setText("REGISTER HERE");
        // Styling failures, such as a missing action bar, are only logged so the form still opens.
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

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
    }
    /**
     * The up arrow behaves like the back key and is reported handled; other items go to the base
     * class.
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
     * Triggered only by a non-JSON reply; Retry Posting just re-enables the register control
     * without resending, so the user must press it again.
     */
    public void onErrorPosting(){
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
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
     * Shows a long snackbar on the window's root view; any failure to build or show it is logged
     * instead of thrown.
     */
    public void snackbar(String text) {
        try {
            Snackbar.make(getWindow().getDecorView().getRootView(), text, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens OtpActivity with no extras; that screen takes the phone number from the
     * "phonenumberKey" preference instead.
     */
    public void goToOtp(){
        intent=new Intent(RegisterActivity.this,OtpActivity.class);
        startActivity(intent);
    }
    /**
     * Sends the registration only after validate passes, which also guarantees the four r-prefixed
     * strings are non-null for the Hashtable in getParams.
     */
    public void registerUser() {
        if (validate()) {
            PageUrls pageUrls=new PageUrls(RegisterActivity.this);
        String RegisterUrl=pageUrls.registerurl();
        // Not cancelable, so it stays until the success or error callback dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this,"Registering...","Please wait...",false,false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RegisterUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Missing "data" or "datamessage" keys throw inside this block and show
                        // the raw reply in a toast; only text that is not JSON reaches the outer
                        // catch.
                        try {
                            final boolean mydataresult = jsonObject.getBoolean("data");
                            final String mydata =jsonObject.getString("datamessage");
                            if (mydataresult) {
                                //store session and jump to mainactivity
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // Balance and investment start as the string "0", activation as
                                // "False" and network as "None"; any previously stored password is
                                // removed, and the phone is marked verified without going through
                                // the OTP screen.
                                editor.putString(user_AccountBalance, "0");
                                editor.putString(user_FullName, rfullname);
                                editor.putString(user_AccountActive, "False");
                                editor.putString(user_Mobilenetwork, "None");
                                editor.remove(user_Password);
                                editor.putString(user_Phonenumber, rphonenumber);
                                editor.putString(user_Invested, "0");
                                editor.putBoolean(user_PhonenumberVerified, true);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes the form from the back stack, so pressing back in
                                // MainActivity does not return here.
                                finish();
                            }else {
                                Spanned myhtml=Html.fromHtml(mydata);
                                feedback.setText(myhtml);
                                Toast.makeText(RegisterActivity.this, myhtml, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RegisterActivity.this, response, Toast.LENGTH_LONG).show();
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
                    // Volley network or HTTP errors show this fixed message rather than the error
                    // details.
                    snackbar("Couldn`t connect to the Network");
                }
            }){
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String,String> params = new Hashtable<String, String>();
            // Both password strings are sent; validate has already required them to match.
            params.put("phonenumber",rphonenumber);
            params.put("fullname",rfullname);
            params.put("password",rpassword);
            params.put("cpassword",rconfirmpassword);
            return params;
        }
    };

        // A fresh queue is created per submission; the reply arrives later through the listeners
        // above.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
    /**
     * Checks every field even after an earlier one fails, so all errors are marked at once;
     * returns false if any check fails.
     */
    public boolean validate() {
        boolean valid = true;
        rphonenumber= phonenumber.getText().toString();
        rfullname = fullname.getText().toString();
        rpassword = password.getText().toString();
        rconfirmpassword= confirmpassword.getText().toString();

        // Together these conditions require exactly 10 characters, so 9 or 11 fail. Only length is
        // checked, not digits.
        if (rphonenumber.isEmpty() || rphonenumber.length() < 10 || rphonenumber.length() > 10) {
            phonenumber.setError("Invalid Phone Number!");
            valid = false;
        } else {
            phonenumber.setError(null);
        }
        if (rfullname.isEmpty()) {
            fullname.setError("Enter your fullname");
            valid = false;
        } else {
            fullname.setError(null);
        }
        // Passwords must be 3 to 15 characters inclusive, so "ab" fails and so does a 16-character
        // entry.
        if (rpassword.isEmpty() || rpassword.length() < 3 || rpassword.length() > 15) {
            password.setError("Password must be between 3 and 15 alphanumeric characters");
            valid = false;
        } else {
            password.setError(null);
        }
        if (rconfirmpassword.isEmpty() || rconfirmpassword.length() < 3 || rconfirmpassword.length() > 15) {
            confirmpassword.setError("Password must be between 3 and 15 alphanumeric characters");
            valid = false;
        } else {
            confirmpassword.setError(null);
        }
        // This match check runs last, and its else branch clears the confirm field's error. With
        // "ab" in both fields, the length error on confirm is wiped, but valid stays false and the
        // password field keeps its message.
        if(!rpassword.equals(rconfirmpassword)){
            confirmpassword.setError("Password doesn`t match!");
            valid = false;
        }else {
            confirmpassword.setError(null);
        }

        return valid;
    }
}
