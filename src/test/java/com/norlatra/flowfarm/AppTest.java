package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.norlatra.flowfarm.server.FlowFarmServer;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test against the stand-in server on a free port, with the app pointed at it the way
 * the Settings screen saves an address.
 */
public abstract class AppTest {

    protected FlowFarmServer server;
    protected String base;
    private HttpServer pages;

    @Before
    public void startServer() throws Exception {
        // Replies come from the stubs under this directory.
        server = new FlowFarmServer(Paths.get("stubs/server"));
        // Port 0 lets the system choose a free port; start returns the one chosen.
        base = "http://127.0.0.1:" + server.start(0) + "/";
        // The same preference key the app reads its server address from, so every screen talks to
        // this server.
        prefs().edit().putString("secure_url", base).commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (pages != null) {
            pages.stop(0);
        }
    }

    /**
     * Points the app at a server that answers every list request with `total` items named "Item 0",
     * "Item 1", ..., fifteen a page from the posted "from": as resultsdata for the trainer and
     * manager lists, and as datamessage's feedbacksms for NorlatraManager.
     */
    protected void servePagesOfFifteen(int total) throws Exception {
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", exchange -> {
            // The page start comes from the posted form; a missing "from" means 0.
            Matcher from = Pattern.compile("(^|&)from=(\\d+)").matcher(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int first = from.find() ? Integer.parseInt(from.group(2)) : 0;
            StringBuilder items = new StringBuilder();
            // With total 20 and from 15, this yields items 15 to 19. Past the end it yields none.
            for (int i = first; i < Math.min(total, first + 15); i++) {
                items.append(i == first ? "" : ",").append("{\"itemid\":\"").append(i)
                        .append("\",\"itemtitle\":\"Item ").append(i).append("\",\"itemimages\":\"[]\"}");
            }
            // datamessage is JSON text carried as a quoted string inside the reply.
            String datamessage = "{\"count\":" + total + ",\"severtime\":0,\"feedbacksms\":[" + items + "]}";
            byte[] body = ("{\"resultsdata\":[" + items + "],\"datamessage\":" + org.json.JSONObject.quote(datamessage) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.start();
        // under /pages/, so that the doubled slash of base + "/api_..." stays a path
        prefs().edit().putString("secure_url", "http://127.0.0.1:" + pages.getAddress().getPort() + "/pages/").commit();
    }

    /**
     * With 20 items served: the first page of fifteen and the loading row, then, once the list is
     * scrolled to its end, the last five, each item once and in order.
     */
    protected static void assertPagesOfFifteen(RecyclerView list) {
        // 16 means fifteen items plus the loading row.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 16);
        // Bringing the loading row into view asks for the next page.
        list.scrollToPosition(15);
        // 20 means the loading row is gone and five items were added.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        for (int i = 0; i < 20; i++) {
            list.scrollToPosition(i);
            final int position = i;
            // Rows are bound only at layout, so wait until this one exists.
            waitFor("item " + i, () -> list.findViewHolderForAdapterPosition(position) != null);
            assertTrue(texts(list.findViewHolderForAdapterPosition(i).itemView).contains("Item " + i));
        }
        assertEquals(20, list.getAdapter().getItemCount());
    }

    protected static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds (10 s at most). */
    protected static void waitFor(String what, Supplier<Boolean> condition) {
        // 200 rounds of 50 ms make the 10 s limit.
        for (int i = 0; i < 200; i++) {
            // Idles before checking, so a reply already delivered counts without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.get()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The class of the activity that `from` started last. */
    protected static String started(Activity from) {
        // Consumes that intent, so a later call sees the activity started after it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper for a second, for replies that change nothing one could wait for. */
    protected static void settle() throws InterruptedException {
        // 20 rounds of 50 ms make one second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** ActivityManager showing `fragment` in place of its own, as a screen would host it. */
    protected static ActivityController<ActivityManager> host(Fragment fragment) {
        ActivityController<ActivityManager> host = Robolectric.buildActivity(ActivityManager.class).setup();
        // commitNow, so the fragment has its view when this returns.
        host.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        return host;
    }

    /** Starts the activity that `from` started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // Built from the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Posts a form to the stand-in server, as the app does, and returns its reply. */
    protected String post(String path, String form) throws Exception {
        // base ends with "/", so paths are given without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers the user whom the tests sign in as, through the server's own register page. */
    protected void registerAmina() throws Exception {
        // The number and password that signIn uses, with the name the tests expect back.
        post("reqmobile/register", "phonenumber=0712345678&fullname=Amina+Juma&password=secret&cpassword=secret");
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View view) {
        // Depth-first, parent before children.
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.addAll(texts(group.getChildAt(i)));
            }
        }
        return all;
    }
}
