/*
 * Robolectric tests of the Report page in the admin pager, which lists the templates and, when one
 * is tapped, counts the answers sent under it per question and option. It hands the counts to the
 * d3js WebView through a javascript: call and swaps the list for the chart and its button. The
 * button, a tap reported through the page's "Android" JavaScript interface and the pull-down
 * reload are also checked. Answers are put in place by filling and submitting the canteen form, as
 * a respondent would.
 */
package normevan.view.survivemanagement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import normevan.view.R;

public class ReportJobTest extends StandInTest {

	@org.junit.Test
	public void aTemplatesReportCountsTheSentAnswers() throws JSONException {
		canteenForm();
		sendForm("");
		Test second = openForm();
		// Radio id 1 is the first option, Good, where fill picks Bad; the second form answers
		// Bread, a remark and Yes to the optional question.
		answers(second, 0).getChildAt(0).findViewById(1).performClick();
		answers(second, 1).getChildAt(1).performClick();
		((EditText) answers(second, 2).getChildAt(0)).setText("Fine");
		answers(second, 3).getChildAt(0).findViewById(1).performClick();
		second.ed.setText("Good");
		second.btnSubmit.performClick();
		settle();

		Report page = reportPage();
		assertEquals(Arrays.asList("Canteen"), texts(page.Listforreport, R.id.feedBackListItem));
		clickRow(page.Listforreport, 0);
		settle();

		assertEquals(View.GONE, page.Listforreport.getVisibility());
		assertEquals(View.VISIBLE, page.d3js.getVisibility());
		assertEquals(View.VISIBLE, page.btn.getVisibility());
		// Worked counts: question 1 got Bad and Good, so 1 and 1; question 2 got Rice and Fruit,
		// then Bread, so 1, 1 and 1; both remarks are stored as choice 1, so Option_1=2; only the
		// second form answered question 4. Every question gets three option columns, unused ones
		// 0.
		assertEquals(Arrays.asList("Q1 {Option_1=1, Option_2=1, Option_3=0}",
				"Q2 {Option_1=1, Option_2=1, Option_3=1}", "Q3 {Option_1=2, Option_2=0, Option_3=0}",
				"Q4 {Option_1=1, Option_2=0, Option_3=0}"), chartData(page));
	}

	@org.junit.Test
	public void anEmptyReportTheBackButtonThePagesTapAndAPull() {
		canteenForm();
		template("Transport", "1");
		sendForm("");
		Report page = reportPage();

		// The Transport template (row 1) has no sent answers, so a toast shows and the list stays
		// visible.
		clickRow(page.Listforreport, 1);
		settle();
		assertEquals("No Report", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.Listforreport.getVisibility());

		clickRow(page.Listforreport, 0);
		settle();
		page.btn.performClick();
		// After the button and one second of idling, the list is back and both the chart and the
		// button are hidden.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), Arrays.asList(
				page.Listforreport.getVisibility(), page.d3js.getVisibility(), page.btn.getVisibility()));

		clickRow(page.Listforreport, 0);
		settle();
		((Report.WebAppInterface) shadowOf(page.d3js).getJavascriptInterface("Android")).showToast("tap");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, page.d3js.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, page.Listforreport.getVisibility());
		assertEquals(View.GONE, page.d3js.getVisibility());

		template("Bus", "1");
		// The pull-down reload lists the template added after the page was opened.
		page.onRefresh();
		settle();
		assertEquals(Arrays.asList("Canteen", "Transport", "Bus"), texts(page.Listforreport, R.id.feedBackListItem));
	}

	void sendForm(String left) {
		Test form = openForm();
		fill(form, left);
		form.btnSubmit.performClick();
		settle();
	}

	Report reportPage() {
		Adminhome admin = Robolectric.setupActivity(Adminhome.class);
		((ViewPager) admin.findViewById(R.id.pager)).setCurrentItem(2);
		settle();
		return (Report) AdminJobsTest.page(admin, 2);
	}

	/** Each question of the array handed to the chart page, with its options' counts. */
	static List<String> chartData(Report page) throws JSONException {
		String call = shadowOf(page.d3js).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:callFromActivity("));
		// The last URL loaded is "javascript:callFromActivity(" followed by a JS string literal
		// and two closing characters; cutting those off and reading the literal with JSONTokener
		// gives the string that holds the JSON array.
		String argument = call.substring("javascript:callFromActivity(".length(), call.length() - 2);
		JSONArray rows = new JSONArray((String) new JSONTokener(argument).nextValue());
		List<String> questions = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			// The TreeMap sorts the option keys, so the printed counts have a fixed order; "State"
			// holds the question label and is printed in front of them.
			TreeMap<String, String> counts = new TreeMap<>();
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("State"))
					counts.put(key, row.getString(key));
			}
			questions.add(row.getString("State") + " " + counts);
		}
		return questions;
	}
}
