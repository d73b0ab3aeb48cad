/*
 * Helpers around the soft keyboard. shouldHideKeyboard decides from a touch whether the focused
 * input box was missed. hideKeyboard, showKeyboard and clearFocus drive the InputMethodManager and
 * skip the manager call when it or the view is null.
 */
package uiutil;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

	/** 焦点在输入框上且触摸点在输入框之外时隐藏键盘 */
	public static boolean shouldHideKeyboard(View focused, MotionEvent event) {
		// Only a focused EditText with a real event can ask for the keyboard to hide.
		if (!(focused instanceof EditText) || event == null) {
			return false;
		}
		int[] location = new int[2];
		// The box's position in the window is compared with the event's own x and y, and the edges
		// count as inside. For example, with the box at x 100 and width 200, a touch at 300 stays
		// inside and one at 301 hides.
		focused.getLocationInWindow(location);
		float x = event.getX();
		float y = event.getY();
		return x < location[0] || x > location[0] + focused.getWidth()
				|| y < location[1] || y > location[1] + focused.getHeight();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void clearFocus(Context context, View view) {
		// The keyboard is hidden first, while the view still has focus and its window token, and
		// only then is focus dropped.
		hideKeyboard(context, view);
		if (view != null) {
			view.clearFocus();
		}
	}
}
