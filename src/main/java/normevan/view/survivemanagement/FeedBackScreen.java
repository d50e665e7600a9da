/*
 * Shows the launch screen: it fetches the template list from the server and lists it with
 * staggered slide-in animations. Tapping a template opens Test with that template's id and
 * question ids. onCreate schedules the header and list animations, measures the screen, and starts
 * Service_gettemplatename when a connection exists. The task fills three parallel arrays and then
 * attaches FeedBackListadapter, which reads those arrays and stores the ids as view tags for the
 * click handler to pick up. The header, a menu item and a button all lead to loginhome, and
 * pressing back asks before the app closes.
 */
package normevan.view.survivemanagement;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevan.view.R;
import normevan.view.service.Allurls;
import normevan.view.service.Checknetworkconnection;
import normevan.view.service.Httprequestwithparam;

public class FeedBackScreen extends Activity implements SwipeRefreshLayout.OnRefreshListener  {

	ListView feedBackList;
	Button loginbtn;
	/**
	 * Set to this activity in onCreate; onPostExecute passes it to the adapter to inflate the
	 * rows.
	 */
	Context context;
	/**
	 * The three arrays are parallel: index i holds the id, name and selected-question string of
	 * the i-th template. The background task fills them, and the adapter reads them.
	 */
	String[] TemplateIDstrarr;
	String[] TemplateNamestrarr;
	String[] SelectedQuesstrarr;
	TextView login;
	Spring spring;
	SpringSystem springSystem;
	ActionBar actbar;
	SwipeRefreshLayout swipeLayout;
	AnimationSet rollingIn;
	/**
	 * Set in onCreate from the display metrics.
	 */
	static double screenInches;
	static int height, width;
	RelativeLayout layoutAnimation;
	AnimationSet headerLayoutSet;
	AnimationSet headerTextSet;
	AnimationSet listSet;
	ArrayList<NameValuePair> paramgetques = new ArrayList<NameValuePair>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackscreen);
		context = this;
		feedBackList = (ListView) findViewById(R.id.list);
		loginbtn = (Button) findViewById(R.id.btn_login);
		login = (TextView) findViewById(R.id.AdminLogin);
		layoutAnimation = (RelativeLayout) findViewById(R.id.headerLayout);

		// set swipe to refresh
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Animation Code
		// spring animation
		springSystem = SpringSystem.create();
		spring = springSystem.createSpring(); // spring system uses spring
												// physic to make animation
												// look real
		spring.addListener(new SimpleSpringListener() {

			@Override
			public void
					onSpringUpdate(Spring spring) { // override the
													// listener, the spring

				// you can get the current spring value by calling
				// .getCurrentValue
				float val = (float) spring.getCurrentValue();

				float scale = 1f - (val * 0.5f); // will return a scale that
													// will go from 1 to 0.5.
			}
		});

		// update the spring by calling set end value(.getValue) tells the
		// spring what to do
		spring.setEndValue(1f);
		
		// rollingIn effect for the list items
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Built after 1500 ms; each row starts this animation 1500 ms after
						// getView. The row slides in from half its own width over one second, and
						// the rotation runs from 0 to 0 degrees, so only the slide is visible.
						rollingIn = new AnimationSet(true);
						Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
								0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						a.setDuration(1000);
						rollingIn.addAnimation(a);
						Animation b = new RotateAnimation(0.0f, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						b.setDuration(1000);
						rollingIn.addAnimation(b);
						
					}
				}, 1500);
		// slide-in effect for the header text
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Starts after 1000 ms, once the header layout (500 ms) and the list (800 ms) have
				// begun their own slides. The text enters from two widths to the right.
				headerTextSet = new AnimationSet(true);
				Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						2.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				a.setDuration(800);
				headerTextSet.addAnimation(a);
				Animation b = new RotateAnimation(0.0f, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				b.setDuration(800);
				headerTextSet.addAnimation(b);				
				login.setText("Feedback");
				login.startAnimation(headerTextSet);
				
			
			}
		}, 1000);

		// slide-in effect for the header layout
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Made visible only now, so the header appears as it starts sliding in
						// from five of its own widths to the left.
						layoutAnimation.setVisibility(View.VISIBLE);
						headerLayoutSet = new AnimationSet(true);
						Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
								-5.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						a.setDuration(800);
						headerLayoutSet.addAnimation(a);
						Animation b = new RotateAnimation(0.0f, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						b.setDuration(800);
						headerLayoutSet.addAnimation(b);
						layoutAnimation.startAnimation(headerLayoutSet);
						
					}
				}, 500);
				
				// slide-in effect for the list
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The list becomes visible and slides in from the left 800 ms after
						// creation, between the header layout and the header text.
						feedBackList.setVisibility(View.VISIBLE);
						listSet = new AnimationSet(true);
						Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
								-5.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						a.setDuration(800);
						listSet.addAnimation(a);
						Animation b = new RotateAnimation(0.0f, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						b.setDuration(800);
						listSet.addAnimation(b);
						feedBackList.startAnimation(listSet);
						
					}
				}, 800);

		// method to get screen height , width and size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// Pixels divided by dots per inch give each side in inches; the division is floating-point
		// because xdpi is a float. For example, at 1080 by 1920 pixels and 480 dpi, the sides are
		// 2.25 and 4.0 inches, and the squares add to 21.0625.
		double x = Math.pow(width / displaymetrics.xdpi, 2);
		double y = Math.pow(height / displaymetrics.ydpi, 2);

		screenInches = Math.sqrt(x + y); // screen size of the device
		// Rounds to one decimal: continuing the example, the square root 4.589 becomes
		// round(45.89) = 46, divided by 10 gives 4.6.
		screenInches = Math.round(screenInches * 10) / 10.0;

		// With no connection only a toast shows, no adapter is ever set, and the list stays empty.
		onRefresh(); // get all templatename

		// Returning true marks the long press as consumed, so it does not also act as a normal
		// click.
		login.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Intent lgin = new Intent(FeedBackScreen.this, loginhome.class);
				startActivity(lgin);
				return true;
			}
		});

		loginbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent lgin = new Intent(FeedBackScreen.this, loginhome.class);
				startActivity(lgin);

			}
		});

		feedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (Checknetworkconnection
						.isConnectingToInternet(FeedBackScreen.this)) {
					// The row views carry their data as tags set in getView: the name view holds
					// the template id, and the number view holds the selected-question string.
					// Both are trimmed before being passed as the "tempid" and "quesid" extras.
					TextView tempnametvw = (TextView) view
							.findViewById(R.id.feedBackListItem);
					TextView quesidtvw = (TextView) view
							.findViewById(R.id.feedBackListNo);
					String vid = tempnametvw.getTag().toString();
					String quesmulid = quesidtvw.getTag().toString();
					quesmulid = quesmulid.trim();
					Intent bb = new Intent(FeedBackScreen.this, Test.class);
					bb.putExtra("quesid", quesmulid.trim());
					bb.putExtra("tempid", vid.trim());
					startActivity(bb);

				} else {
					Toast.makeText(
							FeedBackScreen.this,
							"Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void finishAffinity() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.finishAffinity();
	}

	@Override
	public void onBackPressed() {

		backButtonHandler();
	}

	public void backButtonHandler() {
		// Pressing back never leaves the screen directly; YES closes the Test screen held in its
		// static context, if one is set, and then this screen, while NO just dismisses the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				FeedBackScreen.this);
		alertDialog.setTitle("Leave application");
		alertDialog.setMessage("Are you sure you want to leave this application?");
		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Test.contexttest != null)
							((Activity) Test.contexttest).finish();
						FeedBackScreen.this.finish();
					}
				});
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the login item is handled here; every item, handled or not, also goes to the
		// default handling.
		switch (item.getItemId()) {

		case R.id.login:

			Intent lngscr = new Intent(FeedBackScreen.this, loginhome.class);
			startActivity(lngscr);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	// ///////////// Inner classes//////////////

	// async task that loads the template list
	public class Service_gettemplatename extends AsyncTask<String, String, String> {
		/**
		 * Runs the template request off the UI thread and passes its results through the outer
		 * activity's arrays rather than through its return value, which is always null.
		 */
		Httprequestwithparam requestprm;
		final String TAG = "AsyncTaskParseJson.java";
		String url_templatelist = Allurls.url_gettemplate;
		JSONArray dataJsonArr = null;

		@Override
		protected void onPreExecute() {
			// Posting puts the change on the view's message queue, so the refresh spinner starts
			// from the UI thread once the view can take it.
			swipeLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(true);
				}
			});
		}

		@Override
		protected String doInBackground(String... arg0) {
			requestprm = new Httprequestwithparam();

			try {

				JSONObject json = requestprm.httppostwithjson(url_templatelist);
				// With org.json, a reply without a "Templatelist" key throws JSONException; the
				// catch below then leaves dataJsonArr null, and no adapter is set.
				dataJsonArr = json.getJSONArray("Templatelist");

				if (dataJsonArr.length() > 0) {
					if (dataJsonArr != null) {
						int len = dataJsonArr.length();
						// The arrays are sized from the reply and allocated only when it has
						// entries. Each entry must carry TemplateID, TemplateName and SelectedQues
						// as strings.
						TemplateIDstrarr = new String[len];

						TemplateNamestrarr = new String[len];
						SelectedQuesstrarr = new String[len];

						for (int i = 0; i < dataJsonArr.length(); i++) {
							JSONObject c = dataJsonArr.getJSONObject(i);

							TemplateIDstrarr[i] = (c.getString("TemplateID"));

							TemplateNamestrarr[i] = (c
									.getString("TemplateName"));
							SelectedQuesstrarr[i] = (c
									.getString("SelectedQues"));
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
			// For dismiss Swipe refresh widget

			swipeLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);

				}
			}, 1000);

			

			// An adapter is attached only when at least one template arrived, so getCount can rely
			// on the arrays existing.
			if (dataJsonArr != null) {
				if (dataJsonArr.length() > 0) {

					FeedBackListadapter bb = new FeedBackListadapter(context);
					feedBackList.setAdapter(bb);

				}
			}

		}
	}

	public class FeedBackListadapter extends BaseAdapter {
		Context mcontext;

		public FeedBackListadapter(Context context) {

			mcontext = context;
		}

		@Override
		public int getCount() {

			// One row per template returned by the last completed fetch.
			return TemplateIDstrarr.length;
		}

		@Override
		public Object getItem(int position) {
			// Row data travels through view tags, so the click handler never needs these two
			// methods.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertVie, ViewGroup parent) {
			View convertView = null; // rows are always inflated anew
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) mcontext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

				// Inflating with attachToRoot false gives the row the list's layout params without
				// adding it to the parent, which the ListView does itself.
				convertView = inflater.inflate(R.layout.feebacklistitem, parent,
						false);

				holder.txtListItem = (TextView) convertView
						.findViewById(R.id.feedBackListItem);
				holder.txtListnumber = (TextView) convertView
						.findViewById(R.id.feedBackListNo);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The name is hidden at first and shown again with the rolling-in animation 1500 ms
			// later, while the number view shows at once.
			holder.txtListItem.setVisibility(View.GONE);
			holder.txtListItem.setText(TemplateNamestrarr[position]);
			holder.txtListnumber.setVisibility(View.VISIBLE);
			// These tags are what the item click handler reads to build the Test intent.
			holder.txtListItem.setTag(TemplateIDstrarr[position]);
			holder.txtListnumber.setTag(SelectedQuesstrarr[position]);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					holder.txtListItem.setVisibility(View.VISIBLE);
					holder.txtListItem.startAnimation(rollingIn);
				}
			}, 1500);

			return convertView;
		}
	}

	/**
	 * Holds the name and number text views of one list row.
	 */
	public class ViewHolder {
		TextView txtListItem;
		TextView txtListnumber;
	}

	@Override
	public void onRefresh() {
		if (Checknetworkconnection.isConnectingToInternet(FeedBackScreen.this)) {
			new Service_gettemplatename().execute();
		} else {
			Toast.makeText(FeedBackScreen.this,
					"Please check your internet connection",
					Toast.LENGTH_SHORT).show();
		}
	}

}
