package task;

import java.util.ArrayList;

import android.content.Context;
import android.view.ViewGroup;

import model.GiftItem;

/**
 * 列表请求：data 为数组时放入 resultList
 */
public class ListRequestTask extends RequestTask {

	public ArrayList<GiftItem<String, Object>> resultList;
	public final boolean isRefresh;

	public ListRequestTask(String url, Context context, ViewGroup parent, String body, boolean isRefresh) {
		super(url, context, parent, body);
		this.isRefresh = isRefresh;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void readData(Object data) {
		super.readData(data);
		if (data instanceof ArrayList) {
			resultList = (ArrayList<GiftItem<String, Object>>) data;
		}
	}
}
