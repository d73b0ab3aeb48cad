/*
 * Fills rows of the product item layout from a list of maps: the name as text, the price through
 * the distribution_price string resource, and the pic URL loaded into the image by ImageLoader
 * with center crop. A null list counts as empty, and the list is held by reference.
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
import android.widget.TextView;

import com.belrerel.store212.R;

import image.ImageLoader;

/**
 * 商品列表适配器（分销商品、店铺商品）：图片、名称、价格
 */
public class ProductAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, Object>> list;

	public ProductAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
			// A row is inflated only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.distribution_product_item, parent, false);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.product_name)).setText(String.valueOf(item.get("name")));
		((TextView) convertView.findViewById(R.id.product_price)).setText(
				context.getResources().getString(R.string.distribution_price, item.get("price")));
		// Expects pic to be a String, which is what ParamSigner.toValue produces for JSON scalars;
		// a missing key passes null to the loader.
		ImageLoader.display((String) item.get("pic"), (ImageView) convertView.findViewById(R.id.product_pic),
				ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
}
