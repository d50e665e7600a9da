/*
 * The administrator's home: a pager over the question, template and report pages. mcontext is
 * this activity, which the pages use for their dialogs, toasts and inflaters.
 */
package normevan.view.survivemanagement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import normevan.view.R;
import normevan.view.adapterclass.Adminhomeadapters;

public class Adminhome extends FragmentActivity {

	static Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mcontext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adminhome);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new Adminhomeadapters(getSupportFragmentManager()));
	}
}
