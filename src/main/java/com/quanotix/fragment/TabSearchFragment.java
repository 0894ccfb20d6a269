/*
 * Inflates the fragment_tabsearch layout and returns it as this fragment's view, without listeners
 * or data loading.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.BaseFragment;
import com.quanotix.R;

public class TabSearchFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabsearch, container, false);
		return v;
	}
}
