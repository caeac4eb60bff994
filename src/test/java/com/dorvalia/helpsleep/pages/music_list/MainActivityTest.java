/*
 * Robolectric tests of the launcher screen: the music grid for category 0, filtering by category,
 * tap selection with its EventBus posts, and the settings link. setUp initializes utilcode and
 * registers the test on the default bus before the activity starts, so no post is missed. tearDown
 * unregisters it so that no earlier test instance stays subscribed.
 */
package com.dorvalia.helpsleep.pages.music_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.event.ChangeMusicEvent;
import com.dorvalia.helpsleep.pages.music_list.fragment.MusicRvFragment;
import com.dorvalia.helpsleep.pages.setting.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Track ids received from ChangeMusicEvent, in posting order.
     */
    private final List<Long> mPosted = new ArrayList<>();
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // as utilcode's provider does in a merged manifest
        Utils.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        mActivity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChangeMusic(ChangeMusicEvent event) {
        mPosted.add(event.trackId);
    }

    private View item(int position) {
        // Runs pending main-looper work first so the RecyclerView has laid out and bound the
        // holder; otherwise findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = mActivity.findViewById(R.id.rv_fmrv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsGridOfTracksWithOneHeader() throws InterruptedException {
        RecyclerView rv = mActivity.findViewById(R.id.rv_fmrv);
        assertEquals(View.GONE, mActivity.findViewById(R.id.pb_fmrv).getVisibility());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // One header plus four category-0 tracks, so track rows start at position 1.
        assertEquals(1 + 4, rv.getAdapter().getItemCount());
        assertEquals("雨声", ((TextView) item(1).findViewById(R.id.tv_iml_text)).getText());
        ImageView cover = item(1).findViewById(R.id.iv_iml_icon);
        // Polls up to 100 times at 20 ms, about two seconds, because the cover arrives
        // asynchronously; each item(1) call idles the looper so that a delivered image is applied.
        for (int i = 0; i < 100 && cover.getDrawable() == null; i++) {
            Thread.sleep(20);
            item(1);
        }
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void listsOnlyTheCategoryItIsGiven() {
        // commitNow swaps the fragment synchronously, so the new list is in place for the lookup
        // below.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_am_container, MusicRvFragment.newInstance(1)).commitNow();
        RecyclerView rv = mActivity.findViewById(R.id.rv_fmrv);
        // Category 1 yields a single adapter row in total.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void tapMarksThatTrackAloneAndPostsItsId() {
        // Tapping positions 2 and then 4 must leave only 4 marked as playing.
        item(2).performClick();
        item(4).performClick();
        for (int i = 1; i <= 4; i++) {
            assertEquals(i == 4, item(i).findViewById(R.id.iv_iml_playing).getVisibility() == View.VISIBLE);
        }
        assertEquals(Arrays.asList(2L, 4L), mPosted);
    }

    @Test
    public void settingsIconOpensSettings() {
        mActivity.findViewById(R.id.tv_am_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
