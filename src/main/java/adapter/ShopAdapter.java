/*
 * List adapter for shops: each row of the shop item layout gets the map's name and its logo URL,
 * loaded with center crop. Unlike the other adapters, it attaches itself to the given ListView in
 * its constructor, so creating it is enough to show the list.
 */
package adapter;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerel.store212.R;

import image.ImageLoader;

/**
 * 店铺和超市列表适配器：创建时装入所给的列表控件
 */
public class ShopAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, Object>> list;

	public ShopAdapter(Context context, ListView listView, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		// The fields are assigned before setAdapter, so the list view can call getCount and
		// getView as soon as it holds the adapter.
		listView.setAdapter(this);
	}

	@Override
	public int getCount() {
		// Unlike ProceedsAdapter and ProductAdapter, there is no null check here, so the list
		// passed in must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopkeeper_shop_item, parent, false);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.shop_name)).setText(String.valueOf(item.get("name")));
		ImageLoader.display((String) item.get("logo"), (ImageView) convertView.findViewById(R.id.shop_logo),
				ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
}
