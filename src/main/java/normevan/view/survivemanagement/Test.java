/*
 * Loads a questionnaire for the question id passed in the launching Intent, shows each question as
 * a list row with radio buttons, checkboxes or a text box depending on its type, and posts the
 * answers back. Service_getquestion fills parallel string arrays from the server reply, then
 * builds one Model per question in md and attaches testListAdp. The adapter reads those arrays for
 * labels and writes user input into md, which survives row rebuilds. The submit handler walks md
 * to build the answer JSON plus an overall-comment object, checks mandatory questions, and starts
 * Service_insertfeedback. paramgetques is shared by both tasks and is cleared and refilled before
 * each request.
 */
package normevan.view.survivemanagement;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevan.view.R;
import normevan.view.modelclass.Model;
import normevan.view.service.Allurls;
import normevan.view.service.Checknetworkconnection;
import normevan.view.service.Httprequestwithparam;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Test extends Activity {

	/**
	 * Incremented each time a type-1 text row is built, so it counts row builds rather than
	 * distinct questions.
	 */
	int countEditText = 0;
	/**
	 * List position of the text row that currently holds focus, or -1 when none; read by the
	 * delayed refocus in the text rows' focus listener.
	 */
	private int lastFocussedPosition = -1;
	EditText ed;
	/**
	 * Set in onCreate and passed to every adapter this activity creates.
	 */
	static Context contexttest;
	ListView lstVw;
	private Handler handler = new Handler();
	Button btnSubmit;
	TextView FeedbacktoHome;
	/**
	 * The question arrays share one index per question, in server order; the three choice arrays
	 * share a separate index per option and link to questions by matching strarrchoQuesID to
	 * strarrQuesID.
	 */
	String[] strarrQuesID;
	String[] strarrQuestion;
	String[] strarrIsMandatory;
	String[] strarrQuestionType;
	String[] strarrchoQuesID;
	String[] strarrchoID;
	String[] strarrchoDesc;
	String[] strarrCategory;
	String[] strarrSubCategory;
	Context context;
	String mss;
	ActionBar actbar;
	/**
	 * One Model per question, in the same order as strarrQuesID; it holds each row's answer and
	 * error flag between redraws and is the only source read on submit.
	 */
	ArrayList<Model> md = new ArrayList<Model>();
	/**
	 * Request parameters shared by both tasks: quesmulid for loading, then feedbackdet and
	 * feedbackcmts for upload.
	 */
	ArrayList<NameValuePair> paramgetques = new ArrayList<NameValuePair>();
	/**
	 * Sent back as Tempid inside the overall-comment object on submit.
	 */
	String tempid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		contexttest = this;

		lstVw = (ListView) findViewById(R.id.testlistView);
		ed = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		FeedbacktoHome = (TextView) findViewById(R.id.FeedbacktoHome);
		mss = ed.getText().toString();
	
		actbar=getActionBar();
		actbar.hide();

		Intent getqid= getIntent();

		// The Intent must carry a "quesid" string extra, since it is trimmed before the request is
		// built.
		String quesid=getqid.getStringExtra("quesid");

		tempid =getqid.getStringExtra("tempid");
	

		paramgetques.clear();
		paramgetques.add(new BasicNameValuePair("quesmulid", quesid.trim()));
		// Without a connection no request runs, so md stays empty and the list gets no adapter.
		if (Checknetworkconnection.isConnectingToInternet(this)) {
			new Service_getquestion().execute();
		}

		else
			Toast.makeText(this, "Please check your internet connection",
					Toast.LENGTH_SHORT).show();

		

		FeedbacktoHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent lngscr = new Intent(Test.this, FeedBackScreen.class);
				startActivity(lngscr);
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// array collects one JSON object per answer or per ticked choice; jarrayforcmts
				// carries the single overall-comment object.
				JSONArray array = new JSONArray();
				JSONArray jarrayforcmts = new JSONArray();

				// sts blocks the upload when the overall comment is blank; finalsts turns false
				// when any mandatory question is unanswered.
				boolean sts = true, finalsts = true;

				JSONObject jsonfdmaster = new JSONObject();

				if (ed.getText().toString().trim().length() > 0) {
					try {

						jsonfdmaster.put("Tempid", tempid);
						jsonfdmaster.put("OverallCmts", ed.getText().toString());

					} catch (Exception t) {
						t.printStackTrace();
					}
				} else {
					ed.setError("Give your overall feedback");
					sts = false;
				}

				// The comment object is added even when the comment is blank, in which case it has
				// no keys.
				jarrayforcmts.put(jsonfdmaster);
				for (Model item : md) {
					try {
						JSONObject answerjson = new JSONObject();

						// For radio questions getRadio() holds the checked RadioButton id, which
						// getView sets to option index + 1, so a value above zero means a choice
						// was made and is sent as the ChoiceID.
						if (item.getType() == 2) {
							answerjson.put("QuesID", item.getId());
							answerjson.put("ChoiceID", item.getRadio());
							answerjson.put("QuesDesc", "");
							if (!(item.getRadio() > 0 ) && item.isMandatory())
							   finalsts = false;
                            answerjson.put("count" , item.getCount());

						} else if (item.getType() == 3) {
							answerjson.put("QuesID", item.getId());
							answerjson.put("count" , item.getCount());
							String answer = "";
							// For checkbox questions the answer is the comma-separated, 1-based
							// positions of ticked boxes; for [true, false, true] the loop yields
							// "1," then "" then "3", giving "1,3".
							if (!(item.getCount() > 0 ) ||  !item.checkCb() ){

								if (item.isMandatory())
								   finalsts = false;
							} else {
								for (int j = 0; j < item.getCb().length; j++) {
									Boolean[] boo = item.getCb();
									if (j == item.getCb().length - 1)

										answer = answer
										+ (boo[j].toString()
												.trim().equals("true") ? (j + 1)
														: "");
									else
										answer = answer
										+ (boo[j].toString()
												.trim().equals("true") ? ((j + 1)+ ",") : "");

								}
							}

							answerjson.put("ChoiceID", answer);

						} else if (item.getType() == 1)

							if (item.getEdit() != null) {

								answerjson.put("QuesID", item.getId());
								answerjson.put("ChoiceID", "1");
								answerjson.put("QuesDesc", item.getEdit());
								if (!(item.getEdit().trim().length() > 0 )  ){
									  if (item.isMandatory()){
										   finalsts = false;
										     item.setError(true);
									  } else
										  item.setError(false);
								
								} else
									item.setError(false);
							}

						// A checkbox answer is split into one object per choice id; "1,3" gives
						// two objects, a trailing comma such as "1," gives just "1" because split
						// drops trailing empty strings, and an empty answer gives one object with
						// an empty ChoiceID.
						if (item.getType() == 3) {

							String qid = answerjson.getString("QuesID");
							String ans = answerjson.getString("ChoiceID");
							String[] ansnew = ans.split(",");

							for (String newchids : ansnew) {

								JSONObject choicejson = new JSONObject();
								choicejson.put("QuesID", qid);
								choicejson.put("ChoiceID", newchids);
								choicejson.put("QuesDesc", "");
								array.put(choicejson);
							}

						} else {
							array.put(answerjson);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				System.out.println(array.toString());

				System.out.println(jarrayforcmts.toString());

				

				 // Rebuilding the adapter redraws every row so the error flags just set on the
				 // Models appear next to unanswered text questions.
				 if (finalsts ==  false){
						Toast.makeText(Test.this, "Fill all Mandatory Questions.",
								Toast.LENGTH_LONG).show();
						sts = false;
					   testListAdp tst= new testListAdp(contexttest);
					 	lstVw.setAdapter(tst);
					 	
					  }
				if (sts) {

					// The question-load parameter is dropped and replaced with the two upload
					// payloads before the insert task reads paramgetques.
					paramgetques.clear();
					paramgetques.add(new BasicNameValuePair("feedbackdet",
							array.toString()));
					paramgetques.add(new BasicNameValuePair("feedbackcmts",
							jarrayforcmts.toString()));

					boolean cnchk = Checknetworkconnection
							.isConnectingToInternet(Test.this);

					if (cnchk) {

						new Service_insertfeedback().execute();
					} else
						Toast.makeText(Test.this,
								"Please check your internet connection",
								Toast.LENGTH_SHORT).show();
				}
			}
		});

		ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the overall comment box shows the keyboard and resizes the window so the
				// box stays visible above it.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});

		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any edit clears the "Give your overall feedback" error set by submit.
				ed.setError(null);
			}
		});

		lstVw.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent container from taking over touch gestures so the list scrolls
				// on its own; returning false still lets the list handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	/**
	 * Builds one row per question from the parallel arrays and restores each row's controls from
	 * md, so answers persist when rows are rebuilt.
	 */
	public class testListAdp extends BaseAdapter {

		Model header;
		public Context mcontext;
		CheckBox chck;
		int ij;
		String catname = "";
		String subcatname = "";

		public testListAdp(Context c) {
			super();
			this.mcontext = c;

		}

		@Override
		public int getCount() {

			// Only valid once Service_getquestion has filled the arrays, which is when this
			// adapter is first attached.
			return strarrQuesID.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertVie,
				final ViewGroup parent) {
			// every row is inflated anew; the passed view is never recycled
			View convertView = null;
			// Adapter-level field overwritten on every call; it points at this row's Model for the
			// heading logic below.
			header = md.get(position);
			final ViewHolder holder;

			if (convertView == null) {

				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) mcontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.testing, parent, false);

				holder.tstHeading = (TextView) convertView
						.findViewById(R.id.tvtestHeading);
				holder.tst = (TextView) convertView.findViewById(R.id.tvtest);
				holder.tvMandatory = (TextView) convertView
						.findViewById(R.id.tvMandatory);
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.linearLayout);

				try {

					int sno = position + 1;

					holder.tst.setText(String.valueOf(sno) + ".");

					// A subcategory heading is shown on the first row and wherever the subcategory
					// differs from the previous row; for ["food", "food", "water"] rows 0 and 2
					// show "Food" and "Water" and row 1 hides it.
					String subcatogry = strarrSubCategory[position];
					String UpperCaseSubCatogry = Character.toUpperCase(subcatogry.charAt(0)) +
							subcatogry.substring(1);
					if (position > 0) {
						subcatname = strarrSubCategory[position - 1];
						if (!(subcatname.equals(strarrSubCategory[position]))) {
							header.setHeaderVisibility(View.VISIBLE);
							header.setSubTemplateHeader(UpperCaseSubCatogry);
						} else {
							header.setHeaderVisibility(View.GONE);
						}
					} else {
						header.setHeaderVisibility(View.VISIBLE);
						header.setSubTemplateHeader(UpperCaseSubCatogry);
					}

					// Packs this question into one JSON object whose options opt_0 to opt_(m-1)
					// are the matching choice descriptions in server order; with matches at k = 3
					// and k = 5, Count becomes "2". The array holds just this object, so the loop
					// below runs once with i = 0.
					JSONObject obj = new JSONObject();
					obj.put("Type", strarrQuestionType[position]);
					obj.put("id", strarrQuesID[position]);
					obj.put("ques", strarrQuestion[position]);
					int m = 0;
					// Safe when the server sent no options, because onPostExecute replaces a null
					// strarrchoQuesID with an empty array.
					for (int k = 0; k < strarrchoQuesID.length; k++) {
						if (strarrQuesID[position].equals(strarrchoQuesID[k])) {
							obj.put("opt_" + String.valueOf(m),
									strarrchoDesc[k]);
							m++;
						}
					}
					obj.put("Count", String.valueOf(m));
					JSONArray array = new JSONArray();
					array.put(obj);

					int[] arrayQID = new int[array.length()];

					for (int i = 0; i < array.length(); i++) {
						JSONObject question = array.getJSONObject(i);
						Integer id = question.getInt("id");

						// Count and Type are kept in the holder because the restore code after the
						// build reads them to know which controls exist.
						holder.Count = question.getInt("Count");
						holder.Type = question.getInt("Type");

						md.get(position).setId(id);

						md.get(position).setType(holder.Type);

						final TextView title = new TextView(mcontext);

						title.setText(question.getString("ques"));

						// Text is 12 sp on screens between 4.0 and 5.5 inches and 14 sp between
						// 5.5 and 7.0; other sizes, including exactly 5.5, keep the default size.
						if (FeedBackScreen.screenInches > 4.0
								&& FeedBackScreen.screenInches < 5.5) {
							title.setTextSize(12);
						} else if (FeedBackScreen.screenInches > 5.5
								&& FeedBackScreen.screenInches < 7.0) {
							title.setTextSize(14);

						}

						title.setTextColor(Color.parseColor("#000000"));

						int sno1 = position + 1;
						holder.tst.setText(String.valueOf(sno1) + ". "
								+ title.getText().toString());
						
						// The mandatory marker uses INVISIBLE rather than GONE, so it keeps its
						// space and rows stay aligned.
						if(md.get(position).isMandatory())
							holder.tvMandatory.setVisibility(View.VISIBLE);
						else
							holder.tvMandatory.setVisibility(View.INVISIBLE);
							

						if (holder.Type == 2) {
							
							md.get(position).setCount(holder.Count);

							holder.rg = new RadioGroup(mcontext); // create the
																	// RadioGroup
							holder.rg.setId(i);
							holder.rg.setTag("some value");

							arrayQID[i] = i;

							holder.rg.setOrientation(RadioGroup.VERTICAL);
							holder.rbobj = new RadioButton[holder.Count];
							for (int ij = 0; ij < holder.Count; ij++) {

								holder.rbobj[ij] = new RadioButton(mcontext);

								holder.rbobj[ij].setText(question.getString(
										"opt_" + ij));

								// Ids run from 1 to Count, so the checkedId the group reports is
								// option index + 1, the value submit sends as ChoiceID.
								holder.rbobj[ij].setId(ij + 1);

								holder.rbobj[ij].setTag(id + "_opt_" + ij);

								holder.rg.addView(holder.rbobj[ij]);

								holder.rbobj[ij].setTextColor(Color.BLACK);

								if (FeedBackScreen.screenInches > 4.0
										&& FeedBackScreen.screenInches < 5.5) {
									holder.rbobj[ij].setTextSize(12);
								} else if (FeedBackScreen.screenInches > 5.5
										&& FeedBackScreen.screenInches < 7.0) {
									holder.rbobj[ij].setTextSize(14);

								}

							}
							// The tag is replaced with the row's Model so the listener below can
							// store the selection there.
							holder.rg.setTag(md.get(position));
							holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(RadioGroup group, int checkedId) {

											Model mdl = (Model) holder.rg.getTag();
											mdl.setRadio(checkedId);
										}
									});
							holder.ll.addView(holder.rg);
						} else if (holder.Type == 3) {
							md.get(position).setCount(holder.Count);

							holder.chk = new CheckBox[holder.Count];

							holder.chck = new CheckBox(mcontext);
							for (ij = 0; ij < holder.Count; ij++) {

								holder.chk[ij] = new CheckBox(mcontext);

								holder.chk[ij].setText(question.getString("opt_"+ij));

									holder.chk[ij].setId(ij+1);
									
									// The tag is the zero-based option index that the click
									// handler parses to update that slot of the Model's checkbox
									// array; submit later turns it into a 1-based choice id.
									holder.chk[ij].setTag("" + ij);

								if (FeedBackScreen.screenInches > 4.0
										&& FeedBackScreen.screenInches < 5.5) {
									holder.chk[ij].setTextSize(12);
								} else if (FeedBackScreen.screenInches > 5.5
										&& FeedBackScreen.screenInches < 7.0) {
									holder.chk[ij].setTextSize(14);

								}

								holder.chk[ij].setTextColor(Color.BLACK);

								holder.chk[ij].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												CheckBox ch = (CheckBox) v;
												if (ch.isChecked()) {

													// Writing the state into md lets both the redraw
													// below and the submit handler see the tick.
													md.get(position).setCb(
															Integer.parseInt(ch.getTag().toString()),true);
												} else {
													md.get(position).setCb(
															Integer.parseInt(ch
																	.getTag()
																	.toString()),
																	false);
												}
											}
										});

								holder.ll.addView(holder.chk[ij]);

							}
						} else if (holder.Type == 1) {

							final Model mdl = new Model();

							holder.text = new EditText(mcontext);

							holder.text.setId(i);

							// Tagged with the row's Model, as the radio group is.
							holder.text.setTag(md.get(position));

							mdl.setEditpos(holder.ll.getId());
							mdl.setEditTextId(holder.text.getId());
							countEditText++;

							holder.text.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									getWindow()
											.setSoftInputMode(
													WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
															| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
								};
							});

							holder.text.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {

									// Every change is copied into md so the text outlives row
									// rebuilds and is what submit reads; blank text is marked
									// "Required" at once.
									md.get(position).setEdit(s.toString());
								    if (s.toString().trim().length() > 0)
								    	 holder.text.setError(null);
								    else
								    	 holder.text.setError("Required");
								
									
								}
							});

							holder.text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
										

										@Override
										public void onFocusChange(View v,
												boolean hasFocus) {

											// On gaining focus, focus is requested again after 200
											// ms, but only if no row, or this same row, was
											// recorded as focused; losing focus resets the record
											// to -1.
											if (hasFocus) {
												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																if (lastFocussedPosition == -1
																		|| lastFocussedPosition == position) {
																	lastFocussedPosition = position;
																	holder.text.requestFocus();
																}
															}
														}, 200);
											} else {
												lastFocussedPosition = -1;
											}

										}
									});

							holder.text.setTextColor(Color.BLACK);

							holder.ll.addView(holder.text);

							holder.text.setHint("Feedback Please");
							holder.text.setHintTextColor(Color.GRAY);

							holder.text
									.setBackgroundResource(android.R.drawable.edit_text);

							if (FeedBackScreen.screenInches > 4.0
									&& FeedBackScreen.screenInches < 5.5) {
								holder.text.setTextSize(12);
							} else if (FeedBackScreen.screenInches > 5.5
									&& FeedBackScreen.screenInches < 7.0) {
								holder.text.setTextSize(14);

							}
						}
						// The holder is attached to the row view, where the recycled-view branch
						// reads it back.
						convertView.setTag(holder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Any stored value other than View.VISIBLE hides the heading.
			int headervisibility = header.getHeaderVisibility();
			// Any stored value other than View.VISIBLE hides the heading.
			holder.tstHeading
					.setVisibility(headervisibility == View.VISIBLE ? View.VISIBLE
							: View.GONE);
			holder.tstHeading.setText(header.getSubTemplateHeader());

			// Restores the selection from md: button ij is checked when the stored radio id equals
			// ij + 1, so a stored 2 checks the second button.
			if (holder.Type == 2) {
				for (int ij = 0; ij < holder.Count; ij++) {

					if (md.get(position).getRadio() == ij + 1)

						holder.rbobj[ij].setChecked(true);
					else
						holder.rbobj[ij].setChecked(false);
				}
			} else if (holder.Type == 3) {
				// A missing array or a null slot counts as unticked.
				Boolean[] bb = md.get(position).getCb();

				for (int ij = 0; ij < holder.Count; ij++) {

					if (bb != null && bb[ij] != null && bb[ij]
							) {
						holder.chk[ij].setChecked(true);
					} else {
						holder.chk[ij].setChecked(false);
					}
				}

			}

			else if (holder.Type == 1)
			 {
				// setText fires the row's watcher, which writes the text back into md and sets or
				// clears the error, so the isError check that follows decides the final error
				// mark.
				holder.text.setText(md.get(position).getEdit());
				InputFilter[] FilterArray = new  InputFilter[1];
				// Typed answers are capped at 300 characters.
				FilterArray[0] = new  InputFilter.LengthFilter(300);
				holder.text.setFilters(FilterArray);
				 if (md.get(position).isError())
					 holder.text.setError("Required");
					else 
						 holder.text.setError(null);
			}

			return convertView;
		}

	}

	/**
	 * Controls of one row; Type and Count copy the question's values, and rbobj and chk are
	 * indexed by option position.
	 */
	public class ViewHolder {

		TextView tst, tstHeading,tvMandatory;
		LinearLayout ll;
		protected RadioGroup rg;
		EditText text;
		RadioButton[] rbobj;
		int Type;

		int Count;
		CheckBox[] chk;
		CheckBox chck;
	}

	/**
	 * Posts paramgetques to the question URL on a background thread and parses the "Questionlist"
	 * and "Optionlist" arrays into the activity's parallel arrays; onPostExecute then builds md on
	 * the UI thread and attaches the adapter.
	 */
	public class Service_getquestion extends AsyncTask<String, String, String> {

		JSONArray questJsonArr = null;
		JSONArray choicejsonarr = null;
		final String TAG = "AsyncTaskParseJson.java";
		String url_getquestion = Allurls.url_getquestion;
		ProgressDialog dialog;
		Httprequestwithparam requestprm;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Test.this, "Loading", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(String... arg0) {

			requestprm = new Httprequestwithparam();

			try {

				JSONObject questlistreply = requestprm.httppostwithparamandjson(
						url_getquestion, paramgetques);
				// A reply missing either key throws a JSONException, which is caught below before
				// the arrays are filled.
				questJsonArr = questlistreply.getJSONArray("Questionlist");

				choicejsonarr = questlistreply.getJSONArray("Optionlist");

				if (questJsonArr.length() > 0 && questJsonArr != null) {

					int len = questJsonArr.length();

					strarrQuesID = new String[len];
					strarrQuestion = new String[len];
					strarrIsMandatory =  new String[len];

					strarrQuestionType = new String[len];
					strarrCategory = new String[len];
					strarrSubCategory = new String[len];

					for (int i = 0; i < len; i++) {
						JSONObject c = questJsonArr.getJSONObject(i);
						strarrQuesID[i] = c.getString("QuesID");
						strarrQuestion[i] = c.getString("Question");
						strarrIsMandatory[i] = c.getString("IsMandatory");
						strarrQuestionType[i] = c.getString("QuestionType");
						strarrCategory[i] = c.getString("Category");
						strarrSubCategory[i] = c.getString("SubCategory");
					}

					// Options are parsed only when at least one question came back.
					if (choicejsonarr.length() > 0 && choicejsonarr != null) {

						int len1 = choicejsonarr.length();
						strarrchoQuesID = new String[len1];
						strarrchoID = new String[len1];
						strarrchoDesc = new String[len1];

						for (int i = 0; i < len1; i++) {

							JSONObject c = choicejsonarr.getJSONObject(i);
							strarrchoQuesID[i] = c.getString("QuesID");
							strarrchoID[i] = c.getString("ChoiceID");
							strarrchoDesc[i] = c.getString("ChoiceDesc");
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
			// The progress dialog is cancelled before any result check, so it closes on success
			// and failure alike.
			dialog.cancel();
			if (questJsonArr != null && questJsonArr.length() > 0) {

				for (int r = 0; r < questJsonArr.length(); r++) {
					// One Model per question, added in the same order as strarrQuesID so list
					// positions match.
					md.add(new Model(0));
				}

				if (strarrQuesID != null) {

					if (questJsonArr != null && questJsonArr.length() > 0) {
						for (int l = 0; l < strarrQuesID.length; l++) {

							int k;
							int m = 0;
							if (strarrchoQuesID != null) {

								// m counts the options belonging to this question; three option
								// rows with QuesID "7" give m = 3 for question "7", which sizes
								// its checkbox state through setCb(m).
								for (k = 0; k < strarrchoQuesID.length; k++)
									if (strarrQuesID[l]
											.equals(strarrchoQuesID[k]))
										m++;
							} else {

								// An empty array stands in for a missing option list so later
								// loops over it run zero times.
								strarrchoQuesID = new String[0];
							}

							md.get(l).setId(
									Integer.parseInt(strarrQuesID[l]));
							
							md.get(l).setCb(m);
							int type = Integer
									.parseInt(strarrQuestionType[l]);
							md.get(l).setType(type);
							// A question is mandatory only when IsMandatory is exactly "Y".
							md.get(l).setMandatory(strarrIsMandatory[l].equals("Y"));

						}
					}
					
					testListAdp tst= new testListAdp(contexttest);
				 	lstVw.setAdapter(tst);

					

				}
			}
		}
	}

	/**
	 * Posts the answer and comment payloads from paramgetques and reports the result with a toast.
	 */
	public class Service_insertfeedback extends
			AsyncTask<String, String, String> {

		ProgressDialog dialog;
		String url_insertfeedback = Allurls.url_insertfeedback;
		Httprequestwithparam requestprm;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Test.this, "Loading", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(String... arg0) {

			String insertstatus = null;
			requestprm = new Httprequestwithparam();

			try {

				// Any exception is swallowed, leaving insertstatus null, which onPostExecute
				// treats as a failed upload.
				insertstatus = requestprm.httppostwithparamandstring(
						url_insertfeedback, paramgetques);
			} catch (Exception e) {
			}
			return insertstatus;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {

			// The server reply "2" means the upload succeeded; a null reply from a failed request,
			// or any other reply, leaves the form open with its answers.
			dialog.dismiss();

			// The server reply "2" means the upload succeeded; a null reply from a failed request,
			// or any other reply, leaves the form open with its answers.
			if (strFromDoInBg != null && strFromDoInBg.trim().equals("2")) {
				Toast.makeText(Test.this, "Upload Successfully",
						Toast.LENGTH_LONG).show();
				finish();
				onBackPressed();

			} else {
				Toast.makeText(Test.this, "Upload Failed", Toast.LENGTH_LONG).show();
			}

		}

	}

}
