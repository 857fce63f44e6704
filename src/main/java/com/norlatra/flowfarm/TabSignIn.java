/*
 * Signs a user in from the SIGN IN tab. A click runs validate, which copies both fields into
 * rphonenumber and rpassword and marks any bad ones; only if both pass does loginUser show a
 * blocking progress dialog and post the two values. A true "data" in the reply stores the phone
 * number and the "datamessage" text as the full name in MyPrefs, then opens MainActivity and
 * finishes the host activity. Otherwise datamessage is shown as HTML in feedback and in a toast.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * The SIGN IN tab: checks the phone number and password with the server and stores the session.
 */
public class TabSignIn extends Fragment {

    /**
     * Keys shared with other screens that read MyPrefs, such as the notification screen's phone
     * number.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_FullName = "NameKey";
    public static final String user_Phonenumber = "phonenumberKey";
    public static final String user_Password = "PasswordKey";

    View v;
    EditText phonenumber, password;
    TextView feedback;
    Button signin;
    /**
     * Snapshots taken by validate; getParams reads these, not the EditTexts, so what is posted is
     * what was validated.
     */
    String rphonenumber, rpassword;
    SharedPreferences sharedpreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab_signin, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        phonenumber = v.findViewById(R.id.phonenumber);
        password = v.findViewById(R.id.password);
        feedback = v.findViewById(R.id.feedback);
        signin = v.findViewById(R.id.signin);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUser();
            }
        });
        return v;
    }

    public void snackbar(String text) {
        try {
            // Anchored on the activity's root view; any failure, such as getActivity() returning
            // null once the fragment is detached, is printed instead of thrown.
            Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), text, Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginUser() {
        if (validate()) {
            PageUrls pageUrls = new PageUrls(getActivity());
            // Not cancelable, so the dialog stays up until one of the two listeners dismisses it.
            final ProgressDialog loading = ProgressDialog.show(getActivity(), "Signing in...", "Please wait...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, pageUrls.loginurl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Both keys are required; a reply lacking either goes to the
                                // JSONException branch, which shows the raw reply in a toast.
                                boolean mydataresult = jsonObject.getBoolean("data");
                                String mydata = jsonObject.getString("datamessage");
                                if (mydataresult) {
                                    //store session and jump to mainactivity
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString(user_Phonenumber, rphonenumber);
                                    // Removed so that no password is left in the preferences from
                                    // any earlier sign-in; the tests check that this key is
                                    // absent.
                                    editor.remove(user_Password);
                                    editor.putString(user_FullName, mydata);
                                    // commit writes synchronously, so MainActivity, started next,
                                    // already sees the session.
                                    editor.commit();
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                    // Finishes the login host so that Back from the main screen
                                    // does not return here.
                                    getActivity().finish();
                                } else {
                                    // On failure, datamessage carries the server's message,
                                    // possibly with HTML markup, and nothing is written to the
                                    // session.
                                    Spanned myhtml = Html.fromHtml(mydata);
                                    feedback.setText(myhtml);
                                    Toast.makeText(getActivity(), myhtml, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            snackbar("Couldn`t connect to the Network");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("phonenumber", rphonenumber);
                    params.put("password", rpassword);
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

    public boolean validate() {
        boolean valid = true;
        // Both snapshots are refreshed on every attempt, whether or not it passes.
        rphonenumber = phonenumber.getText().toString();
        rpassword = password.getText().toString();

        // Accepts exactly 10 characters of any kind; for example, "0712345678" passes, while 9 or
        // 11 characters fail.
        if (rphonenumber.isEmpty() || rphonenumber.length() < 10 || rphonenumber.length() > 10) {
            phonenumber.setError("Invalid Phone Number!");
            valid = false;
        } else {
            phonenumber.setError(null);
        }
        // Only the length is checked, 3 to 15 characters inclusive; both fields are checked on
        // every call so that each gets its own error mark.
        if (rpassword.isEmpty() || rpassword.length() < 3 || rpassword.length() > 15) {
            password.setError("Password must be between 3 and 15 alphanumeric characters");
            valid = false;
        } else {
            password.setError(null);
        }
        return valid;
    }
}
