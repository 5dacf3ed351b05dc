/*
 * A single Robolectric test drives the app's main activity and holds the server for the whole run,
 * stopping it in the finally block even when a wait or an agency lookup throws. The base URL
 * setting is stored before any activity is built. waitFor is the only point where the test syncs
 * with the app: it runs the main looper until a condition on the views holds. show then prints the
 * visible text through the recursive print and draws the decor view into a PNG.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.common.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubserver.DataServer;

/**
 * The start: brings up the data server stand-in on this machine, points the app's base URL setting
 * at it and runs the launcher under Robolectric. It prints what each screen shows and saves a
 * screenshot of it under target/. With -Dagency=LABEL it then picks the launcher row with that
 * label, shows its tabs, and starts the app a second time.
 * Run: mvn -q test -Dtest=AppStart [-Dagency="Chicago - Bus"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    // Integer.getInteger gives 0 when the port property is absent or is not a number.
    DataServer server = DataServer.start(Integer.getInteger("port", 0));
    try {
      // commit() writes at once rather than in the background as apply() would, so the setting is
      // stored before the first activity is built.
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("prefBaseUrl", server.getBaseUrl()).commit();
      System.out.println("Data server: " + server.getBaseUrl());
      Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
      ListView agencies = first.findViewById(com.starboardland.cta.R.id.agencyList);
      // If the list is still empty when waitFor gives up, the test goes on to the screenshot, and
      // a given -Dagency then ends in the exception below.
      waitFor(() -> agencies.getAdapter() != null && agencies.getAdapter().getCount() > 0);
      show(first, "first-start");
      String pick = System.getProperty("agency");
      if (pick == null || pick.isEmpty()) {
        return;
      }
      // The loop does not stop at a match, so the last matching row wins: if rows 2 and 5 both
      // contain the label, position ends as 5; the match is a case-sensitive substring test on
      // toString().
      int position = -1;
      for (int i = 0; i < agencies.getAdapter().getCount(); i++) {
        if (agencies.getAdapter().getItem(i).toString().contains(pick)) {
          position = i;
        }
      }
      if (position < 0) {
        throw new IllegalArgumentException("No agency " + pick + " in the list");
      }
      // A null row view is passed, with the row index as both position and id.
      agencies.performItemClick(null, position, position);
      View pager = first.findViewById(com.starboardland.cta.R.id.pager);
      // More than one child in the pager is taken as the tabs being shown.
      waitFor(() -> pager.getVisibility() == View.VISIBLE && ((ViewGroup) pager).getChildCount() > 1);
      show(first, "tabs");
      // Built in the same Robolectric application, so it reads the same default shared preferences
      // as the first start.
      Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
      waitFor(() -> ((ViewGroup) second.findViewById(com.starboardland.cta.R.id.pager)).getChildCount() > 1);
      show(second, "second-start");
    } finally {
      server.stop();
    }
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // After 20 seconds the loop simply ends without failing, and the caller's next screenshot
    // shows whatever state was reached.
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      // idle() runs the main-looper tasks queued so far, and the sleep gives background threads
      // time to post more.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // One last pass runs the tasks posted by the work that just made the condition true.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void show(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
    print(root);
    // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and FileOutputStream throws
    // FileNotFoundException if target does not exist.
    File file = new File("target", name + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  private static void print(View view) {
    // A view that is invisible or gone is skipped with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
