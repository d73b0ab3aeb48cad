/*
 * Fills the video detail page from the info request. A reply without code 1000 or without a data
 * object only toasts the message and leaves every view unchanged. Otherwise the title, description
 * and comment count are shown and the share fields are set. The episode and recommendation
 * sections each get a new adapter, or are hidden when their list is missing or empty.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import task.RequestTask;

import com.belrerel.store212.R;

/**
 * 视频信息回调：标题、简介、评论数、剧集、相关推荐和分享内容
 */
class VideoInfoCallback implements callback.RequestCallback {

	final VideoDetailActivity activity;

	private final RequestTask request;

	VideoInfoCallback(VideoDetailActivity activity, RequestTask request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		if (request.resultCode != 1000 || request.resultData == null) {
			Toast.makeText(activity, request.resultMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> info = request.resultData;

		activity.videoTitleText.setText(value(info, "title"));
		activity.videoDetailText.setText(value(info, "detail"));
		// A missing comment_num becomes an empty string, which is formatted into the
		// video_comment_num resource.
		activity.commentNumText.setText(String.format(activity.getResources()
				.getString(R.string.video_comment_num), value(info, "comment_num")));

		// 分享
		activity.shareTitle = value(info, "title");
		activity.shareText = value(info, "detail");
		activity.shareUrl = value(info, "share_url");

		// 剧集：每集的播放地址
		if (info.get("anthology") instanceof ArrayList
				&& ((ArrayList<Object>) info.get("anthology")).size() != 0) {
			// Each anthology element must be a String, or toArray throws ArrayStoreException.
			activity.episodeNames = ((ArrayList<Object>) info.get("anthology"))
					.toArray(new String[0]);
			activity.episodeAdapter = activity.new EpisodeAdapter(activity,
					activity.episodeNames);
			activity.episodeGrid.setAdapter(activity.episodeAdapter);
			activity.videoSelectLayout.setVisibility(View.VISIBLE);
		} else {
			activity.videoSelectLayout.setVisibility(View.GONE);
		}

		// 相关推荐
		if (info.get("recommend") instanceof ArrayList
				&& ((ArrayList<Object>) info.get("recommend")).size() != 0) {
			// The maps are handed to RecommendAdapter as they are; RecommendClickListener later
			// reads url and id from them.
			activity.recommendItems = (ArrayList<HashMap<String, Object>>) info
					.get("recommend");
			activity.recommendAdapter = activity.new RecommendAdapter(activity,
					activity.recommendItems);
			activity.recommendList.setAdapter(activity.recommendAdapter);
			activity.recommendLayout.setVisibility(View.VISIBLE);
		} else {
			activity.recommendLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Returns the entry's toString(), or an empty string for a missing or null entry, so setText
	 * never receives null.
	 */
	private static String value(HashMap<String, Object> info, String key) {
		return info.get(key) != null ? info.get(key).toString() : "";
	}
}
