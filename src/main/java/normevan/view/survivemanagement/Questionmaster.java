/*
 * A form for composing a question: category, subcategory, description, active and mandatory flags,
 * an option type and a list of choice texts, which it sends to a server as one JSON string. The Go
 * button and the spinner rebuild two parallel lists, size (row count) and qestMastmd (row models),
 * and QMasterAdapter draws one editable row per entry. Edits in each row are written back into its
 * model, and the submit handler reads those models, validates every field and packs them into
 * JSON. The JSON goes into the shared paramgetques list, and Service_insertquestmaster posts it in
 * the background, then clears the form only when the server answers 2.
 */
package normevan.view.survivemanagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import normevan.view.R;
import normevan.view.modelclass.QuestionMasterModel;
import normevan.view.service.Allurls;
import normevan.view.service.Checknetworkconnection;
import normevan.view.service.Httprequestwithparam;

public class Questionmaster extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
	public static final String ARG_PLANET_NUMBER = "planet_number";

	Button  optnTotalGo,submit;
	String  optTot;
	EditText  optnTotal,CategoryQuestions,SubCategoryQuestion,QuestionDescription,etchoiceQuestion;
    RadioButton activeStatus,inActiveStatus,MandatoryRadioButton,NonMandatoryRadioButton;
	RadioGroup rgrp;
	/**
	 * MandtryRB and actveStatus are reset to empty on every submit and only get the button text
	 * when Mandatory or Active is checked, so an empty value later becomes N or I.
	 */
	String CatgryQuestion,subCatgryQuestion,questionDes,inActveStatus,NonMandtryRB;
	String MandtryRB="";
	String actveStatus="";
	View rootView;
	String optType,optTpeParm;
	LinearLayout optionTypeLayout;

	ListView choiceListView;
	Spinner OptionType;

	/**
	 * Holds one empty string per choice row; its length is the adapter's row count and must equal
	 * the typed option total for a submit to pass.
	 */
	ArrayList<String> size=new ArrayList<String>();
	/**
	 * One model per choice row, kept the same length as size, holding the row's text and error
	 * flag; the row views read and write it by position.
	 */
	ArrayList<QuestionMasterModel> qestMastmd=new ArrayList<QuestionMasterModel>();
	Hashtable<String, String> ght=new Hashtable<String, String>();
	/**
	 * The array order sets the spinner positions, so CheckBox is the first entry.
	 */
	String[] optionTypeSpinnerArray = {"CheckBox", "RadioButton", "EditText"};

    /**
     * finalsts gathers the result of every validation check, and sts decides whether the request
     * is sent at all.
     */
    boolean finalsts=true,sts=true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.questionmasternew, container, false);

		optnTotal=(EditText)rootView.findViewById(R.id.tvoptionTotal);
		CategoryQuestions=(EditText)rootView.findViewById(R.id.etCategoryQues);
		SubCategoryQuestion=(EditText)rootView.findViewById(R.id.etSubCategoryQues);
		QuestionDescription=(EditText)rootView.findViewById(R.id.etQuesDes);
		rgrp=(RadioGroup)rootView.findViewById(R.id.radiogrp);
		activeStatus=(RadioButton)rootView.findViewById(R.id.ActiveradioButton);
		inActiveStatus=(RadioButton)rootView.findViewById(R.id.InActiveradioButton);
		MandatoryRadioButton=(RadioButton)rootView.findViewById(R.id.MandatoryRadioButton);
		NonMandatoryRadioButton=(RadioButton)rootView.findViewById(R.id.NonMandatoryRadioButton);
		optnTotalGo=(Button)rootView.findViewById(R.id.boptionTotalGo);
		choiceListView=(ListView)rootView.findViewById(R.id.choiceListView);
		submit=(Button)rootView.findViewById(R.id.bsubmit);
		optionTypeLayout= (LinearLayout) rootView.findViewById(R.id.optionTotalLayout);
		OptionType= (Spinner)rootView.findViewById(R.id.spinnerOptionType);


		ArrayAdapter<String> optionTypeArrayAdptr = new ArrayAdapter<String>(Adminhome.mcontext, R.layout.custom_spinner_item, optionTypeSpinnerArray);
		optionTypeArrayAdptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		OptionType.setAdapter(optionTypeArrayAdptr);



		// These three watchers clear the error marks that a failed submit puts on the text fields,
		// as soon as the user edits them again.
		CategoryQuestions.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				CategoryQuestions.setError(null);

			}
		});
		SubCategoryQuestion.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				SubCategoryQuestion.setError(null);

			}
		});
		QuestionDescription.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				QuestionDescription.setError(null);

			}
		});
		// Stops a parent scroll container from taking the touch, so the list scrolls by itself;
		// returning false leaves normal ListView handling in place.
		choiceListView.setOnTouchListener(new View.OnTouchListener()
		{

			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		choiceListView.setDivider(null);

		
		 
		
		
		submit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Flags and radio values are reset so the result of an earlier submit cannot carry
				// into this one.
				finalsts = true;
				sts = true;
				actveStatus = "";
				MandtryRB = "";

				// For the EditText type the loop below is skipped, so every slot stays null.
				String[] stringmd = new String[qestMastmd.size()];


				// Choice texts are checked only for CheckBox and RadioButton, since an EditText
				// question has no choices.
				if(!OptionType.getSelectedItem().equals("EditText"))
				{
					for(int a=0; a<qestMastmd.size();a++)
					{
						QuestionMasterModel model = qestMastmd.get(a);

						stringmd[a] = model.getTxt();
						// A blank or whitespace-only row is flagged on its model, and the flag is
						// drawn when the adapter is rebuilt on the failure path.
						if(stringmd[a] != null && stringmd[a].trim().length()>0)
						{
							etchoiceQuestion = (EditText)rootView.findViewById(R.id.etchoiceQuestions);
							model.setError(false);
						}
						else
						{
							etchoiceQuestion = (EditText)rootView.findViewById(R.id.etchoiceQuestions);
							model.setError(true);
							finalsts=false;

						}

					}
				}

				CatgryQuestion=CategoryQuestions.getText().toString();
				subCatgryQuestion=SubCategoryQuestion.getText().toString();
				questionDes=QuestionDescription.getText().toString();

				// The selected label maps to a code: EditText gives 1, RadioButton gives 2, and
				// anything else (CheckBox) gives 3.
				optType = OptionType.getSelectedItem().toString();
				if(optType.equals("EditText"))
				{
					optTpeParm="1";
				}
				else if(optType.equals("RadioButton"))
				{
					optTpeParm="2";
				}
				else
				{
					optTpeParm="3";
				}


				// Leaving both status buttons unchecked fails validation; the same holds for the
				// mandatory pair below.
				if(activeStatus.isChecked())
				{
					actveStatus=activeStatus.getText().toString();
				}
				else if (!inActiveStatus.isChecked())
				{
					finalsts=false;
				}				
				
				if(MandatoryRadioButton.isChecked())
				{
					MandtryRB=MandatoryRadioButton.getText().toString();
					
				}
				else if (!NonMandatoryRadioButton.isChecked())
				{
					finalsts=false;
				}	
				
				
				optTot=optnTotal.getText().toString();

				// For example, if Go was pressed with 3, size holds 3 entries; if the field was
				// then changed to 4 without pressing Go, "4" differs from "3" and the submit
				// fails.
				int index=size.size();
				if( !optTot.equals(String.valueOf(index)))
				{
					finalsts=false;
				}
			
					// Each empty field gets its own error, so the user sees every missing field at
					// once rather than only the first.
					if (CatgryQuestion.trim().length()<=0)
					{
						CategoryQuestions.setError("Please fill the Category");
					}
					if (subCatgryQuestion.trim().length()<=0)
					{
						SubCategoryQuestion.setError("Please fill the SubCategory");
					}
					if (questionDes.trim().length()<=0)
					{
						QuestionDescription.setError("Please fill the QuestionDescription");
					}
					if(CatgryQuestion.trim().length()<=0 || subCatgryQuestion.trim().length()<=0 || questionDes.trim().length()<=0)
					{
						finalsts=false;
					}

				JSONObject jsonObjectEditText= null;

				if(finalsts == false)
				{
					Toast.makeText(Adminhome.mcontext, "Please enter all the fields", Toast.LENGTH_LONG).show();
					choiceListView.setAdapter(new QMasterAdapter());//just to reflect all the focused areas in red.
					// Clearing sts is what keeps the request from being sent below.
					sts = false;
				}
				else
				{

					jsonObjectEditText =new JSONObject();

					// Keys are EditText_0 up to EditText_(n-1) for the choices, followed by the
					// form fields; with 3 rows, EditText_0, EditText_1 and EditText_2 are written.
					if (!qestMastmd.isEmpty())
					{
						try
						{
							for (int a=0; a<stringmd.length; a++)
							{
								jsonObjectEditText.put("EditText_"+a, stringmd[a]);
							}

							jsonObjectEditText.put("CatgryQuestion", CatgryQuestion);
							jsonObjectEditText.put("subCatgryQuestion", subCatgryQuestion);
							jsonObjectEditText.put("questionDes", questionDes);
							jsonObjectEditText.put("optType", optTpeParm);
							if(actveStatus.length()>0)
							{
								jsonObjectEditText.put("actveStatus","A");
							}
							else
							{
								jsonObjectEditText.put("actveStatus","I");
							}

							if(MandtryRB.length()>0)
							{
								jsonObjectEditText.put("MandtryRB","Y");
							}
							else
							{

								jsonObjectEditText.put("MandtryRB","N");
							}
							jsonObjectEditText.put("optTot", optTot);

						}
						catch(Exception ee)
						{
							ee.printStackTrace();
						}
				}
					}





				// A request is made only when validation passed and the device reports a network
				// connection; otherwise a toast is shown and nothing is sent.
				if(sts==true) {
					boolean cnchk = Checknetworkconnection.isConnectingToInternet(Adminhome.mcontext);
					if (cnchk) {
						// Clearing first means the task always posts a single questionMaster pair,
						// never values left from an earlier send.
						paramgetques.clear();
						paramgetques.add(new BasicNameValuePair("questionMaster", jsonObjectEditText.toString()));
						Service_insertquestmaster gts = new Service_insertquestmaster();
						gts.execute();

					} else {
						Toast.makeText(Adminhome.mcontext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		
		
		OptionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				String getSpinner=OptionType.getSelectedItem().toString();

				// Any type change resets the form to one empty choice row and drops texts typed
				// before.
				optnTotal.setText("1");
				size.clear();
				size.add("");

				qestMastmd.clear();
				qestMastmd.add(new QuestionMasterModel());


				choiceListView.setAdapter(new QMasterAdapter());

				
				// For EditText the controls inside the option total layout are disabled, so the
				// count stays at the single row set above; other types enable them again.
				if(getSpinner.equals("EditText"))
				{
				    for ( int i = 0; i < optionTypeLayout.getChildCount();  i++ )
					 {
				    	View view1 = optionTypeLayout.getChildAt(i);

					    view1.setEnabled(false);
					 }
					
				}
				else
				{
					for ( int i = 0; i < optionTypeLayout.getChildCount();  i++ )
					 {
						 View view2 = optionTypeLayout.getChildAt(i);
						 view2.setEnabled(true);
					 }
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		optnTotalGo.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// An empty count only marks the field; otherwise both lists are rebuilt, so
				// entering 5 yields five blank rows and discards earlier choice texts.
				if(optnTotal.getText().toString().trim().length()>0)
				{
				size.clear();
				qestMastmd.clear();
				String getOptions=optnTotal.getText().toString();
				
				
				for (int count = 0; count < Integer.parseInt(getOptions); count++) 
				{					
						size.add("");
						qestMastmd.add(new QuestionMasterModel());
				}
										
				
				
				// Hides the soft keyboard opened while typing the count before the new rows are
				// shown.
				InputMethodManager inputManager = (InputMethodManager) Adminhome.mcontext .getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					choiceListView.setAdapter(new QMasterAdapter());
				}
				else
				{
					optnTotal.setError("Required");
				}
			}
		});

		
		return rootView;
	}
	
	
	/**
	 * Row count comes from size and row content from qestMastmd by position; getItem and getItemId
	 * return constants because rows are never looked up through them.
	 */
	public class QMasterAdapter extends BaseAdapter 
	{

		@Override
		public int getCount() 
		{
			return size.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertV, ViewGroup parent) 
		{
			final ViewHolder holder;
				
				// Because convertV is cleared, each call inflates a new row and takes the first
				// branch, so the text watcher below is attached once to each new row view.
				convertV = null;

				if (convertV == null)
				{
					holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater) Adminhome.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertV = vi.inflate(R.layout.choicedescp, parent, false);
				
				
					holder.choiceQuestion = (EditText) convertV.findViewById(R.id.etchoiceQuestions);
					holder.slNo = (TextView) convertV.findViewById(R.id.tvquesslNo);

				}
				else
				{
					holder = (ViewHolder) convertV.getTag();
				}
				
				// The stored text is set before the watcher is added, so this setText does not
				// loop back into the model.
				holder.choiceQuestion.setText(qestMastmd.get(position).getTxt());

				if (qestMastmd.get(position).isError()) {
					holder.choiceQuestion.setError("Description is required");
				} else {
					holder.choiceQuestion.setError(null);
				}


							
				// Rows are numbered from 1, so position 0 shows "1.".
				holder.slNo.setText(position + 1 + ".");
				
				holder.choiceQuestion.addTextChangedListener(new TextWatcher()
				{
					

					public void onTextChanged(CharSequence s, int start,int before, int count)
					{
					
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s)
					{
						// Every edit is copied into the model at this row's position, which is
						// what the submit handler reads, not the row views.
						qestMastmd.get(position).setTxt(s.toString(),position+"");

						if(s.toString().trim().length()>0)
						{
							holder.choiceQuestion.setError(null);
						}
						else
						{
							holder.choiceQuestion.setError("Description is required");
						}

					}
				});				

			return convertV;
		}		

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Holds one row's serial number label and its choice text field.
	 */
	public class ViewHolder
	{
		TextView slNo;
		EditText choiceQuestion;
	}

	
	
	
	 public class Service_insertquestmaster extends AsyncTask<String, String, String>
     {
     	ProgressDialog dialog;
     	/**
     	 * The endpoint is read from Allurls each time a task is created.
     	 */
     	String url_insertQuestionMaster=Allurls.url_insertQuestionMaster;
     	Httprequestwithparam requestprm;
     	


     	@Override
         protected void onPreExecute()
         {
     		// An indeterminate, non-cancelable dialog is shown on the UI thread until
     		// onPostExecute dismisses it.
     		dialog=ProgressDialog.show(Adminhome.mcontext, "Loading", "Please wait...", true);
             }


     	@Override
         protected String doInBackground(String... arg0) 
         {
     		 // Stays null when the post throws, and onPostExecute treats that as a failure.
     		 String insertstatus=null;
 		 	requestprm=new Httprequestwithparam();
 			try{
 				insertstatus=requestprm.httppostwithparamandstring(url_insertQuestionMaster, paramgetques);			  
 				}
 				catch(Exception ee)
 				{
 					ee.printStackTrace();
 				}
 				return insertstatus;

     	}
     	@Override
         protected void onPostExecute(String strFromDoInBg)
         {

     		dialog.dismiss();
     		// A null, empty or non-numeric reply becomes status 0, which takes the failure branch.
     		String strres=strFromDoInBg != null ? strFromDoInBg.trim() : "";
     			int status;
     			try {
     				status=Integer.parseInt(strres);
     			} catch (NumberFormatException e) {
     				// failed request or unexpected response
     				status=0;
     			}
     			 // Only a reply of 2 counts as success, and only then is the form cleared below.
     			 if(status==2)
     			 {
     				Toast.makeText(Adminhome.mcontext, "Upload Successfully", Toast.LENGTH_LONG).show();

     			 }
     			 else
     			 {
     				// the form keeps what was entered, to be sent again
     				Toast.makeText(Adminhome.mcontext, "Upload Failed", Toast.LENGTH_LONG).show();
     				return;
     			 }

                 	// The form is returned to its start state: empty texts, Active and Mandatory
                 	// checked, a new spinner adapter, and a single blank choice row.
                 	CategoryQuestions.setText("");
                    SubCategoryQuestion.setText("");
                  QuestionDescription.setText("");
                    activeStatus.setChecked(true);
                    inActiveStatus.setChecked(false);
                    MandatoryRadioButton.setChecked(true);
                    NonMandatoryRadioButton.setChecked(false);
				ArrayAdapter<String> optionTypeArrayAdptr = new ArrayAdapter<String>(Adminhome.mcontext, R.layout.custom_spinner_item, optionTypeSpinnerArray);
				optionTypeArrayAdptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				OptionType.setAdapter(optionTypeArrayAdptr);
				optnTotal.setText("0");
				size.clear();
				size.add("");
				qestMastmd.clear();
				qestMastmd.add(new QuestionMasterModel());
				choiceListView.setAdapter(new QMasterAdapter());
     		}
     }
	
	/**
	 * Shared between the submit handler, which fills it, and doInBackground, which posts it.
	 */
	ArrayList<NameValuePair> paramgetques=new ArrayList<NameValuePair>();

}
