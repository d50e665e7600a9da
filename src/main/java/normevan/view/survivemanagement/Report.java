/*
 * Shows a list of survey templates fetched from the server and, when a row is tapped, fetches that
 * template's per-question choice counts and draws them in a chart page inside a WebView.
 * onCreateView prepares the WebView and runs Service_gettemplatename, which fills three parallel
 * template arrays and installs FeedBackListadapter. A row tap stores the row's template id in
 * paramtotempid and runs Service_gettempreport, whose onPostExecute reshapes the rows into a JSON
 * array string and passes it to the page's callFromActivity. The image button, or the page itself
 * through WebAppInterface, switches back to the list. The arrays are fragment fields written on
 * AsyncTask background threads and read later on the UI thread, so the list and chart show
 * whatever the last finished fetch stored.
 */
package normevan.view.survivemanagement;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevan.view.R;
import normevan.view.service.Allurls;
import normevan.view.service.Checknetworkconnection;
import normevan.view.service.Httprequestwithparam;

public class Report extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	
	/**
	 * Low tension and friction (5 and 3 in Origami units) give a soft spring for the press
	 * animation shared by the button and the list.
	 */
	private static final SpringConfig SPRING_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(5, 3);

	TextView login;
	Button loginbtn;
	ActionBar actbar;
	private ViewGroup buttonsContainer;
	Context context;
	WebView d3js;	
	View rootView;
	ListView Listforreport;
	ViewHolder holder;
	ImageButton btn;
	SwipeRefreshLayout swipeLayout;
	SpringSystem springSystem;
	 Spring spring;
	/**
	 * Parallel arrays indexed by list position, filled by Service_gettemplatename: each template's
	 * id, name and SelectedQues value, kept as strings.
	 */
	String[] TemplateIDstrarr;
	String[] TemplateNamestrarr;
	String[] SelectedQuesstrarr;
	/**
	 * Parallel arrays indexed by report row, filled by Service_gettempreport: question id, choice
	 * id and that choice's count, kept as strings.
	 */
	String[] strarrquesid;
	String[] strarrchoiceid;
	String[] strarrchoicecount;
	
	
	@Override
	@SuppressWarnings("deprecation")	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_main, container, false);
		
		d3js = (WebView) rootView.findViewById(R.id.webView1);
		btn = (ImageButton) rootView.findViewById(R.id.button1);
		 Listforreport = (ListView) rootView.findViewById(R.id.report_list);
		  springSystem = SpringSystem.create();
		 spring = springSystem.createSpring();
		 // The chart keeps its layout but stays hidden until a report is loaded.
		 d3js.setVisibility(View.INVISIBLE);
		 swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			swipeLayout.setOnRefreshListener(this);
			swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
					android.R.color.holo_orange_light, android.R.color.holo_red_light);
			
			d3js.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				     // WebAppInterface later casts this context to Activity, so Adminhome.mcontext
				     // must hold one.
				     context = Adminhome.mcontext;
				    d3js.getSettings().setJavaScriptEnabled(true);
 		 			d3js.getSettings().setAllowFileAccess(true);
 		 			d3js.getSettings().setBuiltInZoomControls(true);
 		            d3js.getSettings().setSupportZoom(true);
 		 			// The page's script reaches WebAppInterface under the name Android, and
 		 			// sb.html is the chart page that callFromActivity later feeds.
 		 			d3js.addJavascriptInterface(new WebAppInterface( Adminhome.mcontext), "Android");
 		 			d3js.loadUrl("file:///android_asset/sb.html");
 		            
 		 			
 		// Templates are requested only when a connection is reported; otherwise the list stays
 		// empty until a swipe refresh finds one.
 		boolean cnchk = Checknetworkconnection.isConnectingToInternet( Adminhome.mcontext);

		if (cnchk) {
			new Service_gettemplatename().execute();
		} else {
			Toast.makeText( Adminhome.mcontext, "Please check your internet connection",
					Toast.LENGTH_SHORT).show();
		}	
 	 		 			
 	 		 			btn.setOnClickListener(new View.OnClickListener() {
			  			
            		 @Override
            		 public void onClick(View v) {
            			 
            			   // The earlier listener is replaced, so each update scales the button once.
            			   spring.removeAllListeners();
            			   spring.addListener(new SimpleSpringListener() {
             	            @Override
             	            public void onSpringUpdate(Spring spring) {
             	                 // At spring value 1 the scale is 1 - 0.5 = 0.5 and at 0 it is 1,
             	                 // so the button shrinks to half size and springs back.
             	                 float scale = 1 - (float) (0.5 * spring.getCurrentValue());
             	                btn.setScaleX(scale);
             	                btn.setScaleY(scale);
             	            }
             	        });
            			   spring.setSpringConfig(SPRING_CONFIG);
               	        // Driving the spring to 1 and then back to 0 after 70 ms plays a
               	        // press-and-release bounce.
               	        spring.setEndValue(1);
            			   
               	     new Handler().postDelayed(new Runnable() {  
  					     public void run() {  
  					    	 spring.setEndValue(0);
			                	   				    }  
	 			            }, 70); 
           			   
            			   // After one second, once the bounce has played, the chart is hidden,
            			   // the list is shown again and the page is reloaded with cache and
            			   // history cleared, so the next report starts on a fresh page.
            			   new Handler().postDelayed(new Runnable() {  
					     public void run() {  
					    	 d3js.setVisibility(View.GONE);
			                	   	Listforreport.setVisibility(View.VISIBLE);
			                	   	btn.setVisibility(View.GONE);
			                	   	d3js.loadUrl("file:///android_asset/sb.html");
			                	   	 d3js.clearCache(true);
			           				 d3js.clearHistory();
			                	   
					    }  
			            }, 1000); 
            			
            		 }
            	 });
 	 		 			
 	 		Listforreport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					
					spring.removeAllListeners();
					spring.addListener(new SimpleSpringListener() {
          	            @Override
          	            public void onSpringUpdate(Spring spring) {
          	                 float scale = 1 - (float) (0.5 * spring.getCurrentValue());
          	               
          	            }
          	        });
					spring.setSpringConfig(SPRING_CONFIG);
            	        spring.setEndValue(1);
					
            	     new Handler().postDelayed(new Runnable() {  
 					     public void run() {  
 					    	spring.setEndValue(0);
		                	   				    }  
	 			            }, 70); 
					
					boolean cnchk;
					cnchk = Checknetworkconnection
							.isConnectingToInternet(Adminhome.mcontext);

					if (cnchk) {
						
						TextView tempnametvw = (TextView) view.findViewById(R.id.feedBackListItem);
						
						// The tag is the template id that FeedBackListadapter.getView set on this
						// TextView.
						String vid = tempnametvw.getTag().toString();
						
					
						
						// paramtotempid is a shared field that Service_gettempreport reads in the
						// background, so a new list holds this template id and an earlier request
						// keeps the list it is sending.
						paramtotempid = new ArrayList<NameValuePair>();
						paramtotempid.add( new BasicNameValuePair("tempid", vid.trim()));
						
						new Service_gettempreport().execute();
					}
					 else {
							Toast.makeText( Adminhome.mcontext, "Please check your internet connection",
									Toast.LENGTH_SHORT).show();
				}	
					
					
				}
			});
 	 		 	
 	 		 			
 	 		 			
 	 		 		return rootView;
	}
	
	@Override
	public void onRefresh() {
		// Posting with no delay defers the connection check and template fetch to the next
		// UI-thread message after the refresh gesture.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {

				boolean cnchk;
				cnchk = Checknetworkconnection
						.isConnectingToInternet(Adminhome.mcontext);

				if (cnchk) {
					new Service_gettemplatename().execute();
				}

				else {
					Toast.makeText( Adminhome.mcontext, "Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}

			}

		}, 0);
	}
	
	public class WebAppInterface {
		  
		 	Context mContext;
		 	/** Instantiate the interface and set the context */
		 	WebAppInterface(Context c) {
		 		mContext = c;
		 	}

		 	/** Called from the web page; hides the chart and shows the list again after a delay */
		 	@JavascriptInterface
		    public void showToast(String  toast) {
		 		((Activity) Report.this.context).runOnUiThread(new Runnable() {
		 		    @Override
		 		    public void run() {
		 		    	 // Methods marked JavascriptInterface run off the UI thread, which is why
		 		    	 // the view changes go through runOnUiThread; the 5000 ms delay leaves the
		 		    	 // chart on screen before switching back to the list.
		 		    	 new Handler().postDelayed(new Runnable() {  
						     public void run() {  
						    	 d3js.setVisibility(View.GONE);
				                	btn.setVisibility(View.GONE);
				                	   				Listforreport.setVisibility(View.VISIBLE);
				           				d3js.loadUrl("file:///android_asset/sb.html");
				           				 d3js.clearCache(true);
				           				 d3js.clearHistory();
				                	   
						    }  
				            }, 5000); 
		 		    }
		 		});
		 		
		    }
		}
	/**
	 * Builds one row per template from the fragment's arrays; getCount reads TemplateIDstrarr, so
	 * the adapter is installed only after Service_gettemplatename has filled it.
	 */
	public class FeedBackListadapter extends BaseAdapter {
		Context mcontext;

		public FeedBackListadapter(Context context) {
			mcontext = context;
		}

		@Override
		public int getCount() {
			return TemplateIDstrarr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertVie, ViewGroup parent) {
			View convertView = null;

			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) mcontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.feebacklistitem,
						parent, false);

				holder.txtListItem = (TextView) convertView.findViewById(R.id.feedBackListItem);
				
				holder.txtListnumber = (TextView) convertView.findViewById(R.id.feedBackListNo);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the name is shown; the template id and SelectedQues value ride along as view
			// tags so the item click listener can read the id.
			holder.txtListItem.setText(TemplateNamestrarr[pos]);
			holder.txtListItem.setTag(TemplateIDstrarr[pos]);
			holder.txtListnumber.setTag(SelectedQuesstrarr[pos]);
			

			return convertView;

		}
	}

	public class ViewHolder {

		TextView txtListItem,txtListnumber;

	}

	/**
	 * onPreExecute shows the spinner, doInBackground posts to url_gettemplate and copies each
	 * Templatelist entry into the three template arrays, and onPostExecute installs a new adapter
	 * only when at least one entry came back, so an empty fetch leaves the previous list in place.
	 */
	public class Service_gettemplatename extends AsyncTask<String, String, String> {

		private final String TAG = "AsyncTaskParseJson.java";

		Httprequestwithparam requestprm;
		String url_templatelist = Allurls.url_gettemplate;
		JSONArray dataJsonArr = null;

		@SuppressLint("JavascriptInterface")
		@Override
		protected void onPreExecute() {
			swipeLayout.post(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(true);
				}
			});
		}

		protected String doInBackground(String... arg0) {

			requestprm = new Httprequestwithparam();

			try {

				dataJsonArr = requestprm.httppostwithjson(url_templatelist)
						.getJSONArray("Templatelist");
				if (dataJsonArr.length() > 0 && dataJsonArr != null) {

					TemplateIDstrarr = new String[dataJsonArr.length()];
					TemplateNamestrarr = new String[dataJsonArr.length()];
					SelectedQuesstrarr = new String[dataJsonArr.length()];
					for (int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						TemplateIDstrarr[i] = c.getString("TemplateID");
						TemplateNamestrarr[i] = c.getString("TemplateName");
						SelectedQuesstrarr[i] = c.getString("SelectedQues");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {

			// The spinner is cleared one second later; the adapter below is set right away.
			swipeLayout.postDelayed(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(false);
				}
			}, 1000);

			if (dataJsonArr != null && dataJsonArr.length() > 0) {

				Listforreport.setAdapter(new FeedBackListadapter(context));

			}

		}
	}
	
	
	/**
	 * Posts the template id held in paramtotempid to url_reportlist and turns the returned rows
	 * into the text the chart page takes.
	 */
	public class Service_gettempreport extends AsyncTask<String, String, String> {

		private final String TAG = "AsyncTaskParseJson.java";

		Httprequestwithparam requestprm;
		String url_reports;
		String url_templatelist = Allurls.url_gettemplate;
		JSONArray dataJsonArr = null;

		@SuppressLint("JavascriptInterface")
		@Override
		protected void onPreExecute() {
			swipeLayout.post(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(true);
				}
			});
		}

		protected String doInBackground(String... arg0) {

			requestprm = new Httprequestwithparam();

			try {

				dataJsonArr = new JSONArray();
				url_reports = Allurls.url_reportlist;
				dataJsonArr = requestprm.httppostwithparamandjson(url_reports, paramtotempid)
						.getJSONArray("reportlist");
				if (dataJsonArr.length() > 0 && dataJsonArr != null) {

					strarrquesid = new String[dataJsonArr.length()];
					strarrchoiceid = new String[dataJsonArr.length()];
					strarrchoicecount = new String[dataJsonArr.length()];
					
					for (int i = 0; i < dataJsonArr.length(); i++) {
						JSONObject c = dataJsonArr.getJSONObject(i);

						strarrquesid[i] = c.getString("quesid");
						strarrchoiceid[i] = c.getString("choiceid");
						// The count is read under the literal key COUNT(fd.choiceid) and stays a
						// string.
						strarrchoicecount[i] = c.getString("COUNT(fd.choiceid)");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
			
			try {
					HashMap<String, JSONObject> queslist = new HashMap<String, JSONObject>();
					
					HashMap<String, JSONArray> choicelist = new HashMap<String, JSONArray>();
				
					swipeLayout.postDelayed(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(false);
				}
			}, 1000);

			if (dataJsonArr != null && dataJsonArr.length() > 0) {
				
				
				// First pass: queslist marks questions already seen and choicelist gathers each
				// question's option entries. Example rows (1,A,3), (1,B,5), (2,A,2): row 0 starts
				// question 1 with [Option_A:3, Option_B:0], row 1 appends Option_B:5, and row 2
				// starts question 2 with [Option_A:2, Option_B:0].
				for (int g = 0; g < strarrquesid.length; g++) {
					
					
					JSONObject repjsonlist = new JSONObject();
					
					JSONArray jarray = new JSONArray();
					
					JSONObject tmpobj = queslist.get(strarrquesid[g]);
					if (tmpobj == null) {
						
						repjsonlist.put("State", strarrquesid[g]);
						queslist.put(strarrquesid[g], repjsonlist);
						
						JSONObject repjsonlist1 = new JSONObject();
	
						// The distinct choice ids come from every row, not only this question's,
						// kept in first-seen order by the LinkedHashSet.
						List<String> tmpList = Arrays.asList(strarrchoiceid);
						
						Set<String> uniquechoid = new LinkedHashSet<String>(tmpList);
						
						List<String> tmpList1 = new ArrayList<String>();
						tmpList1.addAll(uniquechoid);
						
						for (int c=0; c< tmpList1.size(); c++) {
							repjsonlist1 = new JSONObject();
							
							// The row's own choice gets its count; every other distinct choice
							// gets "0".
							if (strarrchoiceid[g].equals(tmpList1.get(c))) {
								repjsonlist1.put("Option_"+strarrchoiceid[g], strarrchoicecount[g]);
								jarray.put(repjsonlist1);
								choicelist.put(strarrquesid[g], jarray);
							}
							else {
								repjsonlist1.put("Option_"+tmpList1.get(c), "0");
								jarray.put(repjsonlist1);
								choicelist.put(strarrquesid[g], jarray);

							}
						}
						
					}
					else {
						// A later row of a question already seen appends one more entry after
						// those written by the question's first row.
						JSONArray arr = choicelist.get(strarrquesid[g]);
						JSONObject repjsonlist1 = new JSONObject();
						repjsonlist1.put("Option_"+strarrchoiceid[g],strarrchoicecount[g]);
						arr.put(repjsonlist1);
						choicelist.put(strarrquesid[g], arr);

					}
					
				}
					
				HashMap<String, JSONObject> queslist1 = new HashMap<String, JSONObject>();
				StringBuilder build = new StringBuilder();
				  
				// Second pass: queslist1 lets each question be written once, in order of its first
				// row, as an object whose State is the question id prefixed with Q.
				for (int g = 0; g < strarrquesid.length; g++) {
					JSONObject tmpobj = queslist1.get(strarrquesid[g]);
					if (tmpobj == null) {
						
						JSONObject repjsonlist = new JSONObject();
						repjsonlist.put("State", strarrquesid[g]);
						queslist1.put(strarrquesid[g], repjsonlist);
						
						build.append("{\"State\":"+JSONObject.quote("Q"+strarrquesid[g]));
						
						JSONArray arr = choicelist.get(strarrquesid[g]);
						
						for (int h=0; h < arr.length(); h++) {
							 Iterator keys = arr.getJSONObject(h).keys();
							  String key = (String) keys.next();
							// The last option closes the object and adds a comma to separate it
							// from the next question.
							if (h == arr.length()-1) {
								build.append(","+JSONObject.quote(key)+":"+JSONObject.quote(String.valueOf(arr.getJSONObject(h).get(key)))+"},");
							}
							else {
								build.append(","+JSONObject.quote(key)+":"+JSONObject.quote(String.valueOf(arr.getJSONObject(h).get(key))));

							}
						  }
						
						
						
					}
					
				
				}
				
			
				// Removing the final comma and adding brackets completes the array; for the
				// example it reads
				// [{"State":"Q1","Option_A":"3","Option_B":"0","Option_B":"5"},{"State":"Q2","Option_A":"2","Option_B":"0"}].
				build.deleteCharAt(build.length() - 1);
			String dd = build.toString();
			dd = "[" + dd;
			dd = dd + "]";
			
			   Listforreport.setVisibility(View.GONE);
   	           d3js.setVisibility(View.VISIBLE);
   	           btn.setVisibility(View.VISIBLE);
			d3js.loadUrl("javascript:callFromActivity("+JSONObject.quote(dd).replace("%", "\\u0025")+");");
				
			}
			
			else {
				// With no report rows the list stays visible and the chart is not shown.
				Toast.makeText( Adminhome.mcontext, "No Report",
						Toast.LENGTH_SHORT).show();
			}
					

		}
			catch (Exception e) {
				e.printStackTrace();

			}
	}
	}
	
	 	private Button activeButton = null;
	    
	        private final int MAX_BUTTONS = 3;
	    	/**
	    	 * Holds the single tempid parameter for Service_gettempreport; each row tap assigns a
	    	 * fresh list.
	    	 */
	    	ArrayList<NameValuePair> paramtotempid = new ArrayList<NameValuePair>();
	
	
}
