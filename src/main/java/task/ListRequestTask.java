/*
 * RequestTask that also keeps an array data payload in resultList, while the base class still
 * keeps an object payload in resultData.
 */
package task;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.view.ViewGroup;


/**
 * 列表请求：data 为数组时放入 resultList
 */
public class ListRequestTask extends RequestTask {

	public ArrayList<HashMap<String, Object>> resultList;
	/**
	 * Set once at construction and only carried for readers of the task.
	 */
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
			resultList = (ArrayList<HashMap<String, Object>>) data;
		}
	}
}
