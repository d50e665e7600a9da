/*
 * Lets an admin build a question template: it loads category/subcategory pairs and questions from
 * the server into two spinners and a list of available questions. Tapping a question moves it
 * between the available (left) and chosen (right) lists, and submit checks the form and posts the
 * template as JSON. Every request reads its parameters from the shared paramcatlist, so each
 * caller refills it right before starting a task. fillspnsts decides whether a load rebuilds the
 * category spinners (anything but 1) or only the questions (1). A successful upload resets the
 * form and reloads everything.
 */
package normevan.view.survivemanagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevan.view.R;
import normevan.view.service.Allurls;
import normevan.view.service.Httprequestwithparam;


/**
 * Hosts the templatescreen layout and adds no menu items of its own.
 */
public class SwipeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.templatescreen);
	}

	
	
	/**
	 * Swipe-to-refresh fragment holding all the form state; its inner tasks and adapters read and
	 * write its fields directly.
	 */
	public static class Templatemaster extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
		// Initialization

		SwipeRefreshLayout swipeLayout;
		
		/**
		 * Static, so every instance of this fragment shares the last spinners assigned in
		 * onCreateView.
		 */
		static Spinner spncategory;
		static Spinner spnsubcategory;
		
		ArrayAdapter<String> CatTypeadapter;

		/**
		 * Request parameters for whichever task starts next, read in that task's doInBackground:
		 * qsts/cat/subcat for a load, or a single template entry for an upload.
		 */
		ArrayList<NameValuePair> paramcatlist = new ArrayList<NameValuePair>();

		/**
		 * Reassigned while parsing questions and when a chosen question is moved back, so it
		 * points at whichever row was handled last.
		 */
		ArrayList<String> arrayIDnValue;
		
		/**
		 * 0 before the first load, 1 after a spinner change (skip the Catlist reply), 2 once a
		 * load has finished.
		 */
		int fillspnsts = 0;
		
		/**
		 * Rows are [QuesID, Question]; listQuestions is the available list, listTemplateQuestions
		 * the chosen list.
		 */
		ArrayList<ArrayList<String>> listQuestions = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> listTemplateQuestions = new ArrayList<ArrayList<String>>();
		/**
		 * listCategory and listSubCategory are parallel: index i holds one row's category and its
		 * subcategory. listCategoryOriginal keeps the undeduplicated categories so that pairing
		 * still works after listCategory is deduplicated.
		 */
		ArrayList<String> listCategory = new ArrayList<String>();
		ArrayList<String> listCategoryOriginal = new ArrayList<String>();
		ArrayList<String> listSubCategory = new ArrayList<String>();

		ListView lftlstView;
		ListView rgthlstView;
		Button btnSubmit;
		View rootView;
		EditText txtTempName;

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
			// Inflates its own view and looks up every widget before any listener or task can
			// touch them.
			rootView = inflater.inflate(R.layout.templatescreen, container, false);
			/* view layout xml */
			swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			// The fragment is its own refresh listener; onRefresh runs on a pull-down gesture.
			swipeLayout.setOnRefreshListener(this);
		    swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
	                android.R.color.holo_green_light, 
	                android.R.color.holo_orange_light, 
	                android.R.color.holo_red_light);
		    lftlstView = (ListView) rootView.findViewById(R.id.listView1ChooseQuestions);
		    rgthlstView = (ListView) rootView.findViewById(R.id.listView2ChooseQuestions);
		    spncategory = (Spinner) rootView.findViewById(R.id.spinnerCategoryName);
		    spnsubcategory = (Spinner) rootView.findViewById(R.id.spinnerSubcategoryName);
		    btnSubmit = (Button) rootView.findViewById(R.id.submitbutton);
		    txtTempName = (EditText) rootView.findViewById(R.id.etCatogryName);
		   
		    // adding question template 
		    
		    // async executing json parse class 
		    paramcatlist.add(new BasicNameValuePair("qsts",Integer.toString(0)) );	// getting categoryname,subcategoryname only
		    // First load with qsts=0, while fillspnsts is still 0, so both Catlist and Queslist
		    // are parsed.
		    new Service_getcatlist().execute();		    	  
		    arrayIDnValue = new ArrayList<String>();
		    
		    // Checks every field before sending. A missing spinner selection returns at once; the
		    // other failures set flag so that all their errors show together.
		    btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				try{
					boolean flag=false;
					if(txtTempName.getText().toString().trim().equals("")){
						flag=true;
						txtTempName.setError("Template Name is Required");
					}
					
					if(spncategory.getSelectedItem() == null || spnsubcategory.getSelectedItem() == null){
						// nothing to choose from, as when the list did not load
						Toast.makeText(Adminhome.mcontext, "Category is Required", Toast.LENGTH_LONG).show();
						return;
					}
					if(spncategory.getSelectedItem().toString().trim().equals("")){
						((TextView)spncategory.getSelectedView()).setError("Category is Required");
						flag=true;
					}
					
					if(spnsubcategory.getSelectedItem().toString().trim().equals("")){
						((TextView)spnsubcategory.getSelectedView()).setError("Subcategory is Required");
						flag=true;
					}
					// At least one question must be on the right-hand list.
					if(listTemplateQuestions.size()<1){
						Toast.makeText(Adminhome.mcontext, "Number of Question should not be less than 1", Toast.LENGTH_LONG).show();
						flag=true;
					}
					if(!flag){
					
					// Joins the chosen QuesIDs with commas in list order, e.g. IDs 4, 7, 9 become
					// "4,7,9".
					String question="";
					for(int i=0;i<listTemplateQuestions.size();i++){
						if(i==0){
						question+=listTemplateQuestions.get(i).get(0);	
						}else{
							question+=","+(listTemplateQuestions.get(i).get(0));
						}
					}
					// LinkedHashSet.add returns false for an ID already seen, e.g. "4,7,4" stops
					// at the second 4 with a toast and sends nothing.
					Set<String> set = new LinkedHashSet<String>();
					for (String name: question.split(",")) {
					     if (!set.add(name)) {
					    	Toast.makeText(Adminhome.mcontext, "Duplicate Questions Not allowed", Toast.LENGTH_LONG).show(); 
					        return;
					     }

					}
					
					// The template goes as one JSON object, e.g.
					// {"name":"T1","category":"A","subcategory":"x","question":"4,7,9"}.
					JSONObject temp=new JSONObject();
					
					temp.put("name", txtTempName.getText().toString());
					temp.put("category", spncategory.getSelectedItem().toString());
					temp.put("subcategory", spnsubcategory.getSelectedItem().toString());
					temp.put("question", question);
					
					// Replaces the load parameters so the upload task sends only the template
					// entry.
					paramcatlist.clear();
					paramcatlist.add(new BasicNameValuePair("template",temp.toString()));
					
					new Service_insertquestemp().execute();	 
					}
					
				}catch(JSONException ex){
					ex.printStackTrace();
					}
				}
			});
		    
		    // Selecting a category rebuilds the subcategory spinner from the cached pairs, then
		    // reloads questions for the new pair.
		    spncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	
		    	// The adapter the spinner had at the last callback; installing a new adapter makes
		    	// the spinner fire a selection, which is swallowed here.
		    	protected Adapter intial=null;
				
				@Override
				@SuppressLint("NewApi")
				public void onItemSelected(AdapterView<?> parent, View v,int sel, long id) {
				   // The first callback after each setAdapter only records the adapter, so the
				   // selection the spinner makes on its own triggers no reload; later user choices
				   // reach the else branch.
				   if (parent.getAdapter() != intial) {
				      intial = parent.getAdapter();

				   } else {
				     
					   
					   String ele =spncategory.getSelectedItem().toString();
			             
			            ArrayList<String> subcatlistnew = new ArrayList<String>();
			            // Collects the subcategory at each index whose category matches, e.g.
			            // categories [A, A, B] and subcategories [x, y, z] give [x, y] for A.
			            for(int y = 0; y < listCategoryOriginal.size(); y++)
			            {
			               if(ele.equals(listCategoryOriginal.get(y)))
			               {
			                  subcatlistnew.add(listSubCategory.get(y));
			               }
			            }
			            
			            // Removes repeated subcategories but keeps their first-seen order.
			            LinkedHashSet<String> hs = new LinkedHashSet<String>();
			            
			            hs.addAll(subcatlistnew);
			            subcatlistnew.clear();
			            subcatlistnew.addAll(hs);
			            
			            CatTypeadapter = new ArrayAdapter<String>(
								Adminhome.mcontext,
								android.R.layout.simple_list_item_1, subcatlistnew);
						CatTypeadapter
								.setDropDownViewResource(R.layout.custom_spinner_item);
						// The new adapter makes the subcategory listener swallow its next
						// callback, so a category change causes only this reload.
						spnsubcategory.setAdapter(CatTypeadapter);
						
						// qsts=1 with the chosen category and subcategory asks the server for
						// their questions.
						paramcatlist.clear();
						paramcatlist.add(new BasicNameValuePair("qsts",Integer.toString(1)) );
						String catname=spncategory.getSelectedItem().toString();
						paramcatlist.add(new BasicNameValuePair("cat",catname) );
						catname=spnsubcategory.getSelectedItem().toString();
						paramcatlist.add(new BasicNameValuePair("subcat",catname) );
						// fillspnsts is set to 1 after the task starts, so doInBackground may
						// still see the previous value.
						new Service_getcatlist().execute();
						fillspnsts=1;
				   }
				}
		    	
		    	@Override
		        public void onNothingSelected(AdapterView<?> parent) {
		
				}
		    });
		    
		    // Changing only the subcategory reloads questions for the current pair without
		    // rebuilding either spinner.
		    spnsubcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	
		    	protected Adapter intial=null;
				
				@Override
				@SuppressLint("NewApi")
				public void onItemSelected(AdapterView<?> parent, View v,int sel, long id) {
				   // Same first-callback skip as the category spinner, tied to this spinner's
				   // adapter.
				   if (parent.getAdapter() != intial) {
				      intial = parent.getAdapter();

				   } else {
				     
					   paramcatlist.clear();
						paramcatlist.add(new BasicNameValuePair("qsts",Integer.toString(1)) );
						String catname=spncategory.getSelectedItem().toString();
						paramcatlist.add(new BasicNameValuePair("cat",catname) );
						catname=spnsubcategory.getSelectedItem().toString();
						paramcatlist.add(new BasicNameValuePair("subcat",catname) );
						new Service_getcatlist().execute();
						fillspnsts=1;
				   }
				}
		    	
		    	@Override
		        public void onNothingSelected(AdapterView<?> parent) {
		
				}
		    });    
		    
		    // Tapping an available question moves it to the chosen list unless its QuesID is
		    // already there.
		    lftlstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ArrayList<String> arylist= listQuestions.get(position);
					
					LinkedHashSet<String> set = new LinkedHashSet<String>();
					
					// Gathers the QuesIDs already chosen so the tapped one can be checked against
					// them.
					for(int i=0;i<listTemplateQuestions.size();i++){
					set.add(listTemplateQuestions.get(i).get(0));
					}
					// add returns false when the tapped QuesID is already in the set.
					if(!set.add(listQuestions.get(position).get(0))){
				    	Toast.makeText(Adminhome.mcontext, "Duplicate Questions Not allowed", Toast.LENGTH_LONG).show(); 
				        return;
				     }else{
				    	 // to get values in right listview
							// The same entry object moves from the left list to the end of the
							// right list; both adapters are rebuilt so the views match the lists.
							listTemplateQuestions.add(listTemplateQuestions.size(), arylist);

							rgthlstView.setAdapter(new rghtListViewAdapter());
							listQuestions.remove(position);

							// setting listviews
							rgthlstView.setAdapter(new rghtListViewAdapter());

							lftlstView.setAdapter(new lftListViewAdapter());
				     }
						
				}
			});
		    
		    // Tapping a chosen question moves it back to the end of the available list without a
		    // duplicate check.
		    rgthlstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					ArrayList<String> arylistlft = listTemplateQuestions.get(position);
					arrayIDnValue = arylistlft;
					// Appended before removal from the right list, so the row is never missing
					// from both lists.
					listQuestions.add(listQuestions.size(), arrayIDnValue);
					
					

					lftlstView.setAdapter(new lftListViewAdapter());
					// position still matches, because the right list is untouched until this
					// removal.
					listTemplateQuestions.remove(position);

					// setting listviews

					rgthlstView.setAdapter(new rghtListViewAdapter());
										
				}
			});
			
		    
		    
			return rootView;
		}

		
		// for refreshing swipe
		@Override
		public void onRefresh() {
			
			 // The Handler posts to the main thread; the reload starts 5000 ms after the pull,
			 // with whatever paramcatlist holds by then.
			 new Handler().postDelayed(new Runnable() {
			        @Override public void run() {
			        		new Service_getcatlist().execute();
			        		// The indicator stops as soon as the task is started, not when it
			        		// finishes.
			        		swipeLayout.setRefreshing(false);
			            }
			        }, 5000);		
			
		}
		
		
		
		
				
		
		/*********** Class Service_getcatlist start ****************/
		
		public class Service_getcatlist extends AsyncTask<String, String, String> {
			
			final String TAG = "AsyncTaskParseJson.java";
			// url to make request
			String url_catlist = Allurls.url_categorylist;

			// An httprequest object for sending the request
			Httprequestwithparam requestprm;
			
			/**
			 * Both arrays stay null until the reply is parsed; onPostExecute reads null as nothing
			 * to show.
			 */
			JSONArray datacatlistJsonArr = null;
			JSONArray dataqueslistjsonarr = null;
			// Filled here and shown by onPostExecute, so the list on screen never changes under it.
			ArrayList<ArrayList<String>> queslist = new ArrayList<ArrayList<String>>();

			ProgressDialog dialog;

			// before background thread starts
			@Override
			protected void onPreExecute() {
				dialog =  ProgressDialog.show(Adminhome.mcontext, "Loading",
						"Please wait...", true);
			}

			// Method for building a list of json objects
			@Override
			protected String doInBackground(String... arg0) {
				requestprm = new Httprequestwithparam();
// building JSON objects 
				try {
					 // Posts the shared parameters and expects a JSON object with a Queslist
					 // array, plus a Catlist array on full loads.
					 JSONObject catlistreply = requestprm.httppostwithparamandjson(url_catlist,
							paramcatlist);
					 int lnth=0;
					 // After a spinner change (fillspnsts 1) Catlist is not read, so lnth stays 0
					 // and the cached category lists are left as they are.
					 if(fillspnsts!=1){
					 datacatlistJsonArr = catlistreply.getJSONArray("Catlist");
					 lnth = datacatlistJsonArr.length();
					 }				 
					 // Read on every load; if it is missing, the JSONException leaves
					 // dataqueslistjsonarr null and the shown questions unchanged.
					 dataqueslistjsonarr = catlistreply.getJSONArray("Queslist");					 	
					 
					 // filtering category list
						if (lnth > 0 && datacatlistJsonArr != null) {
							listCategory.clear();
							listSubCategory.clear();

							for (int i = 0; i < lnth; i++) {

								JSONObject c = datacatlistJsonArr
										.getJSONObject(i);
								
									// Adding at index i keeps row i's category and subcategory at
									// the same position in both lists.
									listCategory.add(i, c.getString("Category"));
									listSubCategory.add(i, c.getString("SubCategory"));
									
								}																	
									// Snapshot taken before onPostExecute deduplicates
									// listCategory, so index i still lines up with
									// listSubCategory.
									listCategoryOriginal= (ArrayList<String>) listCategory.clone();
						
										
								}
						
						// An empty Queslist leaves queslist empty, which onPostExecute still
						// installs.
						int lnth1 = dataqueslistjsonarr.length();
						// check json array not empty filling questions
						if (lnth1 > 0 && dataqueslistjsonarr != null) {
							// Each Queslist row becomes one [QuesID, Question] entry in queslist,
							// in server order.
							for (int j = 0; j < lnth1; j++) {
								JSONObject c = dataqueslistjsonarr.getJSONObject(j);
								// A new list per row, so every listQuestions entry is its own [QuesID,
								// Question] pair.
								arrayIDnValue = new ArrayList<String>();

								arrayIDnValue.add(c.getString("QuesID"));
								arrayIDnValue.add(c.getString("Question"));
								queslist.add(j, arrayIDnValue);
							}
						}
					 
				}
				catch (JSONException e) {
					e.printStackTrace();
				} 
				return null;
			}

			// After completing background task
			@Override
			protected void onPostExecute(String strFromDoInBg) { 
				// The dialog closes before any view is updated, whether or not parsing succeeded.
				dialog.cancel();
				
				// not empty json array
				if(datacatlistJsonArr!=null && datacatlistJsonArr.length()>0 &&fillspnsts!=1){		
					
					
					// Same object as listCategoryOriginal, not a copy; it keeps every row's
					// category for the index lookup below.
					ArrayList<String> catnewlist=listCategoryOriginal;
					
					// Deduplicates categories in first-seen order, e.g. [A, A, B] becomes [A, B].
					LinkedHashSet<String> hs = new LinkedHashSet<String>();
		            
		            hs.addAll(listCategory);
		            listCategory.clear();
		            listCategory.addAll(hs);
		            
					// The adapter gets its own copy of the categories, so later changes to
					// listCategory leave the spinner's items as they are.
					CatTypeadapter = new ArrayAdapter<String>(
							Adminhome.mcontext,
							android.R.layout.simple_list_item_1, new ArrayList<String>(listCategory));
					CatTypeadapter
							.setDropDownViewResource(R.layout.custom_spinner_item);
					spncategory.setAdapter(CatTypeadapter);
					

					// setAdapter leaves the first category selected, so its subcategories are
					// filled in here, without waiting for a listener.
					String ele =spncategory.getSelectedItem().toString();
			             
			            ArrayList<String> subcatlistnew = new ArrayList<String>();
			            // Same parallel-index lookup as the category listener, run against the
			            // snapshot.
			            for(int y = 0; y < catnewlist.size(); y++)
			            {
			               if(ele.equals(catnewlist.get(y)))
			               {
			                  subcatlistnew.add(listSubCategory.get(y));
			               }
			            }
			            // Deduplicates the subcategories, keeping first-seen order.
			            subcatlistnew = new ArrayList<String>(new LinkedHashSet<String>(subcatlistnew));
					
			            CatTypeadapter = new ArrayAdapter<String>(
								Adminhome.mcontext,
								android.R.layout.simple_list_item_1, subcatlistnew);
						CatTypeadapter
								.setDropDownViewResource(R.layout.custom_spinner_item);
						spnsubcategory.setAdapter(CatTypeadapter);
				}

				
				// An empty Queslist too replaces the questions of the previous choice.
				if(dataqueslistjsonarr!=null){
					// setting listviews
					listQuestions = queslist;
					// A new adapter makes the left list redraw from the newly assigned
					// listQuestions.
					lftlstView.setAdapter(new lftListViewAdapter());
					
				}	
				// Marks the load finished, so the next load without a spinner change, such as a
				// swipe refresh, parses Catlist again.
				fillspnsts = 2;
			}
		}
		/*********** Class Service_getcatlist end ****************/
		
		
		/*********** Class lftListViewAdapter start ****************/

		public class lftListViewAdapter extends BaseAdapter {

			/**
			 * Row count follows listQuestions at the moment the list asks, so the list must be
			 * rebuilt after each change to it.
			 */
			@Override
			public int getCount() {

				return listQuestions.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Inflates a new row for each position and shows element 1, the question text; element
			 * 0, the QuesID, is never displayed.
			 */
			@Override
			public View getView(int position, View convertV, ViewGroup parent) {
				// extract views from customlayout xml
				View convertView = null;
				ViewHolder holder;
				if (convertView == null) {

					holder = new ViewHolder();

					LayoutInflater mInflater = (LayoutInflater) Adminhome.mcontext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = mInflater.inflate(R.layout.templftlistviewitem,
							parent, false);

					holder.lftTxtView = (TextView) convertView
							.findViewById(R.id.tempLfttxt);

				} else {
					holder = (ViewHolder) convertView.getTag();

				}

				ArrayList<String> al = listQuestions.get(position);

				// Rows are [QuesID, Question], so index 1 is the text.
				holder.lftTxtView.setText(al.get(1));
				
				return convertView;
			}
		}

		/*********** Class lftListViewAdapter end ****************/
		
		
		public class rghtListViewAdapter extends BaseAdapter {

			/**
			 * Row count follows listTemplateQuestions, so it reads the chosen list live.
			 */
			@Override
			public int getCount() {

				return listTemplateQuestions.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Uses the same row layout and text view as the left list, filled from the chosen
			 * list.
			 */
			@Override
			public View getView(int position, View convertV, ViewGroup parent) {
				// extract views from customlayout xml
				View convertView = null;
				ViewHolder holder;

				if (convertView == null) {

					holder = new ViewHolder();

					LayoutInflater mInflater = (LayoutInflater) Adminhome.mcontext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					convertView = mInflater.inflate(R.layout.templftlistviewitem,
							parent, false);

					
					holder.rghtTxtView = (TextView) convertView
							.findViewById(R.id.tempLfttxt);

				} else {
					holder = (ViewHolder) convertView.getTag();

				}

				ArrayList<String> alrght = listTemplateQuestions.get(position);
				// Index 1 of a [QuesID, Question] row is the question text.
				holder.rghtTxtView.setText(alrght.get(1));
				

				return convertView;
			}
		}
	
		
		/**
		 * Holds a row's text view: the left adapter fills lftTxtView and the right adapter fills
		 * rghtTxtView.
		 */
		public class ViewHolder {
			TextView lftTxtView;
			TextView rghtTxtView;
			
		}
		
		
	/*********** Class Service_insertquestemp start ****************/
	public class Service_insertquestemp extends AsyncTask<String, String, String> {
			
			/**
			 * Posts the template parameter that the submit handler left in paramcatlist.
			 */
			String url_inserttemp = Allurls.url_question_template;

			// An httprequest object for sending the request
			Httprequestwithparam requestprm;		

			ProgressDialog dialog;

			// before background thread starts
			@Override
			protected void onPreExecute() {
				// Blocks the screen with an indeterminate dialog until onPostExecute dismisses it.
				dialog =  ProgressDialog.show(Adminhome.mcontext, "Loading",
						"Please wait...", true);
			}

			// sending the template to the server
			@Override
			protected String doInBackground(String... arg0) {

				// Stays null when the request throws, which onPostExecute reports as a failed
				// upload.
				String insertstatus = null;
				requestprm = new Httprequestwithparam();
				try {
					// Returns the server's reply as plain text; any exception is caught and
					// ignored, leaving the result null.
					insertstatus = requestprm.httppostwithparamandstring(url_inserttemp,
							paramcatlist);
				}
				catch (Exception e) {
				} 
				return insertstatus;
			}

			// After completing background task
			@Override
			protected void onPostExecute(String strFromDoInBg) {							
				// Dismissed first so every outcome below runs without the dialog.
				dialog.dismiss();
				// request failed
				if(strFromDoInBg == null){
					Toast.makeText(Adminhome.mcontext, "Upload Failed", Toast.LENGTH_LONG).show();
					return;
				}
				// The server answers "false" when the template name is already taken; any other
				// reply is read as an integer, and one that is not counts as a failure.
				if(strFromDoInBg.trim().equals("false")){
					Toast.makeText(Adminhome.mcontext, "Template Name Already Exists", Toast.LENGTH_LONG).show();
				}else{
					strFromDoInBg=strFromDoInBg.trim();
					
					int res;
					try{
						res= Integer.parseInt(strFromDoInBg);
					}catch(NumberFormatException e){
						res=0;
					}
					// Only a positive number counts as success; e.g. "12" passes, while "0", "-1"
					// or "ok" show Upload Failed.
					if(res>0){
						// Sets the parameters back to a full qsts=0 load so spinners and available
						// questions are fetched again.
						paramcatlist.clear();
						paramcatlist.add(new BasicNameValuePair("qsts",Integer.toString(0)) );	// getting categoryname,subcategoryname only
						new Service_getcatlist().execute();						
						// Empties the chosen list and name field, then rebuilds the right list so
						// it shows no rows.
						listTemplateQuestions.clear();
						txtTempName.setText("");
						rgthlstView.setAdapter(new rghtListViewAdapter());
						Toast.makeText(Adminhome.mcontext, "Added Successfully", Toast.LENGTH_LONG).show();
						listCategoryOriginal.clear();
					}else{
						Toast.makeText(Adminhome.mcontext, "Upload Failed", Toast.LENGTH_LONG).show();
					}
				}								
			}
	}


	/*********** Class Service_insertquestemp end ****************/
	}
	
	/**
	 * Returns true without adding items, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	/**
	 * Leaves every menu selection to the default Activity handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	

}
