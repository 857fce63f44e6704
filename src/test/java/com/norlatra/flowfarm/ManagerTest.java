package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends AppTest {

    @Test
    public void cropOpensItsScheduleDatedFromThePickedSeedingDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.l_manager).performClick();
        ActivityManager manager = follow(main, ActivityManager.class);
        assertEquals("F Manager", ((TextView) manager.findViewById(R.id.mytoolbar)).getText().toString());
        RecyclerView crops = manager.findViewById(R.id.load_manager);
        waitFor("crops", () -> crops.getChildCount() == 2);
        assertEquals(Arrays.asList("Tomato", "Open-field tomatoes, 90 days to first harvest.", "Preview Schedule",
                "Maize", "Rain-fed maize, 120 days.", "Preview Schedule"), texts(crops));
        crops.getChildAt(1).performClick();

        ActivitySeedingDate schedule = follow(manager, ActivitySeedingDate.class);
        assertEquals("2", schedule.getIntent().getStringExtra("scheduleId"));
        assertEquals("Maize", ((TextView) schedule.findViewById(R.id.thetitle)).getText().toString());
        RecyclerView rows = schedule.findViewById(R.id.load_schedule);
        waitFor("the schedule", () -> rows.getChildCount() == 3);

        schedule.findViewById(R.id.seedingdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new dates", () -> texts(rows).contains("01 Mar 2026"));
        assertEquals(Arrays.asList("Day 0", "Sow the seed", "01 Mar 2026",
                "Day 21", "Weed and apply nitrogen", "22 Mar 2026",
                "Day 120", "Harvest the cobs", "29 Jun 2026"), texts(rows));
        assertTrue(((TextView) schedule.findViewById(R.id.seedingdate)).getText().toString().endsWith("01 Mar 2026"));
    }

    @Test
    public void scrollingToTheEndOfTheCropsLoadsTheNextPage() throws Exception {
        servePagesOfFifteen(20);
        ActivityManager manager = Robolectric.buildActivity(ActivityManager.class).setup().get();
        assertPagesOfFifteen(manager.findViewById(R.id.load_manager));
        assertPagesOfFifteen(host(new MainTransitSchedules()).get().findViewById(R.id.reload_schedules));
    }

    @Test
    public void norlatraManagerShowsAPageOfFifteen() throws Exception {
        servePagesOfFifteen(15);
        NorlatraManager fragment = new NorlatraManager();
        RecyclerView list = host(fragment).get().findViewById(R.id.load_trainer);
        fragment.callconnection(new HashMap<>());
        waitFor("the page", () -> list.getAdapter().getItemCount() == 15 && list.getChildCount() > 0);
        assertEquals("Item 0", texts(list.getChildAt(0)).get(0));
    }

    @Test
    public void aNetworkErrorAfterTheListIsClosedIsIgnored() throws Exception {
        server.stop();
        for (Fragment fragment : Arrays.asList(new MainTransitManager(), new MainTransitHome(), new MainTransitTrainer(),
                new MainTransitSchedules(), new NorlatraManager())) {
            ActivityController<ActivityManager> host = host(fragment);
            if (fragment instanceof NorlatraManager) {
                ((NorlatraManager) fragment).callconnection(new HashMap<>());
            }
            host.pause().stop().destroy();
            settle();
        }
        server.start(0);
    }
}
