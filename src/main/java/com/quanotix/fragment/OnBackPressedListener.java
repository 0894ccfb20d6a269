/*
 * Declares a single no-argument callback, doBack, for implementers.
 */
package com.quanotix.fragment;

public interface OnBackPressedListener {
	public void doBack();
}
