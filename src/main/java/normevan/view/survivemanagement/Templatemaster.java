/*
 * Builds a question template: it loads categories, subcategories and questions from a server, lets
 * the user move questions between two lists, and posts the chosen set with a name and a category
 * pair. Service_getcatlist sends whatever paramcatlist holds, and fillspnsts decides whether the
 * reply's category list is read (0 or 2) or skipped (1, set by the spinner listeners so that
 * reloading questions does not reset the spinners). listQuestions feeds the left list and
 * listTemplateQuestions the right; each entry is a two-item list of question id and question text.
 * Submitting checks the inputs, joins the chosen ids with commas and runs Service_insertquestemp,
 * whose success clears the template and reloads with qsts 0.
 */
package normevan.view.survivemanagement;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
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
import normevan.view.service.Checknetworkconnection;
import normevan.view.service.Httprequestwithparam;

/**
 * Implements OnRefreshListener so that a swipe reruns the fetch with the parameters already in
 * paramcatlist.
 */
public class Templatemaster extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	 SwipeRefreshLayout swipeLayout;
	View rootView;
	ArrayAdapter<String> CatTypeadapter;
	/**
	 * Static, so every instance shares the spinners assigned by the most recent onCreateView.
	 */
	static Spinner spncategory,spnsubcategory;
	/**
	 * The one parameter list that both tasks post; callers clear and refill it before starting a
	 * task, while onRefresh reuses it unchanged, so a pull repeats the last request.
	 */
	ArrayList<NameValuePair> paramcatlist = new ArrayList<NameValuePair>();
	/**
	 * 0 before the first load, 1 after a spinner choice (the reply's category list is then
	 * ignored), 2 once any fetch has finished.
	 */
	int fillspnsts=0;
	/**
	 * Questions offered in the left list; index 0 of each entry is the question id and index 1 is
	 * its text.
	 */
	ArrayList<ArrayList<String>> listQuestions= new ArrayList<ArrayList<String>>();
	/**
	 * Questions chosen for the template, in the same shape; only their ids are submitted.
	 */
	ArrayList<ArrayList<String>> listTemplateQuestions= new ArrayList<ArrayList<String>>();
	
	ListView lftlstView,rgthlstView;
	/**
	 * listCategory and listSubCategory are parallel: index i of each comes from the same reply
	 * row, so a category name repeats once per subcategory.
	 */
	ArrayList<String> listCategory = new ArrayList<String>();
	/**
	 * Copy of listCategory taken before it is deduplicated, so index i still lines up with
	 * listSubCategory.
	 */
	ArrayList<String> listCategoryOriginal = new ArrayList<String>();
	ArrayList<String> listSubCategory = new ArrayList<String>();
	Button btnSubmit;
	EditText txtTempName;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,	@Nullable Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.templatescreen, container,false);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
		
        lftlstView=(ListView) rootView.findViewById(R.id.listView1ChooseQuestions);
        rgthlstView=(ListView) rootView.findViewById(R.id.listView2ChooseQuestions);
        spncategory=(Spinner) rootView.findViewById(R.id.spinnerCategoryName);
        spnsubcategory=(Spinner) rootView.findViewById(R.id.spinnerSubcategoryName);
        btnSubmit=(Button) rootView.findViewById(R.id.submitbutton);
        txtTempName=(EditText) rootView.findViewById(R.id.etCatogryName);
        // The first request carries qsts 0 and no category; with fillspnsts at 0 the reply fills
        // both the spinners and the question list.
        paramcatlist.add(new BasicNameValuePair("qsts","0"));
        if (Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext)) 
    	{
        	new Service_getcatlist().execute();
    	}
    	else
    	{
    		Toast.makeText(Adminhome.mcontext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    	}
        arrayIDnValue = new ArrayList<String>();
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				try {
					
					
					boolean cnchk = Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext);
					if(cnchk)
					{
						// flag collects every failed check so that all the error markers show at
						// once before the submit is refused.
						boolean flag = false;

						if(txtTempName.getText().toString().trim().equals(""))
						{
							flag = true;
							txtTempName.setError("Template Name is Required");

						}
						// Returns early because the toString calls below would throw on a null
						// selection.
						if(spncategory.getSelectedItem() == null || spnsubcategory.getSelectedItem() == null)
						{	// nothing to choose from, as when the list did not load
							Toast.makeText(Adminhome.mcontext, "Category is Required", Toast.LENGTH_LONG).show();
							return;
						}
						if(spncategory.getSelectedItem().toString().trim().equals(""))
						{	((TextView)spncategory.getSelectedView()).setError(
									"Category is Required");
							flag = true;
						}
						if(spnsubcategory.getSelectedItem().toString().trim().equals(""))
						{	((TextView)spnsubcategory.getSelectedView()).setError(
									"Subcategory is Required");
							flag = true;
						}

			          if(listTemplateQuestions.size() < 1)
			          {
			        	  	Toast.makeText(Adminhome.mcontext, "Number of Question should not be less than 1", Toast.LENGTH_LONG).show();
							flag = true;
					
			          }
			          if(flag==false)
						{
					// Example: chosen ids 4, 9 and 4 give "4,9,4"; the split then feeds a
					// LinkedHashSet, the second 4 fails to add, and the submit stops with a toast.
					String question="";
							for(int i=0;i<listTemplateQuestions.size();i++)
								{
									if(i==0)
									{
										question=question + listTemplateQuestions.get(i).get(0);
									}
									else
									{
										question=question +","+ listTemplateQuestions.get(i).get(0);
									}
								}
							
							Set<String> set = new LinkedHashSet<String>();
							String arr[] = question.split(",");

							for(String listq : arr){
							    if(!set.add(listq)){
							    
							        Toast.makeText(Adminhome.mcontext, "Duplicate Questions Not allowed", Toast.LENGTH_LONG).show();
							        return;
							    }

							}
							
							// The whole template travels as one JSON string under "template"; the
							// list is cleared first so the earlier qsts, cat and subcat pairs are
							// not sent with it.
							JSONObject jObject = new JSONObject();
							
							jObject.put("name", txtTempName.getText().toString());
							jObject.put("category", spncategory.getSelectedItem().toString());
							jObject.put("subcategory", spnsubcategory.getSelectedItem().toString());
							jObject.put("question", question);
							paramcatlist.clear();
							paramcatlist.add(new BasicNameValuePair("template",jObject.toString()));
							new Service_insertquestemp().execute();
			          }
				}
					else
					{
						Toast.makeText(Adminhome.mcontext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				catch(JSONException j)
				{
					j.printStackTrace();
				}
			}
		});
        spncategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Holds the adapter seen last; the first selection after a new adapter only records
			// it, so the automatic selection made by setAdapter does not trigger a reload.
			protected Adapter intial=null;
			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				if (parent.getAdapter() != intial) {
					// ignore the selection fired when a new adapter is set
					intial=parent.getAdapter();
				} else {
					// Collects the subcategories of every row whose category equals the choice,
					// then deduplicates them in order. Example: rows (A,x), (A,y), (B,x), (A,x)
					// and choice A give x, y.
					String ele=spncategory.getSelectedItem().toString();
					
					ArrayList<String> subcatlistnew = new ArrayList<String>();
					for(int y=0;y<listCategoryOriginal.size();y++)
					{
						if(ele.equals(listCategoryOriginal.get(y)))
						{
							subcatlistnew.add(listSubCategory.get(y));
						}
					}
					Set<String> hs = new LinkedHashSet<String>();
					hs.addAll(subcatlistnew);
					subcatlistnew.clear();
					subcatlistnew.addAll(hs);
					
					CatTypeadapter = new ArrayAdapter<String>(Adminhome.mcontext,android.R.layout.simple_list_item_1,subcatlistnew);
					
					
					
					CatTypeadapter.setDropDownViewResource(R.layout.custom_spinner_item);
					// The new adapter makes the subcategory listener skip its next selection, so
					// only this listener's request runs.
					spnsubcategory.setAdapter(CatTypeadapter);
					paramcatlist.clear();
					paramcatlist.add(new BasicNameValuePair("qsts","1"));
					String catname=spncategory.getSelectedItem().toString();
					paramcatlist.add(new BasicNameValuePair("cat",catname));
					// After setAdapter the spinner holds its first entry, so the request names the
					// first subcategory of the chosen category.
					catname=spnsubcategory.getSelectedItem().toString();
					paramcatlist.add(new BasicNameValuePair("subcat",catname));
					
					
					if (Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext)) 
			    	{
			    		new Service_getcatlist().execute();
			    	}
			    	else
			    	{
			    		Toast.makeText(Adminhome.mcontext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
			    	}
					
					  // Set to 1 so the reply's category list is skipped and the spinners keep the
					  // user's choice.
					  fillspnsts =1;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

       spnsubcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
    	   protected Adapter intial=null;
			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (parent.getAdapter() != intial) {
					// ignore the selection fired when a new adapter is set
					intial=parent.getAdapter();
				} else {
					// Requests the questions for the current category and subcategory pair without
					// touching the spinners.
					paramcatlist.clear();
					paramcatlist.add(new BasicNameValuePair("qsts","1"));
					String catname=spncategory.getSelectedItem().toString();
					paramcatlist.add(new BasicNameValuePair("cat",catname));
					catname=spnsubcategory.getSelectedItem().toString();
					paramcatlist.add(new BasicNameValuePair("subcat",catname));
					
					boolean cnchk = Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext);
					
					if(cnchk)
					{
						new Service_getcatlist().execute();
					}
					else
					{
						Toast.makeText(Adminhome.mcontext ,"Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
			    	
			    	fillspnsts=1 ;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        
       
        lftlstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Gathers the ids already on the right; if the clicked id is among them a toast is
				// shown, otherwise the entry is appended to the right list and removed from the
				// left.
				ArrayList<String> arylist=listQuestions.get(position);
																								
				Set<String> set = new LinkedHashSet<String>();
				
				for(int i=0;i<listTemplateQuestions.size();i++)
				{
					set.add(listTemplateQuestions.get(i).get(0));
				}
				if(!set.add(listQuestions.get(position).get(0))){
			        
			        Toast.makeText(Adminhome.mcontext, "Duplicate Questions Not allowed", Toast.LENGTH_LONG).show();
			    }
				else{
					listTemplateQuestions.add(listTemplateQuestions.size(), arylist);
					rgthlstView.setAdapter(new rghtListViewAdapter());
					listQuestions.remove(position);
					
					rgthlstView.setAdapter(new rghtListViewAdapter());
					// Both adapters are rebuilt because they read the shared lists directly and
					// keep no copy.
					lftlstView.setAdapter(new lftListViewAdapter());

			    
				}
				
				
			}
        	
		});
        rgthlstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Moves the clicked template question to the end of the left list; arrayIDnValue
				// is reused here only as a temporary reference.
				ArrayList<String> arylistlft=listTemplateQuestions.get(position);
				arrayIDnValue =arylistlft;
				listQuestions.add(listQuestions.size(),arrayIDnValue);
				lftlstView.setAdapter(new lftListViewAdapter());
				listTemplateQuestions.remove(position);
				rgthlstView.setAdapter(new rghtListViewAdapter());
				
			}
		});
		return rootView;
	}

	@Override
    public void onRefresh() {
 
        // Runs the fetch from the layout's message queue with no delay, using whatever
        // paramcatlist currently holds.
        swipeLayout.postDelayed(new Runnable() {
 
            @Override
            public void run() {
            	boolean cnchk = Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext);
    			
    			if(cnchk)
    			{
    				new Service_getcatlist().execute();
    			}
    			else
    			{
    				Toast.makeText(Adminhome.mcontext ,"Please check your internet connection", Toast.LENGTH_SHORT).show();
    			}
            }
        }, 0);
    }

	/**
	 * Reads listTemplateQuestions each time a row is drawn and shows index 1, the question text;
	 * getItem and getItemId return placeholders because the click listeners work by position.
	 */
	public class rghtListViewAdapter extends BaseAdapter
	  {

		
	      
	     
	      @Override
	      public int getCount() 
	      {
	    	  return listTemplateQuestions.size();
	      }

	      
	      
	      @Override
	      public Object getItem(int arg0) 
	      {
	        return null;
	      }

	      @Override
	      public long getItemId(int position) 
	      {
	    	  return 0;
	      }
	    
	      @Override
	      public View getView(int position, View convertV, ViewGroup parent) 
	      {
	        // convertV is never read: convertView is set to null, so each call inflates a fresh
	        // row and the else branch does not run.
	        View convertView = null;
	        
	        ViewHolder holder;
	        if (convertView == null) {

	        	holder = new ViewHolder();
	        	convertView = ((LayoutInflater) (Adminhome.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.templftlistviewitem, parent, false);
	            holder.rghtTxtView = (TextView) convertView.findViewById(R.id.tempLfttxt);
	        }else {
	        	 holder = (ViewHolder) convertView.getTag();

	          }
	        
	        ArrayList<String> alrght=listTemplateQuestions.get(position);
	        
	        holder.rghtTxtView .setText(alrght.get(1));

	        return convertView;
	      }
	      

	  }
	/**
	 * Same as the right adapter, but draws listQuestions.
	 */
	public class lftListViewAdapter extends BaseAdapter
	  {

	      
	     
	      @Override
	      public int getCount() 
	      {
	    	  return listQuestions.size();
	      }

	      
	      
	      @Override
	      public Object getItem(int arg0) 
	      {
	        return null;
	      }

	      @Override
	      public long getItemId(int position) 
	      {
	    	  return 0;
	      }
	    
	      @Override
	      public View getView(int position, View convertV, ViewGroup parent) 
	      {
	        View convertView = null;
	        
	        ViewHolder holder;
	        if (convertView == null) {

	        	holder = new ViewHolder();
	        	convertView = ((LayoutInflater) (Adminhome.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.templftlistviewitem, parent, false);
	            holder.lftTxtView = (TextView) convertView.findViewById(R.id.tempLfttxt);
	       }else {
	        	 holder = (ViewHolder) convertView.getTag();

	          }
	        
	        ArrayList<String> al=listQuestions.get(position);
	        holder.lftTxtView.setText(al.get(1));
	        
	
	        return convertView;
	      }
	      
	  }
	/**
	 * Each adapter fills only its own one of these two fields.
	 */
	public class ViewHolder {
        TextView lftTxtView,rghtTxtView;
       
    }
	/**
	 * Scratch reference; the fetch creates a new list for every question row, so stored entries
	 * never share one list.
	 */
	ArrayList<String> arrayIDnValue;
	/**
	 * Posts paramcatlist and expects a JSON object with "Queslist" and, unless fillspnsts is 1,
	 * "Catlist". The background step writes the category lists directly, while questions collect
	 * in queslist and are handed over on the UI thread.
	 */
	public class Service_getcatlist extends AsyncTask<String, String, String> 
	{ 
		final String TAG = "AsyncTaskParseJson.java"; 
		String url_catlist =Allurls.url_categorylist;
		ProgressDialog dialog;
		Httprequestwithparam requestprm;
		JSONArray datacatlistJsonArr = null;
		JSONArray dataqueslistjsonarr = null;
		// filled here and shown by onPostExecute, so the list on screen never changes under it
		ArrayList<ArrayList<String>> queslist = new ArrayList<ArrayList<String>>();

		
		@Override
		protected void onPreExecute() 
		{
			// The spinner is turned on through post, so it starts on the layout's message queue.
			swipeLayout.post(new Runnable() {
	            @Override
	            public void run() {
	                swipeLayout.setRefreshing(true);
	            }
	        });
		}
	 
	 
		@Override
		protected String doInBackground(String... arg0) 
		{
			
			requestprm = new Httprequestwithparam();
            JSONObject catlistreply;
			try 
			{
				 catlistreply = requestprm.httppostwithparamandjson(url_catlist, paramcatlist);
				 int lnth=0;
				 // lnth stays 0 when fillspnsts is 1, so the category lists are left as they were.
				 if(fillspnsts != 1)
				 {
					 datacatlistJsonArr = catlistreply.getJSONArray("Catlist");
                     lnth = datacatlistJsonArr.length();
				 }
				 // A missing key makes getJSONArray throw; the catch then leaves this array null,
				 // and onPostExecute keeps the questions already shown.
				 dataqueslistjsonarr = catlistreply.getJSONArray("Queslist");
				 if (lnth > 0 && datacatlistJsonArr != null) {
                     listCategory.clear();
                     listSubCategory.clear();
                     for (int i = 0; i < lnth; i++) {
                         JSONObject c = datacatlistJsonArr.getJSONObject(i);

                         listCategory.add(i,c.getString("Category"));
				         listSubCategory.add(i,c.getString("SubCategory"));
				              

                     }
                     // Taken before onPostExecute deduplicates listCategory, keeping row alignment
                     // with listSubCategory.
                     listCategoryOriginal =  (ArrayList<String>) listCategory.clone();
				 }
				 int lnth1 = dataqueslistjsonarr.length();
                 if (lnth1 > 0 && dataqueslistjsonarr != null) {

                     for (int j = 0; j < lnth1; j++) {
                         JSONObject c = dataqueslistjsonarr.getJSONObject(j);
       
                         arrayIDnValue = new  ArrayList<String>();
                         arrayIDnValue.add(c.getString("QuesID"));
                         arrayIDnValue.add(c.getString("Question"));
                         queslist.add(j,arrayIDnValue);
                     	
                     }
   
	           }
			}
			
				
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return null;
		}


	@Override
	protected void onPostExecute(String strFromDoInBg) 
	{
		swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
		// Rebuilds the spinners only when this task read a category list: the categories are
		// deduplicated in order, and the subcategory spinner is filled for the first category.
		if (datacatlistJsonArr != null && datacatlistJsonArr.length() > 0 && fillspnsts != 1) {
			ArrayList<String> catnewlist = listCategoryOriginal;
			
			Set<String> hs = new LinkedHashSet<String>();
			hs.addAll(listCategory);
			listCategory.clear();
			listCategory.addAll(hs);
			CatTypeadapter = new ArrayAdapter<String>(Adminhome.mcontext,android.R.layout.simple_list_item_1,new ArrayList<String>(listCategory));
			CatTypeadapter.setDropDownViewResource(R.layout.custom_spinner_item);
			spncategory.setAdapter(CatTypeadapter);
			// setAdapter has just selected the first entry, so ele is the first category.
			String ele = spncategory.getSelectedItem().toString();
			
			ArrayList<String> subcatlistnew = new ArrayList<String>();
			for (int y = 0; y < catnewlist.size(); y++) {
				if (ele.equals(catnewlist.get(y))) {
					subcatlistnew.add(listSubCategory.get(y));
				}
			}
			subcatlistnew = new ArrayList<String>(new LinkedHashSet<String>(subcatlistnew));
			CatTypeadapter = new ArrayAdapter<String>(Adminhome.mcontext, android.R.layout.simple_list_item_1,subcatlistnew);
			CatTypeadapter.setDropDownViewResource(R.layout.custom_spinner_item);
			spnsubcategory.setAdapter(CatTypeadapter);
			
		}
		// an empty list too replaces the questions of the previous choice
		if(dataqueslistjsonarr != null){
		// The whole list is replaced, so questions moved to the right but not submitted may appear
		// again on the left.
		listQuestions = queslist;
		lftlstView.setAdapter(new lftListViewAdapter());
		}
		
		// Set to 2 so a later refresh reads the category list again, which rebuilds both spinners
		// and returns them to their first entries.
		fillspnsts=2;
	}
}
	/**
	 * Posts the "template" parameter and returns the server's reply as plain text.
	 */
	public class Service_insertquestemp extends AsyncTask<String, String, String> 
	{ 
		String url_inserttemp =Allurls.url_question_template;
		Httprequestwithparam requestprm;

	@Override
	protected void onPreExecute() 
	{
		swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

	}
 
 
	@Override
	protected String doInBackground(String... arg0) 
	{
		String insertstatus = null;
		requestprm = new Httprequestwithparam();
        
		
		try 
		{
			// Any exception leaves insertstatus null, which onPostExecute treats as a failed
			// upload.
			insertstatus=requestprm.httppostwithparamandstring(url_inserttemp, paramcatlist);
			
		}
		catch(Exception e)
		{
		}
		return insertstatus;
	}

	@Override
	protected void onPostExecute(String strFromDoInBg) 
	{
		swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
		// request failed
		if (strFromDoInBg == null) {
			Toast.makeText(Adminhome.mcontext,"Upload Failed", Toast.LENGTH_LONG).show();
			return;
		}
		// The reply is read in three ways: "false" means the name is taken, a number above zero
		// means success, and anything else means failure. Example: "17" parses to 17 and succeeds,
		// while "ok" falls back to 0 and fails.
		if (strFromDoInBg.trim().equals("false")) {
			Toast.makeText(Adminhome.mcontext,"Template Name Already Exists", Toast.LENGTH_LONG).show();
		} else {
			String strres = strFromDoInBg.trim();

			int res;
			try {
				res = Integer.parseInt(strres);
			} catch (NumberFormatException e) {
				// a reply that is not a template id
				res = 0;
			}

			if (res > 0) {
				// Resets the request to qsts 0 so the reload below fetches categories and
				// questions as on first load.
				paramcatlist.clear();
				paramcatlist.add(new BasicNameValuePair("qsts", "0"));

				if (Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext)) {
					new Service_getcatlist().execute();
				} else {
					Toast.makeText(Adminhome.mcontext,"Please check your internet connection", Toast.LENGTH_SHORT).show();
				}

				// Clears the chosen questions and the name so the next template starts empty.
				listTemplateQuestions.clear();
				txtTempName.setText("");

				rgthlstView.setAdapter(new rghtListViewAdapter());
				Toast.makeText(Adminhome.mcontext,"Added Successfully", Toast.LENGTH_LONG).show();
				listCategoryOriginal.clear();

			} else {
				Toast.makeText(Adminhome.mcontext,"Upload Failed", Toast.LENGTH_LONG).show();
			}

		}

		   
	}



}
}
