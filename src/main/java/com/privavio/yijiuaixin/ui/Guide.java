/*
 * Shows the guide layout and waits for its start button. The click opens MainAct and finishes this
 * screen, so Back does not return to the guide.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.privavio.yijiuaixin.R;

/**
 * 引导页
 */
public class Guide extends BaseAct implements View.OnClickListener {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.guide_start_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainAct.class));
		finish();
	}
}
