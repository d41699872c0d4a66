/*
 * Theme picker reached from the photo-selection screen once an image is picked. Eight image views
 * each open MainActivity with their zero-based index under the extra "pos". On creation it starts
 * a Facebook interstitial that is shown the moment it loads, and a Facebook banner that reveals
 * adImage when it loads. Each setup step sits in its own try block with the exception dropped, so
 * a failure in one does not stop the later ones.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ThemeActivity extends Activity implements InterstitialAdListener
{

    ImageView themeView1, themeView2, themeView3, themeView4, themeView5, themeView6, themeView7, themeView8;
    Bundle extras;
    com.facebook.ads.AdView bannerAd;
    LinearLayout bannerContainer;
    RelativeLayout bottomLayout;
    /**
     * Created in loadInterstitialAd with this activity as its listener; onAdLoaded shows it.
     */
    private InterstitialAd interstitialAd;
    ImageView adImage;

    private void loadInterstitialAd()
    {
        // The placement id comes from the FACEBOOK_FULL_AD string resource, and the load runs
        // asynchronously.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.FACEBOOK_FULL_AD));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);

        // Loads a new interstitial ad
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.theme);
        }
        catch (Exception e)
        {

        }
        try
        {
            // Started before the theme views are looked up; the ad appears over this screen
            // whenever onAdLoaded runs.
            loadInterstitialAd();
        }
        catch (Exception e)
        {

        }
        bottomLayout = (RelativeLayout) findViewById(R.id.botmainlay);
        bannerContainer = (LinearLayout) findViewById(R.id.fb_baner_lay);
        adImage = (ImageView) findViewById(R.id.idImageViewPic);
        try
        {
            loadBannerAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Views image1 to image8 map in order to positions 0 to 7 in the listeners below.
            themeView1 = (ImageView) findViewById(R.id.image1);
            themeView2 = (ImageView) findViewById(R.id.image2);
            themeView3 = (ImageView) findViewById(R.id.image3);
            themeView4 = (ImageView) findViewById(R.id.image4);
            themeView5 = (ImageView) findViewById(R.id.image5);
            themeView6 = (ImageView) findViewById(R.id.image6);
            themeView7 = (ImageView) findViewById(R.id.image7);
            themeView8 = (ImageView) findViewById(R.id.image8);
        }
        catch (Exception e)
        {

        }
        try
        {
            themeView1.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(0);

                }
            });
            themeView2.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(1);
                }
            });
            themeView3.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(2);
                }
            });
            themeView4.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(3);
                }
            });
            themeView5.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(4);

                }
            });
            themeView6.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(5);
                }
            });
            themeView7.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(6);
                }
            });

            themeView8.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    openMainWithTheme(7);
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Example: tapping image3 calls this with 2, so MainActivity gets pos 2. Each call makes a new
     * Bundle and stores it in extras, replacing the previous one.
     */
    public void openMainWithTheme(int pos)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        extras = new Bundle();
        extras.putInt("pos", pos);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Unlike HomeActivity, there is no AdMob fallback: a load error is ignored and leaves adImage
     * as it was.
     */
    private void loadBannerAd()
    {
        try
        {
            bannerAd = new com.facebook.ads.AdView(ThemeActivity.this, getApplicationContext().getResources().getString(R.string.FACEBOOK_BANER_AD), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(bannerAd);
            bannerAd.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    adImage.setVisibility(View.VISIBLE);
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
            bannerAd.loadAd();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onAdClicked(Ad ad)
    {

    }

    @Override
    public void onError(Ad ad, AdError error)
    {

    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        // Shows the interstitial the moment it finishes loading; no other code here calls show.
        interstitialAd.show();
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {

    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {

    }

    @Override
    protected void onDestroy()
    {
        // Releases the banner and the interstitial before the activity goes away, so neither
        // calls back into it or shows after it is gone.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
