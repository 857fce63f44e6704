/*
 * Builds server endpoint addresses by appending fixed paths to a base URL read from the
 * "secure_url" key of the "MyPrefs" preferences, falling back to a built-in default when that key
 * is absent. The base is looked up again on every call, so a newly stored base takes effect
 * without creating a new instance.
 */
package com.norlatra.flowfarm;

import android.content.Context;
import android.content.SharedPreferences;

public class PageUrls {
    String url="";
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String user_Secure_Link = "secure_url";
    private Context mContext;
    /**
     * Keeps the context only to open the preferences file later; the base URL is not read here.
     */
    PageUrls(Context context) {
        mContext = context;
    }
    SharedPreferences sharedpreferences;



    public String mainUrl(){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Paths are joined by plain concatenation, so the stored base must end with a slash: a
        // base of host/ plus reqmobile/login gives host/reqmobile/login, while a base of host
        // gives hostreqmobile/login.
        return sharedpreferences.getString(user_Secure_Link, "https://server.example/");
    }

    public String myimageurl(){
        return mainUrl()+"uploads/";
    }
    public String api_trainer_videos(){
        return mainUrl()+"api_trainer_videos/";
    }
    /**
     * Returns only a query string, independent of the base, for appending to an image address.
     */
    public String imageSize(){
        return "?resize=360%2C360";
    }
    public String maincon(){
        return mainUrl();
    }
    public String registerurl(){
        return mainUrl()+"reqmobile/register";
    }
    public String packageimagesurl(){
        return mainUrl()+"images/packages/";
    }
    public String loginurl(){
        return mainUrl()+"reqmobile/login";
    }
    public String myrecentactivitiesurl(){
        return mainUrl()+"reqmobile/myrecentactivities";
    }
    public String marejeshourl(){
        return mainUrl()+"reqmobile/marejesho";
    }
    public String miamalaurl(){
        return mainUrl()+"reqmobile/miamala";
    }
    public String editpasswordurl(){
        return mainUrl()+"reqmobile/editprofile";
    }
    public String requestotpurl(){
        return mainUrl()+"reqmobile/requestotp";
    }
    public String pendingrequesturl(){
        return mainUrl()+"reqmobile/pendingrequest";
    }
    public String pendingpayrequesturl(){
        return mainUrl()+"reqmobile/pendingpayrequest";
    }
    public String requestpackagesurl(){
        return mainUrl()+"reqmobile/requestpackage";
    }
    public String verifyotpurl(){
        return mainUrl()+"reqmobile/verifyotp";
    }
    public String editnameaurl(){
        return mainUrl()+"reqmobile/miamala";
    }
    public String confirmtrnxurl(){
        return mainUrl()+"reqmobile/confirmtrnx";
    }
    public String seensmsurl(){
        return mainUrl()+"reqmobile/seensms";
    }
    public String editnetworkurl(){
        return mainUrl()+"reqmobile/miamala";
    }
    public String noficationsurl(){
        return mainUrl()+"reqmobile/mynotification";
    }
    public String allpageurl(){
        return mainUrl()+"reqmobile/allpage";
    }
    public String getPhonePayDetails(){
        return mainUrl()+"reqmobile/phonegetPayDetails";
    }
    /**
     * Unlike most endpoints here, this path sits directly under the base, without the reqmobile/
     * segment.
     */
    public String membersurl(){
        return mainUrl()+"marejesho";
    }
    public String packagesurl(){
        return mainUrl()+"reqmobile/packages";
    }
    public String recentpaidurl(){
        return mainUrl()+"reqmobile/recentpaid";
    }




}
