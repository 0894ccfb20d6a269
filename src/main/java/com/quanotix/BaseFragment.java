/*
 * Lets fragments switch between sibling fragments by index, either in their own list of children
 * or in their parent's list. initFragment prepares a fragment that owns children, and
 * initParentFragment links a child so that listFragments is the same list the parent holds as
 * listChildFragments. Each switch stores the old index in preFragment and the new one in
 * curFragment, then shows and hides fragments in one transaction. The goto and back variants add
 * left or right slide animations, and whole-screen moves are passed on to MainActivity.
 */
package com.quanotix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	protected FragmentManager fm, fmParent;
	public BaseFragment parentFragment;
	/**
	 * listFragments refers to the same list object as the parent's listChildFragments, so both see
	 * the same entries.
	 */
	protected List<BaseFragment> listChildFragments, listFragments;
	protected int preFragment, curFragment;

	protected void initFragment() {
		fm = getFragmentManager();
		listChildFragments = new ArrayList<BaseFragment>();
		preFragment = curFragment = 0;
	}

	protected void initParentFragment(BaseFragment parentFragment) {
		this.parentFragment = parentFragment;
		fmParent = parentFragment.getFragmentManager();
		listFragments = parentFragment.listChildFragments;
		preFragment = curFragment = 0;
	}

	protected void onClickBack() {
		getMainActivity().onBackPressed();
	}

	protected void showToast(int content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides every sibling in listFragments. If either init method was skipped, the resulting
	 * exception is caught and nothing is committed.
	 */
	protected void hide() {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment fragment : listFragments) {
				ft.hide(fragment);
			}
			ft.commit();
		}
		catch (Exception e) {
		}
	}

	private void resume() {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(listFragments.get(curFragment));
			ft.commit();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Shows the entry at sub and hides all others in one pass. A sub past the end hides every
	 * entry, because get(sub) is never called.
	 */
	protected void showFragment(int sub) {
		preFragment = curFragment;
		curFragment = sub;
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < listFragments.size(); i++) {
			if (i == sub) {
				ft.show(listFragments.get(i));
			}
			else {
				ft.hide(listFragments.get(i));
			}
		}
		ft.commit();
	}

	/**
	 * Hides each child and has it hide its own siblings, then shows child sub and calls its resume
	 * so the entry at its curFragment is shown again.
	 */
	public void showChildFragment(int sub) {
		preFragment = curFragment;
		curFragment = sub;
		FragmentTransaction ft = fm.beginTransaction();
		for (BaseFragment fragment : listChildFragments) {
			ft.hide(fragment);
			fragment.hide();
		}
		ft.show(listChildFragments.get(sub));
		listChildFragments.get(sub).resume();
		ft.commit();
	}

	public void gotoChildFragment(int sub) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		// preFragment must be taken before curFragment changes, or the hide below would hit the
		// new fragment; e.g. from 1, gotoChildFragment(3) shows child 3 and hides child 1.
		preFragment = curFragment;
		curFragment = sub;
		ft.show(listChildFragments.get(sub));
		ft.hide(listChildFragments.get(preFragment));
		ft.commit();
	}

	public void backChildFragment(int sub) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		preFragment = curFragment;
		curFragment = sub;
		ft.hide(listChildFragments.get(preFragment));
		ft.show(listChildFragments.get(sub));
		ft.commit();
	}

	/**
	 * Moves the parent's indexes, not this fragment's, and works through fmParent, so
	 * initParentFragment must have run first.
	 */
	public void showFragmentInParent(int sub) {
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = sub;
		FragmentTransaction ft = fmParent.beginTransaction();
		for (BaseFragment fragment : listFragments) {
			ft.hide(fragment);
			fragment.hide();
		}
		ft.show(listFragments.get(sub));
		listFragments.get(sub).resume();
		ft.commit();
	}

	public void gotoFragmentInParent(int sub) {
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = sub;
		ft.show(listFragments.get(sub));
		ft.hide(listFragments.get(parentFragment.preFragment));
		ft.commit();
	}

	public void backFragmentInParent(int sub) {
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = sub;
		ft.hide(listFragments.get(parentFragment.preFragment));
		ft.show(listFragments.get(sub));
		ft.commit();
	}

	public void gotoFragment(int sub) {
		getMainActivity().gotoFragment(sub);
	}

	public void backFragment(int sub) {
		getMainActivity().backFragment(sub);
	}

	/**
	 * The cast throws ClassCastException when the host activity is not a MainActivity.
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
}
