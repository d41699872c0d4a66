/*
 * Shows a color picker in an alert dialog: the given color is preset on a ColorPickerView, OK
 * reads the view's current color and hands it to the caller's listener, and Cancel just closes the
 * dialog.
 */
package com.misavio.money.photoframes;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

	private ColorPickerView colorView;
	/**
	 * Must be non-null, because the OK branch calls it without a check.
	 */
	private final OnColorSelectedListener listener;

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	/**
	 * This is a field initializer, so it already exists when the constructor body passes it to
	 * setButton.
	 */
	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case BUTTON_POSITIVE:
				int color = colorView.getColor();
				listener.onColorSelected(color);
				dialog.dismiss();
				break;
			case BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	public ColorPickerDialog(Context context, int color, OnColorSelectedListener listener) 
	{
		super(context);
		this.listener = listener;
		RelativeLayout layout = new RelativeLayout(context);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		colorView = new ColorPickerView(context);
		colorView.setColor(color);
		layout.addView(colorView, params);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				buttonListener);
		setButton(BUTTON_NEGATIVE,
				context.getString(android.R.string.cancel), buttonListener);
		setView(layout);
	}

}
