/*
 * List request that always passes false as isRefresh to ListRequestTask.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 评论与待评论列表请求
 */
public class CommentListTask extends ListRequestTask {

	public CommentListTask(String url, Context context, ViewGroup parent, String body) {
		super(url, context, parent, body, false);
	}
}
