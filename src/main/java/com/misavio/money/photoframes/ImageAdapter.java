/*
 * Feeds a grid with one image per file path, inflating a gridview_item row and decoding the file
 * into its ImageView each time a row is bound.
 */
package com.misavio.money.photoframes;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Activity activity;
	private String[] filePaths;

	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public ImageAdapter(Activity activity, String[] filePaths) {
		this.activity = activity;
		this.filePaths = filePaths;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null path array throws here and is reported as 0 items, which leaves the grid empty.
		try {
			return filePaths.length;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null)
			view = inflater.inflate(R.layout.gridview_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// The file is decoded again on every bind, so a recycled row gets the bitmap for its new
		// position; a file that cannot be decoded gives a null bitmap.
		image.setImageBitmap(BitmapFactory.decodeFile(filePaths[position]));
		return view;
	}
	
}
