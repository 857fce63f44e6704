package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void formsRefuseAHarmlessMistake() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phonenumber, "0712345678");
        type(register, R.id.fullname, "Amina Juma");
        type(register, R.id.password, "secret");
        type(register, R.id.confirmpassword, "secrets");
        assertFalse(register.validate());
        assertEquals("Password doesn`t match!", error(register, R.id.confirmpassword).toString());

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.myotp, "12");
        assertFalse(otp.validate());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phonenumber, "071234567");
        type(login, R.id.password, "secret");
        login.findViewById(R.id.signin).performClick();
        assertEquals("Invalid Phone Number!", error(login, R.id.phonenumber).toString());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void priceAndDurationFormats() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterNotification adapter = new AdapterNotification(new ArrayList<>(), activity, activity);
        assertEquals("1,500,000", adapter.priceFormatter("1500000"));
        assertEquals("free", adapter.priceFormatter("free"));
        assertEquals("7", AdapterNotification.duration("007"));
    }

    @Test
    public void cardImagesComeFromTheSavedServerOrDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(
                new AdapterTrainer(new ArrayList<>(), activity),
                new AdapterTrainerSimiliar(new ArrayList<>(), activity),
                new AdapterManager(new ArrayList<>(), activity),
                new AdapterNewsupdate(new ArrayList<>(), activity),
                new AdapterSchedules(new ArrayList<>(), activity))) {
            assertEquals(base + "uploads/a.png", imageurl(adapter, "[{\"filename\":\"a.png\"}]"));
            assertEquals("default", imageurl(adapter, "[]"));
            assertEquals("default", imageurl(adapter, "a.png"));
        }
    }

    private static String imageurl(Object adapter, String images) {
        return ReflectionHelpers.callInstanceMethod(adapter, "imageurl",
                ClassParameter.from(String.class, images), ClassParameter.from(int.class, 0));
    }

    @Test
    public void aReplyThatIsNotTheExpectedJsonShowsTheItemDataDialog() throws Exception {
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = "{\"resultsdata\":\"none\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        try {
            prefs().edit().putString("secure_url", "http://127.0.0.1:" + odd.getAddress().getPort() + "/").commit();
            Robolectric.buildActivity(ActivtyTrainer.class).setup();
            waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("Item data Error.!"));
        } finally {
            odd.stop(0);
        }
    }

    @Test
    public void aServerErrorWithoutAMessageIsToastedByItsName() throws Exception {
        registerAmina();
        prefs().edit().putString("secure_url", base + "missing/").putString("phonenumberKey", "0712345678").commit();
        NorlatraManager norlatra = new NorlatraManager();
        host(norlatra);
        norlatra.callconnection(new HashMap<>());
        for (Fragment fragment : Arrays.asList(new MainTransitHome(), new MainTransitTrainer(), new MainTransitSchedules())) {
            host(fragment);
        }
        Robolectric.buildActivity(SingleItem.class).setup();
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        otp.findViewById(R.id.requestotp).performClick();
        type(otp, R.id.myotp, "1234");
        otp.findViewById(R.id.register).performClick();
        new AdapterNotification(new ArrayList<>(), otp, otp).requestpackage("Gold", "50000", "5000", "0712345678", "Amina Juma");
        settle();
        assertEquals(12, ShadowToast.shownToastCount()); // one a request, the four hosts' crops included
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
    }
}
