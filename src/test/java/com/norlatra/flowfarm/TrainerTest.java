package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainerTest extends AppTest {

    @Test
    public void settingsSaveSendsTheNextRequestToTheTypedAddress() {
        prefs().edit().clear().commit();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        EditText myurl = settings.findViewById(R.id.myurl);
        assertEquals("https://api-server.example/", myurl.getText().toString());
        assertEquals("https://server.example/reqmobile/login", new PageUrls(settings).loginurl());
        myurl.setText(base);
        settings.findViewById(R.id.save_settings).performClick();
        assertEquals(base, prefs().getString("secure_url", null));

        ActivtyTrainer trainer = Robolectric.buildActivity(ActivtyTrainer.class).setup().get();
        waitFor("videos", () -> texts(trainer.findViewById(R.id.load_trainer)).contains("Planting bananas"));
    }

    @Test
    public void videoCardOpensItsVideoWithRelatedVideos() {
        ActivtyTrainer trainer = Robolectric.buildActivity(ActivtyTrainer.class).setup().get();
        RecyclerView list = trainer.findViewById(R.id.load_trainer);
        waitFor("videos", () -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();

        SingleItem video = follow(trainer, SingleItem.class);
        assertEquals("[vid-irrigation-02]", texts(video.findViewById(R.id.youtubePlayerView)).toString());
        assertEquals("Drip irrigation", ((TextView) video.findViewById(R.id.mytitle)).getText().toString());
        assertEquals("Setting up drip lines for tomatoes.", ((TextView) video.findViewById(R.id.m_post_description)).getText().toString());
        RecyclerView related = video.findViewById(R.id.rvmore_related_ads);
        waitFor("related videos", () -> related.getAdapter().getItemCount() == 3 && related.getChildCount() > 0);
        assertTrue(texts(related).contains("Planting bananas"));
        related.getChildAt(0).performClick();
        SingleItem next = follow(video, SingleItem.class);
        assertEquals("[vid-planting-01]", texts(next.findViewById(R.id.youtubePlayerView)).toString());
    }

    @Test
    public void scrollingToTheEndOfTheVideosLoadsTheNextPage() throws Exception {
        servePagesOfFifteen(20);
        ActivtyTrainer trainer = Robolectric.buildActivity(ActivtyTrainer.class).setup().get();
        assertPagesOfFifteen(trainer.findViewById(R.id.load_trainer));
        SingleItem video = Robolectric.buildActivity(SingleItem.class).setup().get();
        assertPagesOfFifteen(video.findViewById(R.id.rvmore_related_ads));
    }

    @Test
    public void theHomeAndTrainerFragmentsLoadTheNextPageToo() throws Exception {
        servePagesOfFifteen(20);
        assertPagesOfFifteen(host(MainTransitHome.newInstance()).get().findViewById(R.id.load_newsupdate));
        assertPagesOfFifteen(host(new MainTransitTrainer()).get().findViewById(R.id.load_trainer));
    }
}
