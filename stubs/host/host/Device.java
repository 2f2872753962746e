/*
 * Stand-in for the Android device that hosts the app, on top of Robolectric (the host here): it
 * runs the activities that the app starts as a task stack, closes the ones that finish, plays the
 * gallery and the camera (they hand back the device's one photo, photo.png), lets time pass on the
 * main thread, takes the user's taps and typing, delivers incoming SMS, and draws the screen to a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Device {
	private static final long TICK_MS = 10;
	private static final List<ActivityController<? extends Activity>> tasks = new ArrayList<>();

	/** Turns the device on afresh: no activity runs. */
	public static void boot() {
		tasks.clear();
		shadowOf(app()).clearNextStartedActivities();
		// Robolectric's native graphics set up their JNI constants on the first decode; left to the
		// app's image threads, several at once, that can abort the JVM. The device decodes first.
		BitmapFactory.decodeFile("stubs/host/photo.png");
	}

	/** Starts an activity as the launcher would, and lets the device settle. */
	public static Activity start(Intent intent) {
		launch(intent);
		settle();
		return top();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return type.cast(start(new Intent(app(), type)));
	}

	public static Activity top() {
		return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1).get();
	}

	/** Runs what is due on the main thread, starts what the app started, closes what finished. */
	public static void settle() {
		boolean launched;
		do {
			launched = false;
			for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; launched = true) {
				launch(next);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (launched);
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).get().isFinishing()) {
				close(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass, as on a real device, until done holds; fails after 20 seconds. */
	public static void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		for (settle(); !done.getAsBoolean(); settle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			pass(TICK_MS);
		}
	}

	/** Lets ms milliseconds pass. */
	public static void pass(long ms) {
		for (long waited = 0; waited < ms; waited += TICK_MS) {
			try {
				Thread.sleep(TICK_MS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
			settle();
		}
	}

	/** The view with this id that the user sees: in a dialog, a popup or the top activity. */
	public static View find(int id) {
		List<View> dialogs = dialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		View view = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
		return view != null ? view : top().findViewById(id);
	}

	public static void tap(int id) {
		View view = find(id);
		if (view == null || !view.isShown()) {
			throw new AssertionError("no view to tap: " + app().getResources().getResourceEntryName(id));
		}
		view.performClick();
		settle();
	}

	public static void type(int id, String text) {
		((TextView) find(id)).setText(text);
		settle();
	}

	public static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** An SMS comes in: a 3GPP SMS-DELIVER message in UCS-2, as the radio hands it on. */
	public static void receiveSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 }); // 26-12-16 12:00:00
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		app().sendBroadcast(intent);
		settle();
	}

	/** Draws the screen (the top activity, then its showing dialogs and popup) to a PNG file. */
	public static void screenshot(File file) throws IOException {
		View screen = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		List<View> windows = dialogs();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			windows.add(popup.getContentView());
		}
		for (View window : windows) {
			canvas.drawColor(0x66000000);
			canvas.save();
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The windows of the dialogs that the top activity shows, oldest first. */
	private static List<View> dialogs() {
		List<View> windows = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context context = dialog.getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (dialog.isShowing() && context == top()) {
				windows.add(dialog.getWindow().getDecorView());
			}
		}
		return windows;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void launch(Intent intent) {
		if (intent.getComponent() == null) { // the gallery or the camera: it hands back the device's one photo
			File photo = new File(app().getCacheDir(), "photo.png");
			try {
				Files.copy(Paths.get("stubs/host/photo.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Intent result = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
					? new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())) : new Intent().setData(Uri.fromFile(photo));
			shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, result);
			return;
		}
		String name = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).get().getClass().getName().equals(name)) {
					while (tasks.size() > i) {
						close(tasks.size() - 1);
					}
					break;
				}
			}
		}
		ActivityController<? extends Activity> below = tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
		if (below != null) {
			below.pause();
		}
		try {
			tasks.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below != null) {
			below.stop();
		}
	}

	private static void close(int index) {
		boolean wasTop = index == tasks.size() - 1;
		ActivityController<? extends Activity> closing = tasks.remove(index);
		if (wasTop) {
			closing.pause();
		}
		if (wasTop && !tasks.isEmpty()) {
			tasks.get(tasks.size() - 1).restart().resume();
		}
		closing.stop().destroy();
	}
}
