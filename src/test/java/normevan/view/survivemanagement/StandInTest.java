package normevan.view.survivemanagement;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
