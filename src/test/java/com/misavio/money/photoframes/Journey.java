/*
 * Helpers that drive the app under Robolectric the way a user moves between screens: each step
 * clicks a view, then follow takes the intent the app started and builds that activity from it.
 * Shared state lives in Robolectric's started-intent queue, which started and follow consume in
 * order, and in the main looper, which idle and idleFor run forward. The helpers chain: home
 * launches the splash, selectPhoto builds on home, pickFromGallery on selectPhoto, themes on that
 * and editor on themes, so each call repeats the whole path from launch.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does, from the activity the launcher starts, each screen brought up from
 * the intent the screen before it started. What the device or another app does is done here.
 */
final class Journey {

    private Journey() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task already due on the main looper, such as posted callbacks, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Splash launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails unless the manifest's launcher entry is Splash, so every journey starts where a
        // user's does.
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    /** The next intent the app started that matches, or null; those before it are dropped. */
    static Intent started(Predicate<Intent> wanted) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Non-matching intents are taken off the queue and lost: with A then B started, started(B)
        // drops A, and a later started(A) finds nothing.
        while (next != null && !wanted.test(next)) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    static Intent started(Class<?> screen) {
        // Implicit intents such as the chooser or the home intent have no component and never
        // match.
        return started(next -> next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()));
    }

    /** The activity the app started for the given class, brought up. */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent next = started(screen);
        assertNotNull("not started: " + screen.getName(), next);
        // Built from the started intent itself, so extras such as pos reach the activity.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    static HomeActivity home() {
        launch().findViewById(R.id.letsgo).performClick();
        // Moves the clock four seconds, the delay the splash waits before starting home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return follow(HomeActivity.class);
    }

    static SelectphotoActivity selectPhoto() {
        home().findViewById(R.id.photo).performClick();
        return follow(SelectphotoActivity.class);
    }

    /** A gallery answers the chooser with the given picture. */
    static SelectphotoActivity pickFromGallery(File picture) {
        SelectphotoActivity select = selectPhoto();
        select.findViewById(R.id.imageView11).performClick();
        // Item 1 of the source dialog is the gallery; item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult chooser = shadowOf(select).getNextStartedActivityForResult();
        // Answers the activity's result request with the picture's file Uri, as a gallery app
        // returns it.
        shadowOf(select).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        return select;
    }

    /** The frame editor at the given frame, a picture picked from the gallery in it. */
    static MainActivity editor(int frame) {
        // THEMES keeps the order of image1..image8, so frame is also the pos the editor receives.
        themes().findViewById(THEMES[frame]).performClick();
        return follow(MainActivity.class);
    }

    /** The theme screen, reached with a picture picked from the gallery. */
    static ThemeActivity themes() {
        pickFromGallery(jpeg(new File(app().getCacheDir(), "picked.jpg"), Color.RED)).frameView.performClick();
        return follow(ThemeActivity.class);
    }

    static final int[] THEMES = {R.id.image1, R.id.image2, R.id.image3, R.id.image4,
            R.id.image5, R.id.image6, R.id.image7, R.id.image8};

    /** External storage mounted, as a device has it, with the saved-pictures folder. */
    static File savedFolder() {
        // Without the mounted state, external storage reads as unavailable to the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "MoneyPhotoFrames");
        folder.mkdirs();
        return folder;
    }

    static ViewActivity savedPictures() {
        home().findViewById(R.id.view).performClick();
        return follow(ViewActivity.class);
    }

    /** ViewImage at the one saved picture, opened from the grid. */
    static ViewImage viewImage() {
        ViewActivity grid = savedPictures();
        grid.gridView.performItemClick(null, 0, 0);
        return follow(ViewImage.class);
    }

    /** A 40x30 JPEG of one colour. */
    static File jpeg(File file, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Turns an I/O failure into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        return file;
    }

    /** The first view of the given class under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, testing each view before its children, so the first match in
        // layout order wins; null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
