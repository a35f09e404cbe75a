/*
 * Supplies school-name suggestions from SchoolProvider for a filterable, cursor-backed list.
 * Filtering calls runQueryOnBackgroundThread, which asks a set FilterQueryProvider first and
 * otherwise queries the provider for names containing the typed text. CursorAdapter then swaps in
 * the returned cursor, whose rows are inflated by newView, filled by bindView, and turned into the
 * text a selection yields by convertToString.
 */
package com.mirilia.views.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.provider.SchoolProvider;

public class SchoolSearchAdapter extends CursorAdapter implements Filterable {
    public static String ID_COLUMN = "id";
    public static String NAME_COLUMN = "name";
    /**
     * Column 1 of this projection is the name, which is why getNameFromCursor, bindView and
     * newView all read index 1.
     */
    public static final String[] projection = { ID_COLUMN ,NAME_COLUMN };
    private ContentResolver resolver;
    public SchoolSearchAdapter(Context context, Cursor c) {
        super(context, c);
        resolver =context.getContentResolver();
    }
    
    public String getNameFromCursor(Cursor cursor){
        return cursor.getString(1);
    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(cursor.getString(1));
    }
    
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return getNameFromCursor(cursor);
    }
    
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout contactSchoolView = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.school_search_list_item, parent,
                false);
        TextView textView = (TextView) contactSchoolView
                .findViewById(R.id.name);
        textView.setText(cursor.getString(1));
        return contactSchoolView;
    }
    
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence caraints) {
        Cursor cursor=null;
        FilterQueryProvider fqp = getFilterQueryProvider();
        if (fqp != null) {
            cursor = fqp.runQuery(caraints);
        } else if (caraints != null) {
            StringBuilder buff = new StringBuilder();
            // single quotes are doubled so the typed text stays inside the SQL literal
            buff.append("NAME").append(" LIKE ").append(" '%").append(caraints.toString().replace("'", "''")).append("%'");
            cursor = resolver.query(SchoolProvider.contentUri,
                    projection, buff.toString(), null, null);
        }
        return cursor;
    }
}
