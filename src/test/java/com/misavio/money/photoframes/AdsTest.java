/*
 * Walks the whole flow from home through photo pick, themes, editor and save to the saved grid and
 * the single-picture view, checking at each screen the ad containers its layout provides. idle
 * runs before each check so posted ad callbacks have finished first.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.misavio.money.photoframes.Journey.app;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.home;
import static com.misavio.money.photoframes.Journey.idle;
import static com.misavio.money.photoframes.Journey.jpeg;
import static com.misavio.money.photoframes.Journey.pickFromGallery;
import static com.misavio.money.photoframes.Journey.savedFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every screen asks the ad stand-ins for its ads, gets no fill, and keeps working without them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void everyScreenLoadsItsAdsAndGoesOnWithoutAFill() {
        // Storage must be mounted for the save below to succeed and open the grid.
        savedFolder();
        HomeActivity home = home();
        assertTrue(home.adMobView.isShown());
        // Home holds no banner child at all, unlike the later screens, which each hold one.
        assertBannerUnfilled(home, 0);

        SelectphotoActivity select = pickFromGallery(jpeg(new File(app().getCacheDir(), "picked.jpg"), Color.RED));
        idle();
        // The native container keeps one child while its adfblay wrapper stays hidden.
        assertEquals(1, ((ViewGroup) select.findViewById(R.id.native_fb_container)).getChildCount());
        assertEquals(View.GONE, select.findViewById(R.id.adfblay).getVisibility());
        select.frameView.performClick();
        ThemeActivity theme = follow(ThemeActivity.class);
        assertBannerUnfilled(theme, 1);

        theme.themeView1.performClick();
        follow(MainActivity.class).findViewById(R.id.save).performClick();
        ViewActivity grid = follow(ViewActivity.class);
        assertBannerUnfilled(grid, 1);
        grid.gridView.performItemClick(null, 0, 0);
        assertBannerUnfilled(follow(ViewImage.class), 1);
    }

    /**
     * Each screen's banner layout holds the given number of children and its idImageViewPic view
     * stays gone.
     */
    private static void assertBannerUnfilled(Activity screen, int banners) {
        idle();
        assertEquals(banners, ((ViewGroup) screen.findViewById(R.id.fb_baner_lay)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.idImageViewPic).getVisibility());
    }
}
