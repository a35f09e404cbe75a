/*
 * Lets the user pick an occupation from a string-array resource shown in a single list, with the
 * row given by the 'industry_index' extra checked. Item clicks, the back button and the confirm
 * button each use their own listener class. The public static selectedIndex can be read and
 * written by those classes without a reference to this activity.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.common.utils.LogUtils;

import java.util.ArrayList;

public class OccupationActivity extends BaseActivity
{

	/**
	 * 选中好的职业
	 */
	public static int selectedIndex = -1;
	/**
	 * 主界面的返回按钮
	 */
	private TextView backButton;
	/**
	 * 主界面的确认按钮
	 */
	private TextView confirmButton;
	/**
	 * 传送所有职业列表的adapter
	 */
	private ArrayAdapter adapter;
	/**
	 * 存放有职业的列表
	 */
	private ArrayList occupations = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903327);

		int industryIndex = getIntent().getIntExtra("industry_index", -1);
		LogUtils.info("OccupationActivity", "industryIndex " + industryIndex);
		ListView listView = (ListView) findViewById(R.id.occupation_listView);

		String[] occs = getResources().getStringArray(2131427335);

		int length = occs.length;
		// Entries are copied in order, so row i of the list is entry i of the array.
		for (int i = 0; i < length; i++)
		{
			occupations.add(occs[i]);
		}
		adapter = new ArrayAdapter(getApplicationContext(),
				2130903326, occupations);
		listView.setAdapter(adapter);

		// -1, the default when the extra is absent, leaves every row unchecked. setItemChecked has
		// a visible effect only when the ListView has a choice mode, and this code does not set
		// one.
		if (-1 != industryIndex)
			listView.setItemChecked(industryIndex, true);

		listView.setOnItemClickListener(new OccupationItemClickListener(this));
		backButton = (TextView) findViewById(R.id.titleBackButton);
		backButton.setOnClickListener(new OccupationBackListener(this));
		confirmButton = (TextView) findViewById(R.id.occupation_title_confirm_textView);
		confirmButton.setOnClickListener(new OccupationConfirmListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consume;
		// Only the first Back key event finishes with the custom transition. Repeats and other
		// keys go to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(2130968605,
					2130968606);
			consume = true;
		} else
		{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}
}
