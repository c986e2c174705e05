/*
 * Toggle drawn entirely in onDraw: a rounded track coloured by the checked state, and a white
 * circle placed by the fraction thumb, 0 at the left end and 1 at the right. Each draw moves thumb
 * 0.15 toward the target and schedules another frame until it arrives, unless animation is off or
 * nothing has been drawn yet.
 */
package com.privavio.extra.swichbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.privavio.yijiuaixin.R;

public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/**
	 * -1 marks not yet drawn, so the first frame places the thumb without animating.
	 */
	private float thumb = -1f;
	private boolean animate = true;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * animate false stays in effect until the next performClick sets it back to true.
	 */
	public void setChecked(boolean checked, boolean animate) {
		this.animate = animate;
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	public boolean performClick() {
		animate = true;
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float target = isChecked() ? 1f : 0f;
		if (thumb < 0 || !animate) {
			thumb = target;
		} else if (thumb != target) {
			// Going from 0 to 1 takes seven frames: 0.15, 0.30 … 0.90, then min(1, 1.05) = 1.
			thumb = thumb < target ? Math.min(target, thumb + 0.15f) : Math.max(target, thumb - 0.15f);
			postInvalidateOnAnimation();
		}
		float w = getWidth(), h = getHeight(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(isChecked() ? getResources().getColor(R.color.orange_FC563C)
				: getResources().getColor(R.color.privavio_switch_off));
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		// The centre x runs from r to w - r; e.g. 150x84px gives r 42, centres from 42 to 108, and
		// a radius of 42 minus 2dp.
		canvas.drawCircle(r + thumb * (w - h), r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
