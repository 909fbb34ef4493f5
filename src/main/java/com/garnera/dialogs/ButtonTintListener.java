/*
 * Tints the positive, negative and neutral buttons of an AlertDialog gray when it is shown;
 * DialogHelper attaches it before calling show, because an AlertDialog creates its buttons only
 * once it is shown.
 */
package com.garnera.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

final class ButtonTintListener implements DialogInterface.OnShowListener
{
	/**
	 * The dialog whose buttons get tinted; onShow reads the buttons from this field, not from its
	 * own argument.
	 */
	final AlertDialog dialog;

	ButtonTintListener(AlertDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		// get the Positive button instance
		Button positiveButton =this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if(positiveButton!=null)	{
			positiveButton.setTextColor(Color.GRAY);
		}

		// get the Negative button instance
		Button negativeButton =this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		if(negativeButton!=null)	{
			negativeButton.setTextColor(Color.GRAY);
		}

		// get the Neutral button instance
		Button neutralButton =this.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		if(neutralButton!=null)	{
			neutralButton.setTextColor(Color.GRAY);
		}
	}
}
