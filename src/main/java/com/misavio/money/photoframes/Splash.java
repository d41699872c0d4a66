/*
 * Launch screen. On first run it shows a start button and links to terms and privacy pages, and it
 * records under "isfirst" in the default preferences that the user went past it. On later runs it
 * skips straight on. Either way proceedToHome shows a loading indicator and starts HomeActivity
 * after a fixed delay. The Facebook interstitial listener callbacks only set adLoaded.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity implements InterstitialAdListener
{

    /**
     * Set to true by onAdLoaded and back to false by onError.
     */
    boolean adLoaded = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isFirstRun;
    public static boolean launched;
    List<String> pendingList;
    /**
     * In milliseconds, so HomeActivity starts about four seconds after proceedToHome is called.
     */
    private final int splashDelay = 4000;
    private final Handler handler = new Handler();
    Button startButton;
    TextView termsView, privacyView;
    AVLoadingIndicatorView loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        pendingList = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        startButton = (Button) findViewById(R.id.letsgo);
        termsView = (TextView) findViewById(R.id.terms_and_conditions);
        privacyView = (TextView) findViewById(R.id.privacy);
        // Defaults to true when the key has never been written, that is, on the first launch.
        isFirstRun = prefs.getBoolean("isfirst", true);
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startButton.setVisibility(View.GONE);
                termsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
                // commit writes the flag synchronously, so the next launch reads false even if the
                // process ends during the delay.
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isfirst", false);
                prefsEditor.commit();
                proceedToHome();
            }
        });
        termsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The link opens inside an in-app dialog, and any exception while building
                    // that dialog is swallowed.
                    openWebPage("http://www.app-publisher.example/terms-and-conditions.html", "Terms and Conditions");
                }
                catch (Exception e)
                {

                }
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    openWebPage("http://www.app-publisher.example/privacy-policy.html", "Privacy Policy");
                }
                catch (Exception e)
                {

                }
            }
        });
        // On first run neither branch runs, and the screen waits for the start button. Both
        // branches take the same steps, so for a returning user the API level makes no difference.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isFirstRun)
        {
            startButton.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            proceedToHome();
        }
        else if (!isFirstRun)
        {
            startButton.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            proceedToHome();
        }
    }

    /**
     * Reached from onCreate for a returning user or from the start button on first run. Each call
     * posts its own delayed start of HomeActivity.
     */
    public void proceedToHome()
    {
        loadingIndicator.setVisibility(View.VISIBLE);
        startLoading();
        // The Handler is created on the main thread, so run executes on the UI thread after
        // splashDelay, unless Splash is destroyed first. Splash is not finished here and stays on
        // the back stack.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                stopLoading();
                try
                {
                    Intent mainIntent = new Intent(Splash.this, HomeActivity.class);
                    Splash.this.startActivity(mainIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, splashDelay);
    }

    /**
     * Shows the page inside a dialog. The WebViewClient loads every followed link in the same
     * WebView instead of handing it to a browser.
     */
    public void openWebPage(String url, String name)
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(name);
        WebView wv = new WebView(this);
        wv.loadUrl(url);

        wv.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);

                return true;
            }
        });

        builder.setView(wv);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    protected void onDestroy()
    {
        // Passing null removes every pending callback and message on this handler, so a Splash
        // destroyed during the wait never opens HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        adLoaded = true;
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
    public void onInterstitialDisplayed(Ad ad)
    {

    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {

    }

    void startLoading()
    {
        loadingIndicator.show();
    }

    void stopLoading()
    {
        loadingIndicator.hide();
    }
}
