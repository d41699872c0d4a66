/*
 * Home screen that, on creation, asks for camera and external storage permissions, creates a
 * picture folder under the public Pictures directory, resets the shared static lists and map, and
 * wires two buttons that open the photo-selection and viewing screens. A banner first loads
 * through AdMob. Only if starting that load throws does the code build a Facebook banner, and that
 * banner's own error callback tries AdMob again. Permission answers come back through
 * onRequestPermissionsResult under request code 1, and any denial shows a notice that cannot be
 * cancelled. Back press asks for confirmation before sending the user to the launcher and ending
 * the process.
 */
package com.misavio.money.photoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.misavio.money.photoframes.license.LicenseChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends Activity
{
    /**
     * Set from LicenseChecker.isLicensed on every onCreate; being static, the last value outlives
     * this instance and is readable from other classes.
     */
    public static boolean adsEnabled;
    /**
     * Cleared on each back press, together with exitPending.
     */
    public static boolean exitConfirmed;
    static boolean exitPending;
    /**
     * These static collections get fresh empty instances on every onCreate, so a new HomeActivity
     * drops whatever an earlier one left in them.
     */
    public static ArrayList<Object> photoList;
    public static ArrayList<Object> cacheList;
    public static HashMap<String, Object> cacheMap;
    AdView fbBannerAd;
    ImageView adPlaceholder;
    com.google.android.gms.ads.AdView adMobView;
    LinearLayout fbBannerLayout;
    RelativeLayout bottomLayout;
    ArrayList<Object> frameList;
    ImageView photoButton, viewButton;
    ArrayList<Object> selectedItems;
    SharedPreferences prefs;
    /**
     * Readable names, such as "CAMERA", of permissions that are not granted and for which the
     * system offers no rationale; requestPermissions appends to it.
     */
    List<String> missingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        try
        {
            // The preference value read here is discarded. Any exception from getting or reading
            // the preferences is swallowed, so prefs stays null if the lookup itself fails.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.getInt("posi", 0);
        }
        catch (Exception e)
        {

        }
        // Must exist before requestPermissions runs, which appends to it.
        missingPermissions = new ArrayList<String>();
        // The permission request is asynchronous: the answer arrives later in
        // onRequestPermissionsResult, so the folder creation below does not wait for it.
        requestPermissions();
        //create the folder if not already there
        String externalRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        File folder = new File(externalRoot);
        // mkdirs also creates missing parent folders. It returns false both when the folder
        // already exists and when creation fails, and the result is ignored either way.
        folder.mkdirs();
        cacheMap = new HashMap<String, Object>();
        photoList = new ArrayList<>();
        cacheList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        adsEnabled = LicenseChecker.isLicensed(getApplicationContext());
        photoButton = (ImageView) findViewById(R.id.photo);
        viewButton = (ImageView) findViewById(R.id.view);
        frameList = new ArrayList<>();
        bottomLayout = (RelativeLayout) findViewById(R.id.botmainlay);
        fbBannerLayout = (LinearLayout) findViewById(R.id.fb_baner_lay);
        adPlaceholder = (ImageView) findViewById(R.id.idImageViewPic);
        adMobView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

        try
        {
            // An exception escaping the banner loader is printed and otherwise ignored, so the
            // buttons below still get their listeners.
            loadBannerAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        photoButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), SelectphotoActivity.class);
                startActivity(intent);
            }
        });
        viewButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), ViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts an AdMob banner load. The Facebook path runs only when building or starting that
     * request throws at once, not when the AdMob load later fails. The Facebook banner is created
     * in code and added to fbBannerLayout. On success it reveals adPlaceholder, and on its own
     * load error it falls back to a fresh AdMob request.
     */
    private void loadBannerAd()
    {
        try
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            // fall back to the Facebook banner when AdMob fails
            try
            {

                // The placement id comes from the FACEBOOK_BANER_AD string resource;
                // BANNER_HEIGHT_50 fixes the banner at 50 dp high.
                fbBannerAd = new AdView(HomeActivity.this, getApplicationContext().getResources().getString(R.string.FACEBOOK_BANER_AD), AdSize.BANNER_HEIGHT_50);
                fbBannerLayout.addView(fbBannerAd);
                fbBannerAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        try
                        {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adMobView.loadAd(adRequest);
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        adPlaceholder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }
                });
                fbBannerAd.loadAd();
            }
            catch (Exception e1)
            {
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // show does not block, so both flags are cleared at once, before the user has answered the
        // dialog.
        showExitDialog();
        exitConfirmed = false;
        exitPending = false;
    }

    /**
     * No only cancels the dialog. Yes brings the launcher to the front and then kills this app's
     * process.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Exit");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // if this button is clicked, close
                        // current activity
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        // Starting the home intent first puts the launcher in front before the
                        // process ends; FLAG_ACTIVITY_NEW_TASK lets the launcher come up in its
                        // own task.
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        try
                        {
                            // Ends this app's own process. Any exception is swallowed, and finish
                            // still runs after it.
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                        catch (Exception e)
                        {
                        }
                        HomeActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Checks CAMERA and WRITE_EXTERNAL_STORAGE and collects every one that is not granted, then
     * asks for all of them in one request with code 1, which onRequestPermissionsResult matches.
     * Example: camera granted and storage denied with no rationale gives listPermissionsNeeded
     * with one entry and missingPermissions holding "WRITE_EXTERNAL_STORAGE". When everything is
     * granted, no request is made.
     */
    private void requestPermissions()
    {
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!checkPermission(listPermissionsNeeded, Manifest.permission.CAMERA))
        {
            missingPermissions.add("CAMERA");
        }
        if (!checkPermission(listPermissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            missingPermissions.add("WRITE_EXTERNAL_STORAGE");
        }

        if (listPermissionsNeeded.size() > 0)
        {

            if (missingPermissions.size() > 0)
            {
                String permissionsString = "You need to grant access to " + missingPermissions.get(0);
                for (int i = 1; i < missingPermissions.size(); i++)
                    permissionsString = permissionsString + ", " + missingPermissions.get(i);
                ActivityCompat.requestPermissions(HomeActivity.this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        1);
            }
            else
            {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        1);
            }
        }
    }

    /**
     * Adds the permission to listPermissionsNeeded whenever it is not granted. Returns false only
     * in that case and only when shouldShowRequestPermissionRationale is also false, which it is
     * both before the first request and after the user chose not to be asked again. A granted
     * permission, or a denied one with a rationale, returns true, so the list can hold more
     * entries than missingPermissions.
     */
    private boolean checkPermission(List<String> listPermissionsNeeded, String permission)
    {
        int permissionState = ContextCompat.checkSelfPermission(HomeActivity.this, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, permission))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], int[] grantResults)
    {
        // grantResults answers every permission that was requested, which can be more than
        // missingPermissions holds, so the dialog shows when any of those answers is a denial.
        // Example: both permissions missing and only CAMERA granted gives allows 1 against 2.
        if (requestCode == 1)
        {
            int allows = 0;
            for (int p = 0; p < grantResults.length; p++)
                if (grantResults[p] == PackageManager.PERMISSION_GRANTED)
                    allows++;
            if (allows != grantResults.length)
                showPermissionDeniedDialog();
        }
    }

    /**
     * The dialog cannot be dismissed by back press or by tapping outside it. The OK handler is
     * empty, and an AlertDialog button closes the dialog on its own, so OK only closes it and does
     * not ask again.
     */
    public void showPermissionDeniedDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions." +
                " Please re-open the app & accept those permissions.");
        builder.setCancelable(false);
        builder.setNeutralButton("OK",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

        builder.create().show();
    }
}
