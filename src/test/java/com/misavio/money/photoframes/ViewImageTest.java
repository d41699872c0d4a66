/*
 * Exercises, under Robolectric, the saved-pictures grid and the full-screen viewer with its share,
 * delete and wallpaper buttons. Each test first writes coloured JPEG files into the folder from
 * savedFolder() through the Journey helpers, then opens a screen and drives it by clicks. started
 * gives the intent a screen launched, or null as the wallpaper test expects, and follow yields the
 * next activity so its state can be checked. Every dialog answer is followed by idle() before its
 * effects are asserted, and toasts are read back through ShadowToast.
 */
package com.misavio.money.photoframes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.misavio.money.photoframes.Journey.app;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.idle;
import static com.misavio.money.photoframes.Journey.jpeg;
import static com.misavio.money.photoframes.Journey.savedFolder;
import static com.misavio.money.photoframes.Journey.savedPictures;
import static com.misavio.money.photoframes.Journey.started;
import static com.misavio.money.photoframes.Journey.viewImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-pictures grid and the full-screen picture with its actions. */
@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {

    @Test
    public void gridHasACellPerSavedFileOpensTheTappedOneAndBackGoesHome() {
        // The two names sort with 1 before 2, so the listed array below is already in sorted
        // order.
        File folder = savedFolder();
        jpeg(new File(folder, "1.jpeg"), Color.RED);
        jpeg(new File(folder, "2.jpeg"), Color.BLUE);
        ViewActivity grid = savedPictures();
        assertEquals(2, grid.gridView.getAdapter().getCount());
        // Taps the second cell, position 1, with no view; the viewer's intent must then carry 1 as
        // position and every saved path as filepath.
        grid.gridView.performItemClick(null, 1, 1);
        Intent open = started(ViewImage.class);
        assertEquals(1, open.getIntExtra("position", -1));
        String[] paths = open.getStringArrayExtra("filepath");
        String[] listed = {new File(folder, "1.jpeg").getPath(), new File(folder, "2.jpeg").getPath()};
        // Sorted so the check ignores the order the paths were passed in, and only asks that both
        // are there.
        Arrays.sort(paths);
        assertArrayEquals(listed, paths);
        // Back from the grid must lead to the home screen.
        grid.onBackPressed();
        follow(HomeActivity.class);
    }

    @Test
    public void gridWithoutStorageSaysSoAndIsEmpty() {
        // The only test that never calls savedFolder(); the grid then reports missing storage in a
        // toast and has no cells.
        ViewActivity grid = savedPictures();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.gridView.getAdapter().getCount());
    }

    @Test
    public void showsTheTappedPictureFullScreen() {
        File picture = jpeg(new File(savedFolder(), "1.jpeg"), Color.RED);
        // The cast expects a BitmapDrawable, so any other drawable type fails the test here.
        Bitmap shown = ((BitmapDrawable) viewImage().fullImageView.getDrawable()).getBitmap();
        // sameAs compares size, config and pixels, so the shown bitmap must match a fresh decode
        // of the same file.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(picture.getPath())));
    }

    @Test
    public void shareSavesACopyAndOffersItToOtherApps() {
        File folder = savedFolder();
        jpeg(new File(folder, "1.jpeg"), Color.RED);
        ViewImage image = viewImage();
        image.shareButton.performClick();
        // Two files now: the picture and the copy that share wrote.
        assertEquals(2, folder.listFiles().length);
        // The chooser is found by its action rather than its class, since it wraps the send
        // intent.
        Intent chooser = started(next -> Intent.ACTION_CHOOSER.equals(next.getAction()));
        assertEquals("Share Image via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri copy = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must point at savedPath, and the non-zero length shows the copy was really
        // written.
        assertEquals(new File(image.savedPath), new File(copy.getPath()));
        assertTrue(new File(copy.getPath()).length() > 0);
    }

    @Test
    public void deleteAsksAndYesRemovesTheFileWhileNoKeepsIt() {
        File picture = jpeg(new File(savedFolder(), "1.jpeg"), Color.RED);
        ViewImage image = viewImage();
        image.deleteButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Image", shadowOf(ask).getTitle());
        // No comes first: after idle the file must still exist.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(picture.exists());

        image.deleteButton.performClick();
        // A second tap opens a new dialog, so it is fetched again; Yes must delete the file,
        // toast, and leave a grid with no cells.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picture.exists());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, follow(ViewActivity.class).gridView.getAdapter().getCount());
    }

    /**
     * The device's wallpaper service: Robolectric 4.18.1's own shadow of WallpaperManager names a
     * class that SDK 35 lacks, so this one takes its place and keeps the bitmap it is given.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Null until setBitmap runs, so it stays null when No is chosen.
         */
        Bitmap wallpaper;

        /**
         * Only the bitmap is kept; the crop hint, backup flag and which are ignored, and the fixed
         * return value is never examined in this file.
         */
        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void wallpaperYesSetsTheShownPictureAndNoDoesNothing() {
        jpeg(new File(savedFolder(), "1.jpeg"), Color.RED);
        ViewImage image = viewImage();
        // Shadow.extract gives this class's instance for the app's WallpaperManager, so its field
        // shows what the viewer passed in.
        DeviceWallpaper wallpaper = Shadow.extract(WallpaperManager.getInstance(app()));
        image.wallpaperButton.performClick();
        // No must reach neither setBitmap nor the grid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(wallpaper.wallpaper);
        assertNull(started(ViewActivity.class));

        image.wallpaperButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // assertSame needs the very bitmap the viewer holds, not an equal copy; afterwards the
        // grid opens.
        assertSame(image.currentBitmap, wallpaper.wallpaper);
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        follow(ViewActivity.class);
    }

    @Test
    public void backOpensTheGrid() {
        jpeg(new File(savedFolder(), "1.jpeg"), Color.RED);
        // Back from the viewer opens the grid, not the home screen.
        viewImage().onBackPressed();
        follow(ViewActivity.class);
    }
}
