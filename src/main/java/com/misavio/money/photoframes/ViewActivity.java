/*
 * Lists the images saved under MoneyPhotoFrames on external storage in a grid, and opens the
 * tapped one in ViewImage with the whole path array and the tapped position. onCreate makes sure
 * the folder exists, collects the absolute paths, loads a banner ad, then binds ImageAdapter.
 * Nearly every step sits in its own try, so a failure skips only that step. Back leads to
 * HomeActivity.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

public class ViewActivity extends Activity {

	GridView gridView;
	ImageAdapter imageAdapter;
	File folder;
	String folderPath;

	ImageView imageViewPic;
	RelativeLayout bottomLayout;
	LinearLayout adLayout;

	AdView adView;


	private String[] filePaths;
	private File[] files;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			try {
				setContentView(R.layout.gridview_main);
			} catch (Exception e1) {

			}

			try {
				this.folderPath = Environment.getExternalStorageDirectory()
						+ "/MoneyPhotoFrames/";
				File dir = new File(this.folderPath);
				try {
					if (!dir.exists())
						dir.mkdirs();
				} catch (Exception e) {

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				String folderName = "MoneyPhotoFrames";
				// When storage is not mounted, folder stays null. The isDirectory call below then
				// throws, filePaths stays null, and the grid shows no items.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "Error! No SDCARD Found!",
							Toast.LENGTH_LONG).show();
				} else {
					folder = new File(Environment.getExternalStorageDirectory()
							+ File.separator + folderName);
					folder.mkdirs();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {

				// Collect the paths of the saved images
				if (folder.isDirectory()) {

					// Every entry in the folder is listed, in the order the file system returns
					// them, so the grid shows whatever files are there.
					files = folder.listFiles();
					this.filePaths = new String[files.length];
					for (int i = 0; i < files.length; i++) {

						this.filePaths[i] = files[i].getAbsolutePath();
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {

				}
			}

			try {
				bottomLayout = (RelativeLayout) this
						.findViewById(R.id.botmainlay);
				adLayout = (LinearLayout) this.findViewById(R.id.fb_baner_lay);
				imageViewPic = (ImageView) this.findViewById(R.id.idImageViewPic);

				try {
					// Called after the three lookups, because the ad code adds its view to
					// adLayout and shows imageViewPic.
					loadBannerAd();
				} catch (Exception e) {
					e.printStackTrace();
				}

				gridView = (GridView) findViewById(R.id.gridview);
				// filePaths may still be null here; ImageAdapter treats that as zero items.
				imageAdapter = new ImageAdapter(this, filePaths);
				gridView.setAdapter(imageAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						Intent i = new Intent(ViewActivity.this,
								ViewImage.class);
						// ViewImage indexes this same array with position, so the tapped cell maps
						// to its file.
						i.putExtra("filepath", filePaths);
						i.putExtra("position", position);
						startActivity(i);
					}

				});
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {

				}
			}
		} catch (Exception e) {

		}
	}

	

	private void loadBannerAd() {
		try {
			adView = new AdView(this, getApplicationContext().getResources()
					.getString(R.string.FACEBOOK_BANER_AD),
					AdSize.BANNER_HEIGHT_50);

			adLayout.addView(adView);

			adView.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// The picture view becomes visible only once a banner arrives; on error it
					// stays as it was.
					imageViewPic.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}

			});

			adView.loadAd();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so this screen is not finished and stays beneath the
		// new HomeActivity.
		Intent homeIntent = new Intent(this, HomeActivity.class);
		startActivity(homeIntent);
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

}
