/*
 * Stacks an icon above a label, vertically and centred, reading both from the standard src and
 * text layout attributes. changeState swaps the icon resource and the text colour together.
 */
package com.privavio.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextButton extends LinearLayout {

	private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

	private ImageView icon;
	private TextView text;

	public ImageTextButton(Context context) {
		this(context, null);
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		icon = new ImageView(context);
		text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Indices 0 and 1 follow the order in ATTRS; without attributes, both come back empty.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		icon.setImageDrawable(a.getDrawable(0));
		text.setText(a.getText(1));
		a.recycle();
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * textColor is a colour value, not a resource id like iconRes.
	 */
	public void changeState(int iconRes, int textColor) {
		icon.setImageResource(iconRes);
		text.setTextColor(textColor);
	}
}
