/*
 * Holds DialogBuilder, an AlertDialog.Builder subclass that adds only a context constructor.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogUtil {

	public static class DialogBuilder extends AlertDialog.Builder {
		public DialogBuilder(Context context) {
			super(context);
		}
	}
}
