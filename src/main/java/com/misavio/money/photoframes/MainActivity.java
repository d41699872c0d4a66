/*
 * Builds the frame editor from two inputs left by earlier screens: the static selected bitmap
 * shown as the photo, and the pos extra that picks the frame drawable. The colour button opens
 * ColorPickerDialog seeded with currentColour; a choice is stored and painted behind the photo.
 * Save renders the whole frame layout into a bitmap, writes it as a JPEG to external storage and,
 * only when that write succeeded, opens the saved-pictures grid.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The frame editor reached from ThemeActivity: the photo chosen in SelectphotoActivity inside
 * frame number "pos", on a background colour picked with ColorPickerDialog. Save writes the framed
 * picture into MoneyPhotoFrames, the folder ViewActivity lists.
 */
public class MainActivity extends Activity
{
    /**
     * In the order ThemeActivity's image1..image8 show them, so "pos" indexes straight into it.
     */
    static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8};
    /**
     * Parent of the photo and frame images; its background carries the chosen colour, so drawing
     * it yields all three layers.
     */
    RelativeLayout frameLayout;
    ImageView photoView, frameView;
    /**
     * Starts white and is handed to each new dialog, so the picker reopens at the last confirmed
     * colour.
     */
    int currentColour = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        frameLayout = (RelativeLayout) findViewById(R.id.framelay);
        photoView = (ImageView) findViewById(R.id.framephoto);
        frameView = (ImageView) findViewById(R.id.frameart);
        photoView.setImageBitmap(SelectphotoActivity.selectedBitmap);
        // pos must lie in 0..7; any other value makes this index throw.
        frameView.setImageResource(FRAMES[getIntent().getExtras().getInt("pos")]);
        findViewById(R.id.colour).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                new ColorPickerDialog(MainActivity.this, currentColour, new ColorPickerDialog.OnColorSelectedListener()
                {
                    @Override
                    public void onColorSelected(int color)
                    {
                        // Kept before painting so the next dialog starts from this colour.
                        currentColour = color;
                        frameLayout.setBackgroundColor(color);
                    }
                }).show();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                saveFramedPicture();
            }
        });
    }

    /**
     * Draws background, photo and frame at their on-screen size and writes them as
     * MoneyPhotoFrames/<current millisecond count>.jpeg, as ViewImage names its copies.
     */
    void saveFramedPicture()
    {
        // Sized to the layout's current pixels, so the layout must already be measured; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the background colour and both child images as they are laid out on screen.
        frameLayout.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory() + "/MoneyPhotoFrames/");
        // mkdirs returns false when the folder already exists; the write below alone decides
        // success.
        folder.mkdirs();
        try
        {
            // Named by the millisecond clock, e.g. 1234567890123.jpeg.
            FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpeg"));
            try
            {
                // compress answers false when the stream fails, e.g. on a full disk.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
                    throw new IOException("JPEG not written");
            }
            finally
            {
                // Closed in finally so the file handle is released also when compress reports
                // failure.
                out.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Returning here skips the toast and the grid, so a failed save leaves the user on the
            // editor.
            return;
        }
        Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
        startActivity(new Intent(getApplicationContext(), ViewActivity.class));
    }
}
