/*
 * Robolectric tests of the respondent's side: FeedBackScreen lists the templates the
 * FeedbackService returns, and tapping one opens the Test form with the template's id and question
 * ids. The form lays out each question with its sub-category heading, its mandatory mark and
 * answer widgets chosen by question type. On submit it stores one overall comment and one answer
 * row per ticked option or typed text. Further tests cover the pull-down reload, a device without
 * a network, a failing upload, the checks before sending, the JSONException for failed requests
 * and leaving the app.
 */
package normevan.view.survivemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import normevan.view.R;
import normevan.view.service.Allurls;
import normevan.view.service.Httprequestwithparam;
import stubs.FeedbackService;

public class FeedbackJobsTest extends StandInTest {

	@org.junit.Test
	public void launcherListsTheStandInsTemplates() {
		template("Canteen", "1");
		template("Transport", "2");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("normevan.view");
		assertEquals(FeedBackScreen.class.getName(), launch.getComponent().getClassName());

		FeedBackScreen screen = Robolectric.buildActivity(FeedBackScreen.class, launch).setup().get();
		settle();

		assertEquals(Arrays.asList("Canteen", "Transport"), texts(screen.feedBackList, R.id.feedBackListItem));
	}

	@org.junit.Test
	public void pullingTheListDownShowsANewTemplate() {
		template("Canteen", "1");
		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		settle();
		template("Transport", "2");

		// The second template was added after the first load, so only the pull-down reload can
		// show it.
		screen.onRefresh();
		settle();

		assertEquals(Arrays.asList("Canteen", "Transport"), texts(screen.feedBackList, R.id.feedBackListItem));
	}

	@org.junit.Test
	public void withoutAConnectionTheLaunchScreenAsksForOne() {
		template("Canteen", "1");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isConnectingToInternet returns false; the screen only toasts and
		// never sets an adapter on the list.
		shadowOf(network).setActiveNetworkInfo(null);

		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		settle();

		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(screen.feedBackList.getAdapter());
	}

	@org.junit.Test
	public void tappingATemplateOpensItsQuestions() {
		canteenForm();
		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		settle();

		clickRow(screen.feedBackList, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Test.class.getName(), opened.getComponent().getClassName());
		// The extras pass the template id and its comma-separated question ids just as the service
		// stores them, here "1" and "1,2,3,4".
		assertEquals("1", opened.getStringExtra("tempid"));
		assertEquals("1,2,3,4", opened.getStringExtra("quesid"));

		Test form = Robolectric.buildActivity(Test.class, opened).setup().get();
		settle();

		assertEquals(Arrays.asList("1. How was the food?", "2. What did you eat?", "3. Anything else?",
				"4. Would you come again?"), texts(form.lstVw, R.id.tvtest));
		// A heading is shown only on the first question of each sub-category, capitalised: "taste"
		// on row 1 and "service" on row 3; rows 2 and 4 hide it. Likewise " *" marks the three "Y"
		// questions and is hidden for the "N" one.
		assertEquals(Arrays.asList("Taste", "", "Service", ""), shown(form, R.id.tvtestHeading));
		assertEquals(Arrays.asList(" *", " *", " *", ""), shown(form, R.id.tvMandatory));
		// Type "2" options sit in a RadioGroup, type "3" options are check boxes placed straight
		// in the row's layout, and type "1" gets one EditText.
		RadioGroup radios = (RadioGroup) answers(form, 0).getChildAt(0);
		assertEquals("Bad", ((RadioButton) radios.getChildAt(1)).getText().toString());
		assertEquals(3, answers(form, 1).getChildCount());
		assertEquals("Fruit", ((CheckBox) answers(form, 1).getChildAt(2)).getText().toString());
		assertTrue(answers(form, 2).getChildAt(0) instanceof EditText);
	}

	@org.junit.Test
	public void aFilledFormIsStoredUnderItsTemplate() {
		canteenForm();
		Test form = openForm();

		fill(form, "");
		form.btnSubmit.performClick();
		settle();

		assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		assertEquals("Nice lunch", service.comments.get(0)[1]);
		List<String> stored = new ArrayList<>();
		for (FeedbackService.Answer a : service.answers)
			stored.add(a.templateId + ":" + a.questionId + "=" + a.choiceId + " " + a.text);
		// Each row reads template:question=choice text. Bad is choice 2 of question 1; Rice and
		// Fruit are choices 1 and 3 of question 2, one row each; the text question is stored as
		// choice 1 with its text; the unanswered optional question 4 gives no row.
		assertEquals(Arrays.asList("1:1=2 ", "1:2=1 ", "1:2=3 ", "1:3=1 More fruit"), stored);
	}

	@org.junit.Test
	public void aFormTheServerDoesNotStoreStaysOpen() {
		canteenForm();
		Test form = openForm();
		fill(form, "");
		String url = Allurls.url_insertfeedback;
		// The failing path keeps the form open with the typed comment, so it can be sent again.
		clickFailing(form.btnSubmit, url, u -> Allurls.url_insertfeedback = u, url + ".missing");

		assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals("Nice lunch", form.ed.getText().toString());
	}

	@org.junit.Test
	public void submitSendsNothingUntilTheCommentAndMandatoryAnswersAreThere() {
		canteenForm();
		// Each round opens a fresh form and leaves out one part; a missing comment is flagged on
		// its field, the rest by the toast, and in every round nothing is stored.
		for (String left : new String[] { "comment", "radio", "check", "text" }) {
			Test form = openForm();
			fill(form, left);
			form.btnSubmit.performClick();
			settle();

			if (left.equals("comment"))
				assertEquals("Give your overall feedback", form.ed.getError().toString());
			else
				assertEquals(left, "Fill all Mandatory Questions.", ShadowToast.getTextOfLatestToast());
			assertFalse(left, form.isFinishing());
			assertTrue(left, service.comments.isEmpty());
		}
	}

	@org.junit.Test(expected = JSONException.class)
	public void aFailedRequestReachesTheScreensAsAJSONException() throws JSONException {
		// A script path the server does not have answers with a status other than 200, which is
		// thrown as an IOException and rethrown as a JSONException.
		new Httprequestwithparam().httppostwithjson(System.getProperty("feedback.server") + "missing.php");
	}

	@org.junit.Test
	public void homeOpensTheLaunchScreenAndBackAsksBeforeLeaving() {
		canteenForm();
		Test form = openForm();
		form.FeedbacktoHome.performClick();
		assertEquals(FeedBackScreen.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		// Back opens a confirmation dialog; its negative button keeps the screen open.
		screen.onBackPressed();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave application", shadowOf(leave).getTitle().toString());
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(screen.isFinishing());

		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The positive button finishes not only this screen but also the form opened earlier.
		assertTrue(screen.isFinishing());
		assertTrue(form.isFinishing());
	}

	/** The text of the given view in each row, or "" where the row does not show it. */
	static List<String> shown(Test form, int id) {
		List<String> shown = new ArrayList<>();
		// Child i is row i only because the tall screen lays out every row of the form.
		for (int i = 0; i < form.lstVw.getChildCount(); i++) {
			TextView view = (TextView) form.lstVw.getChildAt(i).findViewById(id);
			shown.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
		}
		return shown;
	}
}
