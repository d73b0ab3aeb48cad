/*
 * Builds a launcher list from two parallel string-array resources, one of display names and one of
 * class names, and opens the chosen screen on tap. A name whose class cannot be loaded is dropped,
 * so the entries and screens lists stay index-aligned with the list rows.
 */
package com.belrerel.store.ui.activity;

import java.util.ArrayList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrerel.store212.R;

/**
 * 启动界面：列出不需要输入即可打开的界面，已编入的界面点击即可打开
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Kept in step with screens: index i of both lists describes the same row.
	 */
	final ArrayList<String> entries = new ArrayList<String>();
	final ArrayList<Class<?>> screens = new ArrayList<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String[] names = getResources().getStringArray(R.array.main_entries);
		String[] classes = getResources().getStringArray(R.array.main_entry_classes);
		// The classes array must be at least as long as names, or classes[i] throws.
		for (int i = 0; i < names.length; i++) {
			try {
				// The class is added before the name, so a ClassNotFoundException skips both and
				// the two lists stay aligned.
				screens.add(Class.forName(classes[i]));
				entries.add(names[i]);
			} catch (ClassNotFoundException e) {
				// 该界面尚未编入
			}
		}
		ListView listView = (ListView) findViewById(R.id.main_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes screens directly, which holds because the adapter shows entries in the
		// same order.
		startActivity(new Intent(this, screens.get(position)));
	}
}
