/*
 * Lets the user view and change the base server address kept in the "MyPrefs" shared preferences
 * under the "secure_url" key. onCreate reads the stored value into the edit field, or a default
 * address when nothing is stored. Tapping the save view writes the field's text back and shows a
 * progress dialog that a background thread closes after about 1.5 seconds. get_secure_url reads
 * the same key with the same default, so a value saved here is what it returns afterwards. Of the
 * key constants, only user_Secure_Link is read or written in this class.
 */
package com.norlatra.flowfarm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivitySettings extends AppCompatActivity{

    Thread waitingthreadMain;
    ProgressDialog progressDialog;
    LinearLayout save_settings;
    EditText myurl;
    String url;
    /**
     * ActivtyTrainer declares the same file name and keys, so both activities address one
     * preferences file.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String user_Name = "NameKey";
    public static final String user_Email = "EmailKey";
    public static final String user_Mobile = "MobileKey";
    public static final String user_Appid = "AppidKey";
    public static final String user_Password = "PasswordKey";
    public static final String user_Verification = "VerificationKey";
    public static final String user_Country = "CountryKey";
    public static final String user_Profilepic = "ProfilepicKey";
    public static final String user_Accounttype = "AccounttypeKey";
    public static final String user_Locality = "LocalityKey";
    SharedPreferences sharedpreferences;
    public static final String user_Secure_Link = "secure_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // getString returns null only when the key was never written; that null is what selects
        // the default address below.
        url = sharedpreferences.getString(user_Secure_Link, null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView thetitle = findViewById(R.id.thetitle);
        save_settings = findViewById(R.id.save_settings);
        myurl = findViewById(R.id.myurl);

        thetitle.setText("Flow Farm Settings");

        // Any failure while styling the toolbar is printed and onCreate carries on, so the address
        // field is still filled and the save listener is still attached.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.back_btn);
            // SRC_ATOP paints white over the arrow's opaque pixels only, so its shape is kept and
            // its colour becomes white.
            upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            // The built-in title is hidden so that only the thetitle text view shows a title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(url != null){
                myurl.setText(url);
            }else{
                myurl.setText("https://api-server.example/");
            }
        }catch (Exception e){e.printStackTrace();}


        save_settings.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View view){
                // The text is saved as typed, with no check. An empty field stores "", which is
                // not null, so later reads return "" rather than the default.
                saveurl(String.valueOf(myurl.getText()));

            }
        });
    }


    /**
     * Re-reads the preferences on every call, so it reflects the latest saveurl. It returns the
     * stored address, the default when none is stored, or "Err No Link" if reading fails. As a
     * side effect it overwrites the sharedpreferences and url fields.
     */
    public String get_secure_url() {
        String secure_url;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        url = sharedpreferences.getString(user_Secure_Link, null);

        try {
            if(url!=null){
                secure_url = url;
            }else{
                secure_url = "https://api-server.example/";

            }
        } catch (Exception e) {
            e.printStackTrace();
            secure_url = "Err No Link";
        }
        return secure_url;
    }

    /**
     * Depends on sharedpreferences having been set by onCreate or get_secure_url before it is
     * called.
     */
    public void saveurl(String myurl){

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(user_Secure_Link, myurl);
        editor.apply();
        editor.commit();

        // The final false arguments make the dialog non-indeterminate and non-cancelable, so the
        // user cannot dismiss it; only the thread below closes it.
        final ProgressDialog loading = ProgressDialog.show(ActivitySettings.this, "SAVING SETTINGS", "Please wait...", false, false);

        try {
            waitingthreadMain = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // Keep the dialog up for about 1.5 seconds
                        while (waited < 1500) {

                            sleep(100);
                            // Fifteen sleeps of 100 ms: waited goes 0, 100, … up to 1500, where
                            // the loop ends.
                            waited += 100;
                        }


                        loading.dismiss();


                    } catch (InterruptedException e) {
                        // do nothing
                    } finally {

                    }
                }

            };
            waitingthreadMain.start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The toolbar's up arrow comes in as android.R.id.home and behaves like the back button,
     * returning true. Any other item goes to the superclass.
     */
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
