/*
 * Hosts the admin home pages in a fragment pager: Questionmaster, Templatemaster and Report, a
 * fresh fragment built whenever a page is requested.
 */
package normevan.view.adapterclass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import normevan.view.survivemanagement.Questionmaster;
import normevan.view.survivemanagement.Report;
import normevan.view.survivemanagement.Templatemaster;

public class Adminhomeadapters extends FragmentPagerAdapter {

	public Adminhomeadapters(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// Each call builds a new fragment instead of reusing one.
		Fragment fragment=null;
		switch (index) {
		case 0:
			fragment = new Questionmaster();
			break;
		case 1:
			fragment = new Templatemaster();
			break;
		case 2:
			fragment = new Report();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
