package com.raldenia.houser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app on Robolectric (the host's stand-in) against the replacement backend.
 * mvn -q test -Dtest=Start -Dsteps="text:跳过;text:OK;click:tab_me_layout"
 * Steps, separated by ';': wait | back | click:ID | text:VISIBLE TEXT | item:TEXT (a list or grid row) | type:ID=TEXT
 * | search:ID (IME search) | code:ID=PHONE (types the verification code last sent to that phone)
 * | scroll:ID (down by one screen) | marker:TITLE (taps the map marker with that title, or an untitled one by number).
 * After each step it prints the top activity, the visible texts and new toasts, and saves target/start/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void run() throws Exception {
		AppDriver driver = new AppDriver(); // it answers "allow" when the app asks for a permission
		File dir = new File("target/start");
		dir.mkdirs();
		driver.launch();
		// Gives the first screen a second to load before the launch report, which is numbered 0.
		driver.idle(1000);
		report(driver, 0, "launch", dir);
		String steps = System.getProperty("steps", "");
		int n = 0;
		// An unset steps property splits into one empty string, so only the launch is reported.
		// Empty pieces from doubled or trailing ';' are skipped and use no number.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			n++;
			try {
				perform(driver, step);
			} catch (RuntimeException e) {
				System.out.println("step failed: " + e);
			}
			driver.idle(1500);
			report(driver, n, step, dir);
		}
		driver.stop();
	}

	private static void perform(AppDriver driver, String step) {
		// Only the first ':' splits the verb from the argument, so the argument may itself hold
		// ':'. Likewise name ends at the first '=', so typed text may hold '='.
		int colon = step.indexOf(':');
		String verb = colon < 0 ? step : step.substring(0, colon);
		String arg = colon < 0 ? "" : step.substring(colon + 1);
		String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		// First waits for the named text or view to show. Marker steps skip this, and so do steps
		// with no argument, such as wait and back; code:ID=PHONE waits for ID only.
		if (verb.equals("text") || verb.equals("item")) {
			await(driver, () -> driver.findText(arg));
		} else if (!verb.equals("marker") && !arg.isEmpty()) {
			await(driver, () -> driver.find(name));
		}
		switch (verb) {
			case "wait":
				driver.idle(3000);
				break;
			case "back":
				driver.back();
				break;
			case "scroll":
				driver.scroll(arg);
				break;
			case "marker":
				driver.tapMarker(arg);
				break;
			case "click":
				driver.click(arg);
				break;
			case "text":
				driver.clickText(arg);
				break;
			case "item":
				driver.clickItem(arg);
				break;
			case "type":
				// "type:a=b=c" types "b=c" into a. With no '=' at all, indexOf is -1, so the whole
				// argument is typed into the view of that name.
				driver.type(name, arg.substring(arg.indexOf('=') + 1));
				break;
			case "search":
				driver.submit(arg);
				break;
			case "code":
				// the verification code the server "sent by SMS" to that phone
				driver.type(name, driver.server.lastCode(arg.substring(arg.indexOf('=') + 1)));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** The person waits (ten seconds at most) for what the step names to show. */
	private static void await(AppDriver driver, Runnable look) {
		// The outcome of the wait is ignored: if the target never shows, the step still runs, and
		// its own failure is printed by run.
		driver.waitFor(() -> {
			try {
				look.run();
				return true;
			} catch (IllegalArgumentException e) {
				return false;
			}
		});
	}

	private static void report(AppDriver driver, int n, String step, File dir) throws Exception {
		// Once the app has closed there is no screen to capture, so only the line is printed.
		if (driver.isClosed()) {
			System.out.println("== " + n + " " + step + " -> the app closed");
			return;
		}
		File png = new File(dir, n + ".png");
		driver.screenshot(png);
		System.out.println("== " + n + " " + step + " -> " + driver.top().getClass().getName());
		System.out.println("   texts: " + driver.texts());
		System.out.println("   toasts: " + driver.newToasts());
		System.out.println("   screen: " + png.getPath());
	}
}
