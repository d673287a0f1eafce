/*
 * A TextView that, in each constructor, sets its typeface to the font read from the app assets at
 * iconfont/iconfont.ttf, so its characters draw as that font's glyphs.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView  extends TextView {
	public IconTextView(Context context) {
		super(context);
		setIconFontTypeFace(context);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIconFontTypeFace(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIconFontTypeFace(context);
	}
	/**
	 * Each construction builds a new Typeface from the asset.
	 */
	private void setIconFontTypeFace(Context context){
		setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
	}
}
