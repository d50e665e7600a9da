package normevan.view.survivemanagement;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import normevan.view.R;
import stubs.FeedbackService;

/**
 * Runs the app's screens against the web-service stand-in, started once on a free port, on a
 * screen tall enough to show every row of the forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public abstract class StandInTest {

	static final FeedbackService service = new FeedbackService();

	static {
		try {
			System.setProperty("feedback.server", "http://127.0.0.1:" + service.start(0) + "/");
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void emptyStandIn() {
		service.questions.clear();
		service.templates.clear();
		service.answers.clear();
		service.comments.clear();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the requests the screens started and what they do with the replies, until all is done. */
	void settle() {
		do {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		} while (background.runAll() > 0);
	}

	/** Clicks the button while the script it posts to sits at the failing address instead. */
	void clickFailing(View button, String url, Consumer<String> setUrl, String failing) {
		setUrl.accept(failing);
		try {
			button.performClick();
			settle();
		} finally {
			setUrl.accept(url);
		}
	}

	static FeedbackService.Question question(String text, String category, String subCategory,
			String type, String mandatory, String... options) {
		FeedbackService.Question q = new FeedbackService.Question();
		q.id = service.questions.size() + 1;
		q.text = text;
		q.category = category;
		q.subCategory = subCategory;
		q.type = type;
		q.active = "A";
		q.mandatory = mandatory;
		q.options.addAll(Arrays.asList(options));
		service.questions.add(q);
		return q;
	}

	static FeedbackService.Template template(String name, String questionIds) {
		FeedbackService.Template t = new FeedbackService.Template();
		t.id = service.templates.size() + 1;
		t.name = name;
		t.questionIds = questionIds;
		service.templates.add(t);
		return t;
	}

	/** Template 1: a mandatory radio, check box and text question, then an optional radio one. */
	static void canteenForm() {
		question("How was the food?", "Food", "taste", "2", "Y", "Good", "Bad");
		question("What did you eat?", "Food", "taste", "3", "Y", "Rice", "Bread", "Fruit");
		question("Anything else?", "Food", "service", "1", "Y");
		question("Would you come again?", "Food", "service", "2", "N", "Yes", "No");
		template("Canteen", "1,2,3,4");
	}

	Test openForm() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Test.class)
				.putExtra("tempid", "1").putExtra("quesid", "1,2,3,4");
		Test form = Robolectric.buildActivity(Test.class, intent).setup().get();
		settle();
		return form;
	}

	/** Answers the canteen form: Bad, Rice and Fruit, a remark and a comment, leaving one out. */
	static void fill(Test form, String left) {
		if (!left.equals("radio"))
			answers(form, 0).getChildAt(0).findViewById(2).performClick();
		if (!left.equals("check")) {
			answers(form, 1).getChildAt(0).performClick();
			answers(form, 1).getChildAt(2).performClick();
		}
		if (!left.equals("text"))
			((EditText) answers(form, 2).getChildAt(0)).setText("More fruit");
		if (!left.equals("comment"))
			form.ed.setText("Nice lunch");
	}

	static LinearLayout answers(Test form, int position) {
		return (LinearLayout) row(form.lstVw, position).findViewById(R.id.linearLayout);
	}

	/** The text of the given view in each row the list shows. */
	static List<String> texts(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		return texts;
	}

	static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
	}
}
