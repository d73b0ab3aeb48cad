/*
 * Opens the system chooser to send plain text: the title is the subject and the chooser title, and
 * the body is the text followed by a space and the url.
 */
package share;

import android.content.Context;
import android.content.Intent;

/**
 * 系统分享
 */
public class ShareUtil {

	public static void share(Context context, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
