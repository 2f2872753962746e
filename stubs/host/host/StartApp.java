/*
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity (or the one that -Dactivity names) on the device stand-in, runs the user's steps from
 * -Dsteps ("tap ID; type ID TEXT; code ID; wait MS", separated by ';'; code types the code of the
 * latest SMS), lets the requests answer, hands on the SMS gateway's messages as incoming SMS, and
 * writes the screen to target/screen.png.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final long ANSWER_MS = 1500;
	private Backend backend;
	private int smsDelivered;
	private int toastsReported;

	@Test
	public void start() throws Exception {
		backend = Backend.start();
		Device.boot();
		Application app = RuntimeEnvironment.getApplication();
		String activity = System.getProperty("activity", "");
		Intent intent = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
		Device.start(intent);
		letAnswer();
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] words = step.trim().split(" ", 3);
			int id = app.getResources().getIdentifier(words.length > 1 ? words[1] : "", "id", app.getPackageName());
			switch (words[0]) {
			case "":
				continue;
			case "tap":
				Device.tap(id);
				break;
			case "type":
				Device.type(id, words.length > 2 ? words[2] : "");
				break;
			case "code": // the user reads the code in the latest SMS and types it
				List<String[]> sms = backend.smsOutbox();
				Device.type(id, sms.get(sms.size() - 1)[1].replaceAll("\\D", "").substring(0, 4));
				break;
			case "wait":
				Device.pass(Long.parseLong(words[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println("Step: " + step.trim());
			letAnswer();
		}
		File out = new File(System.getProperty("start.out"));
		Device.screenshot(out);
		System.out.println("Screen of " + Device.top().getClass().getName() + " written to " + out);
	}

	private void letAnswer() {
		Device.pass(ANSWER_MS);
		for (List<String[]> sms = backend.smsOutbox(); smsDelivered < sms.size(); smsDelivered++) {
			Device.receiveSms("10690000", sms.get(smsDelivered)[1]);
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsReported < toasts.size(); toastsReported++) {
			System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsReported)), "text"));
		}
	}
}
