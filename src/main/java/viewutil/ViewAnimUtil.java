/*
 * View helpers that each work only on their arguments: a short press scale, alpha fades that also
 * set visibility, a GridView height derived from its first item, a QR image handed to ImageLoader,
 * phone number spacing, and dp to pixel rounding.
 */
package viewutil;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import image.ImageLoader;

/**
 * 视图动画与尺寸工具
 */
public class ViewAnimUtil {

	/** 按下效果：缩放到 scale 再恢复 */
	public static void scaleView(View view, float scale) {
		// The pivot is the view's centre. It runs 100 ms out, then one reversed repeat brings it
		// back, so a press lasts about 200 ms.
		ScaleAnimation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** 按行数撑开 GridView 的高度 */
	public static void fitGridHeight(GridView grid, int numColumns) {
		ListAdapter adapter = grid.getAdapter();
		if (adapter == null) {
			return;
		}
		// Rows round up, so 7 items in 3 columns give (7+2)/3 = 3 rows. An empty adapter gives 0
		// rows and leaves only the padding. numColumns must not be zero.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		int height = 0;
		if (rows > 0) {
			// Every row is taken to be as tall as item 0 measured without limits. Spacing falls
			// only between rows, so 3 rows of 50 with spacing 10 give 170 before padding.
			View item = adapter.getView(0, null, grid);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = item.getMeasuredHeight() * rows + grid.getVerticalSpacing() * (rows - 1);
		}
		grid.getLayoutParams().height = height + grid.getPaddingTop() + grid.getPaddingBottom();
		grid.requestLayout();
	}

	/** 显示二维码图片 */
	public static void showQrCode(Context context, ImageView imageView, String url) {
		ImageLoader.display(url, imageView, ImageView.ScaleType.FIT_CENTER);
	}

	public static void showAnimated(View view, int ms) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(ms);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public static void hideAnimated(View view, int ms) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(ms);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	/** 手机号格式化为 xxx xxxx xxxx */
	public static String formatPhone(String phone) {
		// Non-digits are dropped, at most 11 digits are kept, and spaces go before the 4th and 8th
		// digit. For example, "138-0013-8000" becomes "138 0013 8000".
		String digits = phone.replaceAll("\\D", "");
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < digits.length() && i < 11; i++) {
			if (i == 3 || i == 7) {
				formatted.append(' ');
			}
			formatted.append(digits.charAt(i));
		}
		return formatted.toString();
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
