/*
 * Lets the user pick one source image, from the camera or from the gallery, shows it on the pick
 * button, and then opens the theme screen. The picked image is kept in static Bitmap fields, which
 * other classes can read without an Intent. For the camera, the code first creates a file in the
 * app's external Pictures folder and hands its content URI to the camera under request code 0. For
 * the gallery, it opens a chooser under request code 1, and onActivityResult decodes whichever
 * result arrives. A Facebook native ad layout is inflated at creation and filled in once the ad
 * loads.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectphotoActivity extends Activity
{

    public static int frameIndex;
    /**
     * Null until a pick succeeds while pickingImage is true. It is reset to null in each onCreate,
     * so the frame button opens the theme screen only after a pick made since then.
     */
    static Bitmap selectedBitmap;
    /**
     * Absolute path of the file most recently made by createImageFile. It is saved and restored
     * across recreation so that a camera result can still find the file.
     */
    String imagePath;
    static Bitmap cameraBitmap;
    static Bitmap galleryBitmap;
    /**
     * Set to true when the pick button opens the source dialog and never cleared here. Results
     * update the preview and selectedBitmap only while it is true.
     */
    boolean pickingImage = false;
    ImageView pickButton;
    private AlertDialog sourceDialog;
    private RelativeLayout fbAdLayout, bannerLayout;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private FrameLayout adPlaceholder;
    private NativeAd nativeAd;
    ImageView frameView;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A camera result can reach a recreated instance, so the file handed to the camera and the
        // picking flag come back from the saved state.
        if (savedInstanceState != null)
        {
            imagePath = savedInstanceState.getString("imagePath");
            pickingImage = savedInstanceState.getBoolean("pickingImage");
        }
        try
        {
            // Any exception from inflating the layout is swallowed, and the findViewById calls
            // below still run.
            setContentView(R.layout.frame);
        }
        catch (Exception e)
        {

        }
        fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_fb_container);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        bannerLayout = (RelativeLayout) findViewById(R.id.baner);

        try
        {
            // A failure while setting up the native ad is printed, and the rest of the screen is
            // still wired.
            loadNativeAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clears any image left by an earlier instance, because the field is static.
        selectedBitmap = null;
        frameView = (ImageView) findViewById(R.id.frame);
        frameView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                try
                {
                    // With no image picked yet, a toast appears and no screen is opened.
                    if (selectedBitmap == null)
                    {
                        Toast.makeText(SelectphotoActivity.this, "Please select Image", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });

        pickButton = (ImageView) findViewById(R.id.imageView11);

        pickButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                pickingImage = true;
                // The dialog is rebuilt on every click. createSourceDialog assigns sourceDialog,
                // so it must run before show.
                createSourceDialog();
                sourceDialog.show();
            }
        });
        AnimationUtils.loadAnimation(this, R.anim.zoomin);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        outState.putBoolean("pickingImage", pickingImage);
    }

    /**
     * Position 0 (Camera) goes to dispatchCameraIntent, and an IOException it throws is dropped so
     * nothing happens. Any other position opens a GET_CONTENT chooser for any image type under
     * request code 1.
     */
    private void createSourceDialog()
    {
        final String[] items = new String[]{"Camera", "Gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(SelectphotoActivity.this, android.R.layout.select_dialog_item, items);

        AlertDialog.Builder dialog = new AlertDialog.Builder(SelectphotoActivity.this);
        dialog.setTitle("Select Image");
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                {
                    try
                    {
                        dispatchCameraIntent();
                    }
                    catch (IOException ex)
                    {

                    }
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                }
            }
        });
        this.sourceDialog = dialog.create();
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or when the first file cannot be
     * created.
     */
    private void dispatchCameraIntent() throws IOException
    {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(this.getPackageManager()) != null)
        {
            File imagePhotoFile = null;
            try
            {
                imagePhotoFile = createImageFile();
            }
            catch (IOException io)
            {
                return;
            }

            if (imagePhotoFile != null)
            {
                // createImageFile is called again here, which makes a second file and overwrites
                // imagePath, so imagePath names the file whose URI the camera receives. An
                // IOException from this call propagates to the caller. The authority string has to
                // match a FileProvider declared for the app, or getUriForFile throws.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider
                        .getUriForFile(this,
                                "com.misavio.money.photoframes.provider",
                                createImageFile()));
                // Request code 0 routes the result to the camera branch of onActivityResult.
                this.startActivityForResult(cameraIntent, 0);
            }
        }
    }

    /**
     * Makes a new empty file in the app-specific Pictures folder and records its absolute path in
     * imagePath. The name comes from the pattern JPEG_yyyyMMdd_HHmmss_ followed by random
     * characters that createTempFile adds before .jpg, so two calls in the same second still give
     * different files. If getExternalFilesDir returns null, createTempFile falls back to the
     * default temporary directory.
     */
    private File createImageFile() throws IOException
    {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Request 0 with RESULT_OK decodes the camera file. Request 1 with RESULT_OK and a non-null
     * URI loads the gallery image. Cancelled results and any other codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            // imagePath is a plain filesystem path with no scheme, so parsing it as a Uri and
            // taking getPath gives the same path back.
            Uri takenPhotoUri = Uri.parse(imagePath);
            File imageFile = new File(takenPhotoUri.getPath());
            try
            {
                FileInputStream in = new FileInputStream(imageFile);
                // decodeStream returns null when the file holds no decodable image, and in that
                // case cameraBitmap becomes null.
                cameraBitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (IOException e)
            {
                // A read failure ends the handling before the media scan and before the preview
                // changes.
                return;
            }
            // Asks the media scanner to index the new photo; the completion callback does nothing
            // with the result.
            MediaScannerConnection.scanFile(this, new String[]{takenPhotoUri.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {
                        public void onScanCompleted(String path, Uri uri)
                        {
                        }
                    });
            if (pickingImage)
            {
                pickButton.setImageBitmap(cameraBitmap);
                selectedBitmap = cameraBitmap;
            }
        }
        else if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Uri imageUri = data.getData();
                if (imageUri != null)
                {
                    try
                    {
                        try
                        {
                            // getBitmap decodes the full image at its original size.
                            // OutOfMemoryError is an Error, not an Exception, so the outer catch
                            // would not see it, which is why it is caught separately here.
                            galleryBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        }
                        catch (OutOfMemoryError ome)
                        {
                            // One retry after asking for a GC. A second OutOfMemoryError is
                            // logged and the pick is dropped, so no earlier galleryBitmap is shown.
                            ome.printStackTrace();
                            System.gc();
                            try
                            {
                                galleryBitmap = MediaStore.Images.Media.getBitmap(SelectphotoActivity.this.getContentResolver(), imageUri);
                            }
                            catch (OutOfMemoryError ome1)
                            {
                                ome1.printStackTrace();
                                return;
                            }
                        }
                        // The preview and selectedBitmap change only when a pick was started from
                        // the pick button.
                        if (pickingImage)
                        {
                            pickButton.setImageBitmap(galleryBitmap);
                            selectedBitmap = galleryBitmap;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Inflates the ad layout into nativeAdContainer at once, so the empty layout is in place
     * before any ad arrives, then starts a Facebook native ad load whose listener fills it in.
     * onError and the other callbacks are empty, so a failed load leaves the container as it was.
     */
    private void loadNativeAd()
    {
        nativeAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        // Create a native ad request
        nativeAd = new NativeAd(getApplicationContext(), getApplicationContext().getResources().getString(R.string.FACEBOOK_NATIVE_AD));

        // Set a listener to get notified when the ad was loaded
        nativeAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                nativeAdContainer.setVisibility(View.VISIBLE);
                // If showing the outer ad layout throws, the error is printed and the ad is
                // unregistered; the fields below are still filled and registered.
                try
                {
                    fbAdLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    nativeAd.unregisterView();
                }
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                // The title shows the advertiser name, and the button shows the ad's own
                // call-to-action text.
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                nativeAd.getAdIcon();

                LinearLayout adChoicesContainer = (LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                // The AdChoices control goes into its own container inside the ad layout.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the icon, the media view and the call-to-action button take clicks; the
                // title is left out of the list.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdCallToAction);

                // Binds the ad to nativeAdView and hands it the media and icon views so the ad
                // fills them; the clicks go to the views in clickableViews.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError error)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }

            @Override
            public void onMediaDownloaded(Ad ad)
            {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
}
