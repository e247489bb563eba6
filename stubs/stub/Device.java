/*
 * Runs the launcher activity under Robolectric, applies commands read line by line from standard
 * input, and prints the screen text after each one. Background tasks queue on a paused executor.
 * settle alternates between idling the main looper for 200 ms and running that queue until it is
 * empty, so each command's requests and callbacks finish before the screen is read.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store13054.R;
import com.mx.talbetia.lord.ui.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/** Device stand-in: runs the app under Robolectric, taps it as standard input says, prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Device {

	private static PausedExecutorService background = new PausedExecutorService();

	@Test
	public void run() throws Exception {
		NewsServer server = new NewsServer(System.getProperty("stub.data", "stubs/news.json"));
		ArrayList<Activity> stack = new ArrayList<Activity>();
		stack.add(launch());
		Scanner in = new Scanner(System.in, "UTF-8");
		while (!stack.isEmpty()) {
			Activity activity = stack.get(stack.size() - 1);
			System.out.println(screen(activity));
			if (activity.isFinishing()) {
				stack.remove(activity);
				continue;
			}
			if (!in.hasNextLine()) {
				break;
			}
			String line = in.nextLine().trim();
			if (line.equals("offline")) {
				server.stop();
			} else if ((activity = tap(activity, line)) != null) {
				stack.add(activity);
			}
		}
		server.stop();
	}

	public static Activity tap(Activity activity, String line) throws Exception {
		String[] tap = (line + " ").split(" +", 2);
		ListView list = shownList(activity);
		switch (tap[0]) {
		case "tab":
			ViewGroup strip = (ViewGroup) activity.findViewById(R.id.newsTypeHorizontalListView);
			View child = strip.getChildAt(Integer.parseInt(tap[1].trim()) - 1);
			touch(strip, child.getLeft() + child.getWidth() / 2 - strip.getScrollX(), 1, 1);
			break;
		case "down":
		case "up":
			pull(list, tap[0].equals("down"));
			break;
		case "more":
			list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
			break;
		case "search":
			activity.findViewById(R.id.newsSearchRelativeLayout).performClick();
			break;
		case "find":
			((TextView) activity.findViewById(R.id.search_et)).setText(tap[1]);
			activity.findViewById(R.id.search_btn).performClick();
			break;
		case "back":
			View back = activity.findViewById(R.id.left_return_btn);
			if (back != null) {
				back.performClick();
			} else {
				activity.onBackPressed();
			}
		}
		settle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	public static Activity start(Intent intent) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).setup().get();
		settle();
		return activity;
	}

	public static void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		} while (background.runAll() > 0);
	}

	public static void touch(View view, float x, float fromY, float toY) {
		for (int step = 0; step <= 11; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, action, x,
					fromY + (toY - fromY) * Math.min(step, 10) / 10, 0));
		}
	}

	public static void pull(ListView list, boolean down) {
		int bottom = list.getHeight() - 1;
		touch(list, list.getWidth() / 2, down ? 1 : bottom, down ? 1001 : bottom - 1000);
	}

	public static ListView shownList(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.liveRecordListViewPager);
		for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return (ListView) pager.getChildAt(i);
			}
		}
		return (ListView) activity.findViewById(R.id.search_lv);
	}

	public static ArrayList<Object> titles(ListView list) {
		ArrayList<Object> titles = new ArrayList<Object>();
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Map) {
				titles.add(((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
			}
		}
		return titles;
	}

	public static String screen(Activity activity) {
		String shown = "== " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (closed)" : "") + "\nshown:";
		String screen = "";
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View part = layout.getChildAt(i);
			if (!part.isShown()) {
				continue;
			}
			shown += " " + activity.getResources().getResourceEntryName(part.getId());
			if (part.getId() == R.id.top) {
				screen += "\ntitle: " + ((TextView) part.findViewById(R.id.the_title)).getText();
			} else if (part instanceof WebView) {
				screen += "\nweb: " + shadowOf((WebView) part).getLastLoadedUrl();
			} else if (part instanceof ViewPager || part instanceof ListView) {
				screen += "\nlist: " + titles(shownList(activity));
			} else if (part instanceof HorizontalListView) {
				screen += "\ntabs:";
				for (int j = 0; j < ((ViewGroup) part).getChildCount(); j++) {
					View tab = ((ViewGroup) part).getChildAt(j);
					CharSequence name = ((TextView) tab.findViewById(R.id.newsTypeNameTextView)).getText();
					screen += tab.findViewById(R.id.newsTypeLineView).isShown() ? " [" + name + "]" : " " + name;
				}
			}
		}
		return shown + screen;
	}
}
