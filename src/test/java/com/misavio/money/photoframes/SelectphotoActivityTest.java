/*
 * Tests choosing a photo on SelectphotoActivity. The pick button opens a two-item source dialog:
 * item 1 sends a chooser for any image, and the returned Uri becomes
 * SelectphotoActivity.selectedBitmap, shown on the button; item 0 starts a capture into a content
 * Uri of the app's provider, read back through imagePath when the camera answers, even if the
 * screen was recreated meanwhile. The frame button moves on to the themes only once a photo is
 * selected.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

import static com.misavio.money.photoframes.Journey.app;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.home;
import static com.misavio.money.photoframes.Journey.jpeg;
import static com.misavio.money.photoframes.Journey.pickFromGallery;
import static com.misavio.money.photoframes.Journey.selectPhoto;
import static com.misavio.money.photoframes.Journey.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectphotoActivityTest {

    @Test
    public void galleryPictureShowsOnThePickButtonAndIsSelected() {
        SelectphotoActivity select = selectPhoto();
        select.pickButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult chooser = shadowOf(select).getNextStartedActivityForResult();
        // The chooser wraps the real request in EXTRA_INTENT, so the action and type are read from
        // there.
        Intent asked = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());

        File picture = jpeg(new File(app().getCacheDir(), "gallery.jpg"), Color.BLUE);
        // A gallery's answer: RESULT_OK with the picture's Uri as data.
        shadowOf(select).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Robolectric's MediaStore shadow answers getBitmap with a bitmap of its own.
        Bitmap selected = SelectphotoActivity.selectedBitmap;
        assertNotNull(selected);
        // The selected bitmap and the one on the pick button are the same object.
        assertSame(selected, ((BitmapDrawable) select.pickButton.getDrawable()).getBitmap());
    }

    /** Camera chosen on the source dialog, a camera app present; the capture intent it starts. */
    private static Intent askCamera(SelectphotoActivity select) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager resolves one when
        // the app looks for a camera.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        select.pickButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(select).getNextStartedActivityForResult().intent;
    }

    /** The camera app writes a picture of the given width to the Uri it was given. */
    private static void takePicture(Intent capture, int width) throws Exception {
        // The Uri the app handed the camera in EXTRA_OUTPUT.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written through the content resolver, as a camera app must for a provider Uri.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            // Height fixed at 48; the width tells the two pictures apart.
            Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Also when the system recreates the screen while the camera app is in front. */
    @Test
    public void cameraWritesToAProviderUriAndItsPictureIsSelected() throws Exception {
        home().findViewById(R.id.photo).performClick();
        // The controller is kept, not only the activity, so the screen can be recreated later.
        ActivityController<SelectphotoActivity> screen = Robolectric.buildActivity(SelectphotoActivity.class, started(SelectphotoActivity.class)).setup();
        SelectphotoActivity select = screen.get();
        Intent capture = askCamera(select);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The app's own provider authority, so the camera writes through that provider instead of
        // to a raw file path.
        assertEquals("com.misavio.money.photoframes.provider", output.getAuthority());

        takePicture(capture, 64);
        File written = new File(select.imagePath);
        // The file behind that Uri lies in the app's external Pictures directory.
        assertEquals(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), written.getParentFile());
        // The camera answers with no data; the app must find the picture at imagePath itself.
        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        // Width 64 proves the written file was decoded, not some other image.
        assertEquals(64, SelectphotoActivity.selectedBitmap.getWidth());
        assertSame(SelectphotoActivity.selectedBitmap, ((BitmapDrawable) select.pickButton.getDrawable()).getBitmap());

        capture = askCamera(select);
        takePicture(capture, 32);
        // recreate destroys this instance and builds a new one; the result goes to the new one,
        // which must still know the path it gave the camera.
        select = screen.recreate().get();
        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        // 32, not 64: the new screen read the second capture.
        assertEquals(32, SelectphotoActivity.selectedBitmap.getWidth());
        assertSame(SelectphotoActivity.selectedBitmap, ((BitmapDrawable) select.pickButton.getDrawable()).getBitmap());
    }

    @Test
    public void framesAskForAPhotoFirstThenOpenTheThemes() {
        SelectphotoActivity select = selectPhoto();
        select.frameView.performClick();
        // Without a selected photo the frame button only shows a toast and starts nothing.
        assertEquals("Please select Image", ShadowToast.getTextOfLatestToast());
        assertNull(started(ThemeActivity.class));

        select = pickFromGallery(jpeg(new File(app().getCacheDir(), "gallery.jpg"), Color.GREEN));
        select.frameView.performClick();
        follow(ThemeActivity.class);
    }
}
