package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        registerAmina();
        prefs().edit().putString("phonenumberKey", "0712345678").putString("NameKey", "Amina Juma").commit();
    }

    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.ntt).getBackground()).getColor();
    }

    @Test
    public void openingAnUnseenNotificationShowsItAndTheServerMarksItSeen() throws Exception {
        post("reqmobile/requestpackage", "packagename=Gold&packageamount=50000&packagekiingilio=5000&phonenumber=0712345678&fullname=Amina+Juma");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.notifications).performClick();
        Notifications notifications = follow(main, Notifications.class);
        RecyclerView list = notifications.findViewById(R.id.load_notification);
        waitFor("notifications", () -> list.getChildCount() == 2);
        settle(); // the list asks for the next page at once; an empty page must take no row away
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("My Notifications (2)", ((TextView) notifications.findViewById(R.id.thenot)).getText().toString());
        assertEquals("Package request received", texts(list).get(0));
        assertTrue(texts(list).get(2).endsWith("seconds ago"));

        View welcome = list.getChildAt(1);
        assertTrue(background(welcome) != 0xffffffff);
        welcome.findViewById(R.id.n_notification).performClick();
        assertEquals(0xffffffff, background(welcome));
        NotificationMoreDetails details = follow(notifications, NotificationMoreDetails.class);
        assertEquals("Welcome to Flow Farm", ((TextView) details.findViewById(R.id.mytitle)).getText().toString());
        assertEquals("Hello Amina Juma, your account is ready.",
                ((TextView) details.findViewById(R.id.m_post_description)).getText().toString().trim());
        waitFor("the server to mark it seen", () -> Boolean.TRUE.equals(server.notifications.get(0).get("isSeen")));
        assertEquals(false, server.notifications.get(1).get("isSeen"));
    }

    @Test
    public void aRecycledRowShowsTheSeenStateOfItsNewNotification() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterNotification adapter = new AdapterNotification(Arrays.asList(
                new DetailsNotification("0712345678", "Seen", "", true, "0", "0", "1"),
                new DetailsNotification("0712345678", "New", "", false, "0", "0", "2")), activity, activity);
        AdapterNotification.MyNotification row = adapter.onCreateViewHolder(new FrameLayout(activity), 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(0xffffffff, background(row.itemView));
        adapter.onBindViewHolder(row, 1);
        assertTrue(background(row.itemView) != 0xffffffff);
    }

    @Test
    public void notificationsComeInPagesOfFifteen() throws Exception {
        for (int i = 1; i <= 16; i++) {
            post("reqmobile/requestpackage", "packagename=P" + i + "&packageamount=1&packagekiingilio=1&phonenumber=0712345678&fullname=Amina+Juma");
        }
        Notifications notifications = Robolectric.buildActivity(Notifications.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.load_notification);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 16);
        settle();
        assertEquals(16, list.getAdapter().getItemCount()); // 15 rows and the loading row

        list.scrollToPosition(15);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 16);
        list.scrollToPosition(16);
        waitFor("the oldest row", () -> list.findViewHolderForAdapterPosition(16) != null);
        assertEquals("Welcome to Flow Farm", texts(list.findViewHolderForAdapterPosition(16).itemView).get(0));
    }

    @Test
    public void requestPackageLeavesARequestOnTheServer() {
        Notifications notifications = Robolectric.buildActivity(Notifications.class).setup().get();
        new AdapterNotification(new ArrayList<>(), notifications, notifications)
                .requestpackage("Gold", "50000", "5000", "0712345678", "Amina Juma");
        waitFor("the answer", () -> "Request sent !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests.size());
        assertEquals("Gold", server.requests.get(0).get("packagename"));
        assertEquals("50000", server.requests.get(0).get("packageamount"));
    }
}
