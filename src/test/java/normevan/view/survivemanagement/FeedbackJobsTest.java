package normevan.view.survivemanagement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import normevan.view.R;

public class FeedbackJobsTest extends StandInTest {

	@Test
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
}
