/*
 * Two-column province and city picker in a focusable, full-width popup. The constructor splits
 * each resource row on spaces into data, fills the province list, and preselects the caller's City
 * if its province is found. Tapping a province rebuilds the city list through showCities, while
 * tapping a city only records its index. The confirm button writes both names back into the same
 * City object before sending it.
 */
package com.belrerel.store.ui.dialog.cityselect;

import java.util.Arrays;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrerel.store212.R;

/**
 * 省市选择弹窗：省、市两列来自资源 recharge_city_data（每项为“省 市 市 …”），
 * 确定后把所选 City 作为 Message 发给 handler
 */
public class CityPickerPopup extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final Activity activity;
	private final Handler handler;
	private final City city;
	private final String[][] data;
	private final ListView provinceList;
	private final ListView cityList;
	/**
	 * -1 means no province has been picked yet; until one is, confirm does nothing but dismiss.
	 */
	private int provinceIndex = -1;
	private int cityIndex = -1;

	public CityPickerPopup(Activity activity, Handler handler, City city) {
		super(activity.getLayoutInflater().inflate(R.layout.recharge_city_picker, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.handler = handler;
		this.city = city;
		String[] rows = activity.getResources().getStringArray(R.array.recharge_city_data);
		data = new String[rows.length][];
		String[] provinces = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// Example: the row "A B C" gives data[i] = {A, B, C}, so province A has cities B and
			// C.
			data[i] = rows[i].split(" ");
			provinces[i] = data[i][0];
		}
		View view = getContentView();
		provinceList = (ListView) view.findViewById(R.id.city_picker_province);
		cityList = (ListView) view.findViewById(R.id.city_picker_city);
		provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		provinceList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, provinces));
		provinceList.setOnItemClickListener(this);
		cityList.setOnItemClickListener(this);
		view.findViewById(R.id.city_picker_confirm).setOnClickListener(this);
		view.findViewById(R.id.city_picker_cancel).setOnClickListener(this);
		// 已选过时定位到原来的省市
		int index = Arrays.asList(provinces).indexOf(city.province);
		if (index >= 0) {
			// The city's list position is its row index minus 1; an unknown city gives -2, which
			// showCities clamps to 0, the first city.
			showCities(index, Arrays.asList(data[index]).indexOf(city.city) - 1);
		}
	}

	private void showCities(int province, int selected) {
		provinceIndex = province;
		cityIndex = Math.max(selected, 0);
		provinceList.setItemChecked(province, true);
		cityList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
				Arrays.copyOfRange(data[province], 1, data[province].length)));
		cityList.setItemChecked(cityIndex, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == provinceList) {
			showCities(position, 0);
		} else {
			cityIndex = position;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.city_picker_confirm && provinceIndex >= 0) {
			city.province = data[provinceIndex][0];
			city.city = data[provinceIndex][cityIndex + 1];
			// what is 1 and obj is the caller's own City instance, already updated.
			Message message = handler.obtainMessage(1, city);
			handler.sendMessage(message);
		}
		// Cancel and confirm are the only registered buttons, and both close the popup.
		dismiss();
	}
}
