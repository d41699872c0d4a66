/*
 * Tests the splash screen's two paths, keyed on the isfirst preference: on a first run the start
 * button hides the buttons, shows the loading indicator, stores isfirst as false and opens home
 * exactly four seconds later; on later runs the buttons stay hidden and home opens after the same
 * delay. The terms and privacy views each open a dialog holding a WebView page.
 */
package com.misavio.money.photoframes;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.misavio.money.photoframes.Journey.app;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.idle;
import static com.misavio.money.photoframes.Journey.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstRunStartHidesButtonsStoresFlagAndOpensHomeAfterFourSeconds() {
        // No isfirst is stored yet, so this is a first run and the start button shows.
        Splash splash = launch();
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        splash.startButton.performClick();
        assertEquals(View.GONE, splash.startButton.getVisibility());
        assertEquals(View.GONE, splash.termsView.getVisibility());
        assertEquals(View.GONE, splash.privacyView.getVisibility());
        assertEquals(View.VISIBLE, splash.loadingIndicator.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isfirst", true));
        // At 3999 ms nothing has started; one more millisecond starts home, so the delay is
        // exactly 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        follow(HomeActivity.class);
        // The indicator is hidden again once home has been started.
        assertEquals(View.GONE, splash.loadingIndicator.getVisibility());
    }

    @Test
    public void laterRunSkipsButtonsAndOpensHome() {
        // commit writes synchronously, so the value is stored before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isfirst", false).commit();
        Splash splash = launch();
        assertEquals(View.GONE, splash.startButton.getVisibility());
        assertEquals(View.GONE, splash.termsView.getVisibility());
        assertEquals(View.GONE, splash.privacyView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        follow(HomeActivity.class);
    }

    @Test
    public void termsAndPrivacyOpenTheirPageInADialogThatCloseDismisses() {
        Splash splash = launch();
        // Each pair is the expected title and the file name the loaded URL must end with, in the
        // same order as views.
        String[][] links = {{"Terms and Conditions", "terms-and-conditions.html"}, {"Privacy Policy", "privacy-policy.html"}};
        View[] views = {splash.termsView, splash.privacyView};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(links[i][0], shadowOf(dialog).getTitle());
            WebView page = (WebView) shadowOf(dialog).getView();
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(links[i][1]));
            // The positive button closes the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
    }
}
