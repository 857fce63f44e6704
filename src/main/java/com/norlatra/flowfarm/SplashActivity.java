/*
 * Launch screen with no layout: it reads the saved phone number from the MyPrefs preferences,
 * starts MainActivity and finishes itself.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Keys of entries in the MyPrefs file; NameKey and PasswordKey match SingleItem's user_Name
     * and user_Password, so both classes read the same values.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    public static final String user_FullName = "NameKey" ;
    public static final String user_Password = "PasswordKey" ;
    public static final String user_Invested = "InvestKey" ;
    public static final String user_AccountBalance = "AccountbalanceKey" ;
    public static final String user_Mobilenetwork = "MobilenetworkKey" ;
    public static final String user_Phonenumber = "phonenumberKey" ;
    public static final String user_PhonenumberVerified = "PhonenumberVerifiedKey" ;
    public static final String user_AccountActive = "AccountVerifiedKey" ;

    SharedPreferences sharedpreferences;

    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The null default means the first branch is taken only when a phone number has been
        // stored.
        phone = sharedpreferences.getString(user_Phonenumber,null);



        // Both branches start MainActivity and finish, so the stored number does not change where
        // the app goes.
        if(phone!=null)
        {
            Intent intent = new Intent(SplashActivity.this ,MainActivity.class);
            startActivity(intent);
            // finish removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();

        }else
        {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
