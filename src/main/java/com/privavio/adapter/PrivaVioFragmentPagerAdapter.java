/*
 * Pager adapter whose page count and titles both come from the titles array; subclasses return a
 * BaseFragment per position, so getItem must handle every index below titles.length.
 */
package com.privavio.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privavio.fragment.BaseFragment;

public abstract class PrivaVioFragmentPagerAdapter extends FragmentPagerAdapter {

	protected String[] titles;

	public PrivaVioFragmentPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public abstract BaseFragment getItem(int position);

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
