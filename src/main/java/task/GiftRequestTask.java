/*
 * A RequestTask with no added behavior; it only passes its arguments through.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 提交类请求（评论、申请、礼物…）
 */
public class GiftRequestTask extends RequestTask {

	public GiftRequestTask(String url, Context context, ViewGroup parent, String body) {
		super(url, context, parent, body);
	}
}
