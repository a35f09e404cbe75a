/*
 * Lets the user pick a school from an autocomplete field and returns the choice to the calling
 * activity. Suggestions come from a cursor over SchoolProvider that is opened in onCreate and
 * closed in onDestroy. A picked suggestion's name is looked up through SchoolDBService, and the
 * activity finishes with RESULT_OK and the extras "school" and "schoolindex".
 */
package com.mirilia.views.activities.contacts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.provider.SchoolProvider;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.contacts.SchoolSearchAdapter;

public class SchoolActivity extends MangerActivity implements AdapterView.OnItemClickListener{
	
	private TextView backView;
	private AutoCompleteTextView searchInput;
	private SchoolDBService schoolDb; 
	private SchoolSearchAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_school);
		AppLog.info("SchoolActivity", "onCreate");
		backView = (TextView)findViewById(R.id.add_contact_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			
		    @Override
		    public void onClick(View v) {
		    	finish();
		    	overridePendingTransition(R.anim.custom_alpha_zoom_enter,
		                R.anim.custom_alpha_zoom_exit);
		    }
		});
		searchInput = (AutoCompleteTextView)findViewById(R.id.edit_search);
		// The query has no selection or sort, so the cursor starts over every school row and any
		// narrowing by typed text is left to the adapter.
		Cursor cursor = getContentResolver().query(SchoolProvider.contentUri, SchoolSearchAdapter.projection, null, null, null);
		adapter = new SchoolSearchAdapter(this, cursor);
		searchInput.setAdapter(adapter);
		searchInput.setOnItemClickListener(this);
		schoolDb = SchoolDBService.getInstance(getApplicationContext());
	}
	@Override
	protected void onDestroy() {
	    // The adapter may have swapped cursors while filtering, so the code closes whichever
	    // cursor it holds at destroy time.
	    if(adapter != null && adapter.getCursor() != null)
	        adapter.getCursor().close();
	    super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLog.info("SchoolActivity", "onItemClick");
		// Items of a cursor adapter are the cursor itself; moving it to the clicked position and
		// reading column 1 of the adapter's projection yields the school name.
		Cursor cursor = (Cursor)parent.getItemAtPosition(position);  
		String school = null;
		if(cursor != null && cursor.moveToPosition(position)){
			school = cursor.getString(1); 
		}
		ContactMeta meta = schoolDb.getSchoolByName(school);
		Intent intent = new Intent();
		// "schoolindex" carries the version field of the row that matches the name, not the list
		// position.
		intent.putExtra("schoolindex", meta.getVersion());
		intent.putExtra("school", school);
		// The result must be set before finish() so that the caller receives it.
		setResult(RESULT_OK, intent);
		finish();
	}
}
