/*
 * Tests the editor, each time reached through the full path from launch with a red gallery
 * picture: each theme frame opens it at its own pos, it shows the selected bitmap and the tapped
 * frame, the colour dialog's positive button applies a pick and the negative one leaves the
 * background, and save writes one JPEG that the grid and ViewImage then show.
 */
package com.misavio.money.photoframes;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.misavio.money.photoframes.Journey.THEMES;
import static com.misavio.money.photoframes.Journey.editor;
import static com.misavio.money.photoframes.Journey.find;
import static com.misavio.money.photoframes.Journey.follow;
import static com.misavio.money.photoframes.Journey.idle;
import static com.misavio.money.photoframes.Journey.savedFolder;
import static com.misavio.money.photoframes.Journey.themes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The frame editor, from the theme screen's frames to a saved picture in the grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachThemeFrameOpensTheEditorAtItsPosition() {
        ThemeActivity theme = themes();
        // One theme screen serves all eight clicks; each follow consumes the intent that its click
        // started.
        for (int pos = 0; pos < THEMES.length; pos++) {
            theme.findViewById(THEMES[pos]).performClick();
            assertEquals(pos, follow(MainActivity.class).getIntent().getIntExtra("pos", -1));
        }
    }

    @Test
    public void showsTheSelectedPhotoInsideTheTappedFrame() {
        ThemeActivity theme = themes();
        theme.themeView3.performClick();
        MainActivity editor = follow(MainActivity.class);
        // assertSame: the editor shows the very bitmap object SelectphotoActivity holds.
        assertSame(SelectphotoActivity.selectedBitmap, bitmap(editor.photoView));
        assertTrue(bitmap(editor.frameView).sameAs(bitmap(theme.themeView3)));
        // A second frame is compared so that the match above cannot come from all frames looking
        // alike.
        assertFalse(bitmap(editor.frameView).sameAs(bitmap(theme.themeView2)));
    }

    @Test
    public void pickedColourGoesBehindThePhotoOnOkAndCancelKeepsIt() {
        MainActivity editor = editor(0);
        editor.findViewById(R.id.colour).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The first dialog starts at currentColour's initial white.
        assertEquals(Color.WHITE, picker.getColor());
        // Half the width and a quarter of the height give hue 180 at value 0.75, roughly RGB
        // 0,191,191, which can never be white since saturation is always 1.
        touch(picker, picker.getWidth() / 2f, picker.getHeight() / 4f);
        int picked = picker.getColor();
        assertNotEquals(Color.WHITE, picked);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // setBackgroundColor leaves a ColorDrawable holding the confirmed pick.
        assertEquals(picked, ((ColorDrawable) editor.frameLayout.getBackground()).getColor());

        editor.findViewById(R.id.colour).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The second dialog opens at the colour confirmed before.
        assertEquals(picked, picker.getColor());
        // Near the top-left corner, a bright red, changed in the picker only; the negative button
        // must not carry it to the layout.
        touch(picker, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(picked, ((ColorDrawable) editor.frameLayout.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheFramedJpegAndTheGridListsIt() {
        // Storage mounted and the folder present, else the save fails and opens nothing.
        File folder = savedFolder();
        MainActivity editor = editor(4);
        editor.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG has the layout's width because the bitmap is created at the layout's size.
        assertEquals(editor.frameLayout.getWidth(), written.getWidth());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());

        // Save started the grid; follow brings it up from that intent.
        ViewActivity grid = follow(ViewActivity.class);
        assertEquals(1, grid.gridView.getAdapter().getCount());
        grid.gridView.performItemClick(null, 0, 0);
        // ViewImage shows the saved picture at its full height.
        assertEquals(written.getHeight(), bitmap(follow(ViewImage.class).fullImageView).getHeight());
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(ColorPickerView picker, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN is enough, since onTouchEvent picks a colour on any action; down time
        // and event time are both now.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
