/*
 * Robolectric tests that drive the administrator's work from end to end against the
 * FeedbackService that StandInTest starts. The work covers logging in from the launch screen, the
 * three pages of the Adminhome pager, storing questions through Questionmaster and building
 * templates through Templatemaster. Each test puts questions into the service with the helpers and
 * then acts through clicks, text and spinner selections. It calls settle() so that the started
 * requests and the handling of their replies run. It then checks toasts, field errors, the form's
 * contents and the service's stored lists, which are emptied before each test, so question and
 * template ids start at 1 every time.
 */
package normevan.view.survivemanagement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import normevan.view.R;
import normevan.view.service.Allurls;
import stubs.FeedbackService;

public class AdminJobsTest extends StandInTest {

	@Test
	public void loginOpensFromTheLaunchScreenAndOnlyTheAdminGetsIn() {
		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		screen.loginbtn.performClick();
		screen.login.performLongClick();
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(R.id.login));
		// Each of the three ways in (button click, long click and the options menu item) queues
		// one start of loginhome, and the loop takes the three queued intents in order, so a path
		// that starts nothing, or starts another screen, fails here.
		for (int i = 0; i < 3; i++)
			assertEquals(loginhome.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		loginhome login = Robolectric.setupActivity(loginhome.class);
		login.edmailid.setText("admin@example.com");
		login.edpassword.setText("secret");
		login.login.performClick();
		// A wrong password only shows the toast: nothing is started and the login screen stays
		// open.
		assertEquals("Login error", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		login.edpassword.setText("password");
		login.login.performClick();
		assertEquals(Adminhome.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A correct login starts Adminhome and finishes loginhome, so loginhome is no longer on
		// the back stack behind the admin home.
		assertTrue(login.isFinishing());
	}

	@Test
	public void adminHomePagesQuestionsTemplatesAndReports() {
		Adminhome admin = Robolectric.setupActivity(Adminhome.class);
		// settle lets the pager create its first page before the static mcontext and the current
		// item are checked.
		settle();
		assertSame(admin, Adminhome.mcontext);
		ViewPager pager = (ViewPager) admin.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());

		List<Class<?>> pages = new ArrayList<>();
		// A page fragment exists only once the pager has made it, so each position is selected and
		// settled before page() looks it up by tag; the three classes read in order give the order
		// of the pager's adapter.
		for (int i = 0; i < 3; i++) {
			pager.setCurrentItem(i);
			settle();
			pages.add(page(admin, i).getClass());
		}
		assertEquals(Arrays.asList(Questionmaster.class, Templatemaster.class, Report.class), pages);
	}

	@Test
	public void aQuestionOfEachTypeIsStoredAndTheFormCleared() {
		Questionmaster page = (Questionmaster) page(Robolectric.setupActivity(Adminhome.class), 0);
		String[] types = { "CheckBox", "RadioButton", "EditText" };
		for (int t = 0; t < 3; t++) {
			// CheckBox and RadioButton questions get two option rows; the EditText question gets
			// none, and its option count field must be disabled, which is checked for t == 2.
			writeQuestion(page, types[t], types[t].equals("EditText") ? 0 : 2);
			if (t == 2) {
				assertFalse(page.optnTotal.isEnabled());
				page.inActiveStatus.setChecked(true);
				page.NonMandatoryRadioButton.setChecked(true);
			}
			page.submit.performClick();
			settle();

			assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
			// An emptied category field shows that the form is cleared after each stored question,
			// so the next round starts from a blank form.
			assertEquals("", page.CategoryQuestions.getText().toString());
			FeedbackService.Question q = service.questions.get(t);
			// The type is stored as a number counted down from the spinner order: CheckBox is "3",
			// RadioButton "2" and EditText "1", which is what 3 - t gives for t = 0, 1 and 2.
			assertEquals(Arrays.asList("Food", "taste", types[t] + "?", String.valueOf(3 - t)),
					Arrays.asList(q.category, q.subCategory, q.text, q.type));
			// By default a question is stored active and mandatory ("A Y"); the EditText round
			// ticks inactive and non-mandatory first and is stored as "I N".
			assertEquals(t == 2 ? "I N" : "A Y", q.active + " " + q.mandatory);
			assertEquals(t == 2 ? Arrays.asList() : Arrays.asList("Option 1", "Option 2"), q.options);
		}
	}

	@Test
	public void aQuestionTheServerDoesNotStoreStaysInTheForm() {
		Questionmaster page = (Questionmaster) page(Robolectric.setupActivity(Adminhome.class), 0);
		writeQuestion(page, "RadioButton", 2);
		String url = Allurls.url_insertQuestionMaster;
		// clickFailing points the insert script at a path with nothing behind it and puts the real
		// URL back in a finally block, so later tests still post to the working script.
		clickFailing(page.submit, url, u -> Allurls.url_insertQuestionMaster = u, url + ".missing");

		assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
		// After a failed upload the category and the typed option texts stay in place, so the
		// question can be sent again without retyping.
		assertEquals("Food", page.CategoryQuestions.getText().toString());
		assertEquals("Option 2", option(page, 2).getText().toString());
		assertTrue(service.questions.isEmpty());
	}

	@Test
	public void aQuestionWithMissingFieldsOrAStaleOptionCountIsNotSent() {
		Questionmaster page = (Questionmaster) page(Robolectric.setupActivity(Adminhome.class), 0);
		// Picks RadioButton and makes two option rows but types nothing, so every required field
		// is empty when submit is pressed.
		page.OptionType.setSelection(1);
		settle();
		page.optnTotal.setText("2");
		page.optnTotalGo.performClick();
		settle();
		page.submit.performClick();
		settle();

		assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
		assertEquals("Please fill the Category", page.CategoryQuestions.getError().toString());
		assertEquals("Please fill the SubCategory", page.SubCategoryQuestion.getError().toString());
		assertEquals("Please fill the QuestionDescription", page.QuestionDescription.getError().toString());
		// An empty option row is flagged on its own EditText, here the first row, besides the
		// toast and the three field errors.
		assertEquals("Description is required", option(page, 1).getError().toString());

		writeQuestion(page, "RadioButton", 2);
		// Everything is now filled for two option rows, but the count is changed to 3 without
		// pressing Go, so the rows on screen no longer match the count; submit still refuses, and
		// the service stays empty.
		page.optnTotal.setText("3");
		page.submit.performClick();
		settle();
		assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
		assertTrue(service.questions.isEmpty());
	}

	@Test
	public void aTemplateIsBuiltFromTheChosenCategoryAndStored() {
		templateQuestions();
		Adminhome admin = Robolectric.setupActivity(Adminhome.class);
		settle();
		Templatemaster page = (Templatemaster) page(admin, 1);
		// Before any selection the spinners show Food with its sub-categories, yet the left list
		// holds the active questions of both categories; the inactive "Old question" never
		// appears.
		assertEquals(Arrays.asList("Food", "Transport"), items(page.spncategory));
		assertEquals(Arrays.asList("taste", "service"), items(page.spnsubcategory));
		assertEquals(Arrays.asList("Soup?", "Staff?", "Bus on time?"), texts(page.lftlstView, R.id.tempLfttxt));

		// Choosing Transport narrows both the sub-category spinner and the question list to that
		// category.
		page.spncategory.setSelection(1);
		settle();
		assertEquals(Arrays.asList("bus"), items(page.spnsubcategory));
		assertEquals(Arrays.asList("Bus on time?"), texts(page.lftlstView, R.id.tempLfttxt));
		page.spncategory.setSelection(0);
		settle();
		// Under Food, sub-category 1 is "service", which leaves only Staff? on the left.
		page.spnsubcategory.setSelection(1);
		settle();
		assertEquals(Arrays.asList("Staff?"), texts(page.lftlstView, R.id.tempLfttxt));

		// Staff? is moved right, back left and right again; the right list then holds it once, so
		// a row moved back does not also stay on the right.
		moveFirst(page.lftlstView);
		moveFirst(page.rgthlstView);
		moveFirst(page.lftlstView);
		assertEquals(Arrays.asList("Staff?"), texts(page.rgthlstView, R.id.tempLfttxt));
		page.txtTempName.setText("Lunch");
		page.btnSubmit.performClick();
		settle();

		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		FeedbackService.Template stored = service.templates.get(0);
		// The stored ids are those of the chosen questions: Staff? was the second question added,
		// so it has id 2. Category and sub-category come from the spinners at submit time.
		assertEquals(Arrays.asList("Lunch", "Food", "service", "2"),
				Arrays.asList(stored.name, stored.category, stored.subCategory, stored.questionIds));
		assertEquals("", page.txtTempName.getText().toString());

		// the reload offers each category with exactly its own sub-categories
		assertEquals(Arrays.asList("Food", "Transport"), items(page.spncategory));
		assertEquals(Arrays.asList("taste", "service"), items(page.spnsubcategory));
		page.spncategory.setSelection(1);
		settle();
		assertEquals(Arrays.asList("bus"), items(page.spnsubcategory));

		// With Transport chosen, Bus on time? is moved right and the same name is sent again; the
		// name alone decides the refusal, and the service keeps one template.
		moveFirst(page.lftlstView);
		page.txtTempName.setText("Lunch");
		page.btnSubmit.performClick();
		settle();
		assertEquals("Template Name Already Exists", ShadowToast.getTextOfLatestToast());
		assertEquals(1, service.templates.size());

		FeedBackScreen screen = Robolectric.setupActivity(FeedBackScreen.class);
		settle();
		// The new template shows on the launch screen, and tapping it hands its stored question
		// ids ("2") to the screen it starts.
		clickRow(screen.feedBackList, 0);
		assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("quesid"));
	}

	@Test
	public void aTemplateNeedsANameAndAQuestion() {
		templateQuestions();
		Templatemaster page = (Templatemaster) page(Robolectric.setupActivity(Adminhome.class), 1);
		settle();

		// No settle is needed here: a missing name is caught on the field before any request is
		// made.
		page.btnSubmit.performClick();
		assertEquals("Template Name is Required", page.txtTempName.getError().toString());

		page.txtTempName.setText("Lunch");
		page.btnSubmit.performClick();
		settle();
		// With a name but nothing moved to the right list, submit is refused by the toast and
		// nothing is stored.
		assertEquals("Number of Question should not be less than 1", ShadowToast.getTextOfLatestToast());
		assertTrue(service.templates.isEmpty());
	}

	@Test
	public void aTemplateIsNotAddedWithoutACategoryOrAStoringServer() {
		Templatemaster page = (Templatemaster) page(Robolectric.setupActivity(Adminhome.class), 1);
		settle();
		page.txtTempName.setText("Lunch");
		// Without any questions the category spinner is empty, so submit stops at "Category is
		// Required" before any request.
		page.btnSubmit.performClick();
		assertEquals("Category is Required", ShadowToast.getTextOfLatestToast());

		templateQuestions();
		// The pull-down reload brings in the questions added after the page was opened.
		page.onRefresh();
		settle();
		moveFirst(page.lftlstView);
		String url = Allurls.url_question_template;
		// no reply, then a reply that is not a template id
		for (String failing : new String[] { url + ".missing", Allurls.url_gettemplate }) {
			// Each failing round must leave the name in the form and the service without
			// templates; ShadowToast.reset clears the toast, so the second round cannot pass on
			// the first round's toast.
			clickFailing(page.btnSubmit, url, u -> Allurls.url_question_template = u, failing);
			assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			assertEquals("Lunch", page.txtTempName.getText().toString());
		}
		assertTrue(service.templates.isEmpty());
	}

	@Test
	public void pullingTheTemplatePageDownReloadsTheQuestions() {
		templateQuestions();
		Templatemaster page = (Templatemaster) page(Robolectric.setupActivity(Adminhome.class), 1);
		settle();
		question("Seats?", "Transport", "bus", "2", "N", "Yes", "No");

		// The reload is run in steps: idling the main looper starts the request and runAll does
		// its background work, but the lists are only updated in the later settle, which lets the
		// assertions below see the old contents first.
		page.onRefresh();
		shadowOf(getMainLooper()).idle();
		background.runAll();
		// the lists on screen change only when the reply is shown
		assertEquals(Arrays.asList("Food", "Transport"), items(page.spncategory));
		assertEquals(3, page.lftlstView.getAdapter().getCount());
		settle();

		// Seats? belongs to Transport but is listed before any category is chosen, the same
		// unfiltered start as on first load.
		assertEquals(Arrays.asList("Soup?", "Staff?", "Bus on time?", "Seats?"),
				texts(page.lftlstView, R.id.tempLfttxt));

		// a sub-category whose questions are gone offers none
		service.questions.get(1).active = "I";
		// Staff? was made inactive on the service after the reload, yet choosing "service" now
		// shows nothing, so each selection is answered by a fresh request and not from the list
		// loaded before.
		page.spnsubcategory.setSelection(1);
		settle();
		assertEquals(Arrays.asList(), texts(page.lftlstView, R.id.tempLfttxt));
	}

	@Test
	public void swipeActivityOpensTheTemplateScreen() {
		SwipeActivity swipe = Robolectric.setupActivity(SwipeActivity.class);
		// The screen SwipeActivity shows is recognised by the question list it inflates.
		assertNotNull(swipe.findViewById(R.id.listView1ChooseQuestions));
	}

	/** Three active questions in two categories, and an inactive one that is never offered. */
	static void templateQuestions() {
		// The questions get ids 1 to 4 in this order, so template tests can refer to Staff? as id
		// 2; question 4 is inactive.
		question("Soup?", "Food", "taste", "2", "Y", "Yes", "No");
		question("Staff?", "Food", "service", "2", "Y", "Yes", "No");
		question("Bus on time?", "Transport", "bus", "2", "Y", "Yes", "No");
		question("Old question", "Food", "taste", "2", "Y", "Yes", "No").active = "I";
	}

	void writeQuestion(Questionmaster page, String type, int options) {
		// The spinner position follows this order: CheckBox 0, RadioButton 1, EditText 2. Option
		// rows only exist after Go is pressed and settled, which is why the texts are typed last.
		page.OptionType.setSelection(Arrays.asList("CheckBox", "RadioButton", "EditText").indexOf(type));
		settle();
		page.CategoryQuestions.setText("Food");
		page.SubCategoryQuestion.setText("taste");
		page.QuestionDescription.setText(type + "?");
		if (options > 0) {
			page.optnTotal.setText(String.valueOf(options));
			page.optnTotalGo.performClick();
			settle();
			for (int i = 1; i <= options; i++)
				option(page, i).setText("Option " + i);
		}
	}

	static EditText option(Questionmaster page, int number) {
		// Option numbers start at 1; getChildAt counts the rows laid out on screen, which matches
		// list positions only because the tall screen from StandInTest shows every row.
		return (EditText) page.choiceListView.getChildAt(number - 1).findViewById(R.id.etchoiceQuestions);
	}

	void moveFirst(ListView list) {
		clickRow(list, 0);
		settle();
	}

	static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<>();
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i).toString());
		return items;
	}

	static Fragment page(Adminhome admin, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id and the
		// position, which is how a page is found without holding the adapter.
		return admin.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}
}
