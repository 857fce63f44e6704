package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private static String entry(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txtlogin)).getText().toString();
    }

    @Test
    public void splashOpensMainScreenSignedInOrNot() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("Login", entry(follow(splash, MainActivity.class)));

        prefs().edit().putString("phonenumberKey", "0712345678").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Logout", entry(follow(splash, MainActivity.class)));
    }

    @Test
    public void mainScreenShowsASlidePerServerImageAndCachesTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = main.findViewById(R.id.slider);
        waitFor("slides", () -> slider.getPagerIndicator().getChildCount() == 3);
        assertEquals("[\"banana.png\",\"tomato.png\",\"sugarcane.png\"]",
                main.getSharedPreferences("MyPrefsNOT", 0).getString("not_images", null));
        assertTrue(texts(slider).contains(base + "uploads/tomato.png"));
    }

    @Test
    public void withNoServerMainScreenShowsTheBundledSlides() throws Exception {
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = main.findViewById(R.id.slider);
        waitFor("bundled slides", () -> slider.getPagerIndicator().getChildCount() == 3);
        assertTrue(texts(slider).containsAll(java.util.Arrays.asList("Moshi Banana Farming", "Tomato Farming", "Sugarcane Farming")));
        server.start(0);
    }

    @Test
    public void dashboardEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.l_trainer).performClick();
        assertEquals(ActivtyTrainer.class.getName(), started(main));
        main.findViewById(R.id.l_manager).performClick();
        assertEquals(ActivityManager.class.getName(), started(main));
        main.findViewById(R.id.l_schedules).performClick();
        assertEquals(ActivitySettings.class.getName(), started(main));
        main.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        main.findViewById(R.id.notifications).performClick();
        waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(main));

        prefs().edit().putString("phonenumberKey", "0712345678").commit();
        main.findViewById(R.id.notifications).performClick();
        assertEquals(Notifications.class.getName(), started(main));
    }

    @Test
    public void logoutClearsBothPreferenceFilesAndOpensLogin() {
        prefs().edit().putString("phonenumberKey", "0712345678").putString("NameKey", "Amina Juma").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Logout", entry(main));
        waitFor("the slide list", () -> main.getSharedPreferences("MyPrefsNOT", 0).contains("not_images"));

        main.findViewById(R.id.logout).performClick();
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(main.getSharedPreferences("MyPrefsNOT", 0).getAll().isEmpty());
        waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals("Login", ((TextView) login.findViewById(R.id.mytoolbar)).getText().toString());
    }
}
