/*
 * Binds a list of maps to rows of the proceeds item layout: each row shows the map's name, its
 * time run through TimeUtil.formatTime, and its money with a leading plus sign. The list is held
 * by reference and not copied, and a null list counts as empty.
 */
package adapter;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store212.R;


/**
 * 收益（分销记录）列表适配器：名称、时间、金额
 */
public class ProceedsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, Object>> list;

	public ProceedsAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			// A row is inflated only when the list view offers no recycled view; a reused view
			// keeps its layout and just gets new text below.
			convertView = LayoutInflater.from(context).inflate(R.layout.distribution_proceeds_item, parent, false);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.proceeds_name)).setText(String.valueOf(item.get("name")));
		((TextView) convertView.findViewById(R.id.proceeds_time)).setText(TimeUtil.formatTime(String.valueOf(item.get("time"))));
		((TextView) convertView.findViewById(R.id.proceeds_money)).setText("+" + item.get("money"));
		return convertView;
	}
}
