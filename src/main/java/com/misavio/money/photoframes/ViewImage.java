/*
 * Shows one saved image full screen and offers sharing, deleting and setting it as wallpaper. It
 * reads the path array and position sent by ViewActivity and decodes that file into currentBitmap.
 * The button handlers use that bitmap or path when clicked. An interstitial ad is shown as soon as
 * it loads, and a banner ad sits at the bottom. Delete, wallpaper and back each return by starting
 * a new ViewActivity.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewImage extends Activity implements InterstitialAdListener {

	ImageView fullImageView;
	ImageView shareButton;
	ImageView deleteButton;
	ImageView wallpaperButton;
	/**
	 * Set by saveBitmap to the newly written file, or to null when saving fails; the share button
	 * reads it right after.
	 */
	String savedPath;
	static boolean backPressed = false;
	

	/**
	 * Decoded at the end of onCreate and read by share and wallpaper when clicked; it is null if
	 * decoding failed.
	 */
	Bitmap currentBitmap;

	AdView bannerAd;
	LinearLayout adLayout;
	RelativeLayout bottomLayout;
	ImageView adImage;

	private InterstitialAd interstitialAd;

	/**
	 * Creates and loads the full-screen ad; this activity is its listener, and onAdLoaded shows it
	 * at once.
	 */
	private void loadInterstitialAd() {
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(
				getApplicationContext(), getResources().getString(
						R.string.FACEBOOK_FULL_AD));

		// Set a listener to get notified on changes or when the user interact
		// with the ad.
		interstitialAd.setAdListener(this);

		
		// Loading is asynchronous, so the ad appears later through onAdLoaded.
		interstitialAd.loadAd();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	 try {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.view_image);

		} catch (Exception e1) {

		}

		try {
			 // Started before the views are wired, and any failure is swallowed so the screen
			 // still opens.
			 loadInterstitialAd();
		} catch (Exception e) {
		}
		bottomLayout = (RelativeLayout) this.findViewById(R.id.botmainlay);
		adLayout = (LinearLayout) this.findViewById(R.id.fb_baner_lay);
		adImage = (ImageView) this.findViewById(R.id.idImageViewPic);

		try {
			loadBannerAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent i = getIntent();
		// Both extras come from the grid click in ViewActivity. A missing extra or an out-of-range
		// position throws, and the outer catch leaves the screen without an image.
		final int position = i.getExtras().getInt("position");
		final String[] filePaths = i.getStringArrayExtra("filepath");
		fullImageView = (ImageView) findViewById(R.id.full_image_view);
		
		shareButton = (ImageView) findViewById(R.id.sharebutton);
		try {
			shareButton.setOnClickListener(new View.OnClickListener() {
				 @Override
				    public void onClick(View v) {
					 try {
			        try {
						// Each share first writes a fresh JPEG copy into MoneyPhotoFrames, so
						// every share adds one more file that ViewActivity will list.
						saveBitmap(currentBitmap);
					} catch (Exception e1) {
						
					}
					 try {
						Intent share = new Intent(Intent.ACTION_SEND);
						   share.setType("image/*");
						   
							share.putExtra(Intent.EXTRA_SUBJECT, "Money Photo Frames App");
						   share.putExtra(Intent.EXTRA_TEXT, "Add your photos to new currency note & share with your loved ones.\n Download Money Photo Frames from Play Store : https://play.google.com/store/apps/details?id=com.misavio.money.photoframes");
						   // If saving failed, savedPath is null, new File(null) throws, and the
						   // inner catch drops the share without a message.
						   share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
						  startActivity(Intent.createChooser(share, "Share Image via"));
						   
					} catch (Exception e) {
					}
					 
					 
					 } catch (Exception e) {
						 
					 }
					 
				    }
				});

			deleteButton = (ImageView) findViewById(R.id.deletebutton);
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The path comes from the array and position captured in onCreate, so it
						// names the file shown when the screen opened.
						final File file = new File(filePaths[position]);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								ViewImage.this);

						// set title
						alertDialogBuilder.setTitle("Delete Image");

						// set dialog message
						alertDialogBuilder
								.setMessage("Do you wan't to Delete permentely")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												// The result is kept so the toast can report success
												// after the navigation below; if the delete failed,
												// no toast is shown.
												final boolean deleted = file.delete();
												try {
													Intent i = new Intent(
															getApplicationContext(),
															ViewActivity.class);
													startActivity(i);
													// Finished, so the deleted picture is not left
													// on the back stack.
													finish();
												} catch (Exception e) {
												}
												if (deleted)
													Toast.makeText(
															getApplicationContext(),
															"Deleted Successfully",
															Toast.LENGTH_SHORT)
															.show();

											}
										});

						alertDialogBuilder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										dialog.cancel();
									}
								});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
					} catch (Exception e) {
					}

				}
			});

			wallpaperButton = (ImageView) findViewById(R.id.setbutton);
			wallpaperButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Obtained before the dialog opens and captured by the YES handler.
					final WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(getApplicationContext());
					try {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								ViewImage.this);

						// set title
						alertDialogBuilder.setTitle("Wallapaper Image");

						// set dialog message
						alertDialogBuilder
								.setMessage(
										"Do you wan't to set this Image Wallpaper ")
								.setPositiveButton("YES",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												try {
													// Uses the bitmap decoded in onCreate; only an
													// IOException leads to the failure toast.
													wallpaperManager.setBitmap(currentBitmap);
													Toast.makeText(ViewImage.this,
															"Wallpaper set successfully",
															Toast.LENGTH_SHORT)
															.show();
												} catch (IOException e) {
													Toast.makeText(
															ViewImage.this,
															"Wallpaper set failured!!!!! ",
															Toast.LENGTH_SHORT)
															.show();
												}

												try {
													// Unlike delete, this path does not finish the
													// screen, so it stays beneath the new ViewActivity.
													Intent i = new Intent(
															getApplicationContext(),
															ViewActivity.class);
													startActivity(i);
												} catch (Exception e) {
												}
											}
										});

						alertDialogBuilder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {

										dialog.cancel();
									}
								});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
		
		// Decoded after the listeners are set; they read currentBitmap only when clicked, so this
		// order does not affect them.
		currentBitmap = BitmapFactory.decodeFile(filePaths[position]);
		fullImageView.setImageBitmap(currentBitmap);
		
	
		
	 } catch (Exception e) {
		 
	 }	
	}

	/**
	 * Compresses the bitmap to JPEG at quality 40 in memory, writes it to a new file named by the
	 * current time in milliseconds under MoneyPhotoFrames, and stores that path in savedPath. For
	 * example, a save at millisecond value T produces MoneyPhotoFrames/T.jpeg on external storage.
	 * Any exception, including one from a null bitmap, lands in the outer catch.
	 */
	public void saveBitmap(Bitmap bitmap) {
		 try {
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Quality runs from 0 to 100; 40 gives a smaller file with less detail.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
		savedPath = Environment.getExternalStorageDirectory()
				+ "/MoneyPhotoFrames/";
		File f = new File(savedPath);
	
		
			try {
				if (!f.exists())
					f.mkdirs();
			} catch (Exception e) {

			}
		

		// Two saves in the same millisecond get the same name, and the exists-then-delete step
		// below makes the later save overwrite the earlier one.
		savedPath = savedPath + String.valueOf(System.currentTimeMillis())
				+ ".jpeg";
		f = new File(savedPath);
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		// write the bytes in file
		FileOutputStream out = new FileOutputStream(f);
		// The finally closes the stream even when the write throws; that exception then reaches
		// the outer catch and clears savedPath.
		try {
			out.write(bytes.toByteArray());
		} finally {
			out.close();
		}

		// The toast appears only after the bytes are written and the stream is closed.
		Toast.makeText(getApplicationContext(), "Image Saved Successfully",
				Toast.LENGTH_LONG).show();

	 } catch (Exception e) {
		// No path is left behind, so share has no file to send, not even an older copy.
		savedPath = null;
	 }
	}

	
	private void loadBannerAd() {
		try {
			bannerAd = new AdView(this, getApplicationContext().getResources()
					.getString(R.string.FACEBOOK_BANER_AD),
					AdSize.BANNER_HEIGHT_50);

			adLayout.addView(bannerAd);

			bannerAd.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
					
				}

				@Override
				public void onAdLoaded(Ad ad) {
					adImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdClicked(Ad ad) {
				
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					
				}

				
			});

			bannerAd.loadAd();
		} catch (Exception e) {
		}
	}

	
	@Override
	public void onAdLoaded(Ad ad) {
	
		// Shown the moment it loads, so it can cover the image right after the screen opens.
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		
	}

	@Override
	public void onBackPressed() {
		// Back opens a fresh ViewActivity instead of returning to the existing one, and this
		// screen is finished so it does not pile up on the back stack.
		Intent intent = new Intent(this, ViewActivity.class);
		startActivity(intent);
		backPressed = false;
		finish();
	}

	@Override
	protected void onDestroy() {
		bannerAd.destroy();
		interstitialAd.destroy();
		super.onDestroy();
	}

}
