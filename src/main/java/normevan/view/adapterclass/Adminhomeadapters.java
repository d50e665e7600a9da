/*
 * Hosts the admin home pages in a fragment pager that reports two pages, building a fresh
 * Questionmaster fragment whenever page 0 is requested.
 */
package normevan.view.adapterclass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import normevan.view.survivemanagement.Questionmaster;

public class Adminhomeadapters extends FragmentPagerAdapter {

	public Adminhomeadapters(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// Each call builds a new fragment instead of reusing one; only index 0 has a case.
		Fragment fragment=null;
		switch (index) {
		case 0:
			fragment = new Questionmaster();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
