/*
 * Loads the regular and bold Lato typefaces from the app's assets once, at construction, for
 * styling text elsewhere.
 */
package com.garnera.dialogs;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts
{
	Context context;

	public Typeface regularFont=null, boldFont=null;

	public Fonts(Context context)
	{
		this.context = context;

		regularFont = Typeface.createFromAsset(this.context.getAssets(), "Lato-Regular.ttf");
		boldFont= Typeface.createFromAsset(this.context.getAssets(), "Lato-Bold.ttf");
	}
}
