/*
 * Tests HomeActivity reached through the real splash path: the permission request and the dialog
 * shown when it is refused, skipping the request when both permissions are held, the folder made
 * on start, the two navigation buttons, and the exit dialog on back. Journey.started consumes the
 * started-intent queue, so intent checks must follow the order in which the app starts them.
 */
package com.misavio.money.photoframes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import static com.misavio.money.photoframes.Journey.app;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.home;
import static com.misavio.money.photoframes.Journey.idle;
import static com.misavio.money.photoframes.Journey.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void asksForCameraAndStorageAndShowsTheDeniedDialogOnlyWhenOneIsRefused() {
        HomeActivity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The test answers with the same request code 1, the one the activity checks for.
        assertEquals(1, request.requestCode);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, request.requestedPermissions);

        home.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED});
        // Both granted: no dialog of any kind appears.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // One refusal of the two is enough to bring up the denied dialog.
        home.onRequestPermissionsResult(1, asked, new int[]{GRANTED, DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, Permissions Denied.", shadowOf(denied).getTitle());
        // Not cancellable, so only its neutral button closes it.
        assertFalse(shadowOf(denied).isCancelable());
        denied.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(denied.isShowing());
    }

    @Test
    public void alreadyGrantedPermissionsAreNotAskedFor() {
        // Granted before home() runs, so the activity's check finds both and sends no request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void makesThePictureFolderAndRunsUnlicensedWithoutAPlayInstaller() {
        home();
        // picFolder under the public Pictures directory must exist right after home starts.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picFolder");
        assertTrue(folder.isDirectory());
        // No installer package is set for the app here, so the Play Store licence check fails and
        // ads stay off.
        assertFalse(HomeActivity.adsEnabled);
    }

    @Test
    public void photoAndViewButtonsOpenTheirScreens() {
        HomeActivity home = home();
        home.photoButton.performClick();
        follow(SelectphotoActivity.class);
        // home is still the test's reference to that screen, so its second button can be clicked
        // after the first follow.
        home.viewButton.performClick();
        follow(ViewActivity.class);
    }

    @Test
    public void backAsksToExitNoStaysAndYesGoesHomeAndEnds() {
        HomeActivity home = home();
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        // After the negative button no home-screen intent was started; the search also drops any
        // other intents queued.
        assertNull(started(next -> Intent.ACTION_MAIN.equals(next.getAction())));

        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the launcher's home intent, kills the process and finishes
        // the activity.
        assertTrue(started(next -> Intent.ACTION_MAIN.equals(next.getAction())).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }
}
