/*
 * Shows saved search history rows from a cursor and lets each row delete its entry. newView
 * inflates a row and attaches a CursorViewHolder in its tag. bindView fetches that holder and
 * writes the cursor's name column into the text and into the delete icon's tag. A delete tap runs
 * a parameterized delete on the records table for that name through HistoryDbHelper, then notifies
 * the OnDeleteListener. The adapter does not requery its cursor itself, so the list changes only
 * through that listener.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.ui.home.HistoryDbHelper;

public class SearchHistoryAdapter extends CursorAdapter {
    private HistoryDbHelper dbHelper;
    private View containerView;

    /**
     * Set to whichever row was bound last, so it does not point to any particular row.
     */
    public CursorViewHolder holder;
    private OnDeleteListener deleteListener;
    //添加删除成功接口，刷新界面
    public interface OnDeleteListener{
        void onDelete(boolean delete);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener){
        this.deleteListener=deleteListener;
    }
    public SearchHistoryAdapter(Context context, Cursor c, int flags, HistoryDbHelper dbHelper) {
        super(context,c,flags);
        this.dbHelper = dbHelper;
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        holder = (CursorViewHolder) view.getTag();
        holder.bindView(cursor);
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(
                R.layout.history_item, parent, false);
        view.setTag(new CursorViewHolder(view));
        return view;
    }

    public class CursorViewHolder {
        private Cursor cursor;
        private TextView historyTextView;
        private ImageView deleteImageView;
        /**
         * The click handler is wired once per row view and reads the name from the icon's tag at
         * click time, so a recycled row deletes the entry it currently shows.
         */
        public CursorViewHolder(View view) {

            historyTextView = (TextView)view.findViewById(R.id.history_tv);
            deleteImageView = (ImageView) view.findViewById(R.id.history_iv);
            //User单击删除图片删除历史
            deleteImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    L.d("lxn", ""+deleteImageView.getTag());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    L.d("lxn", "delete from records where name = '"+deleteImageView.getTag()+"'");
                    // Every record whose name equals the tag is removed, so duplicate names are
                    // deleted together. The database is closed right after.
                    db.execSQL("delete from records where name = ?", new Object[]{String.valueOf(deleteImageView.getTag())});
                    db.close();
                if (deleteListener!=null){
                    deleteListener.onDelete(true);
                }

                }
            });
        }
        /**
         * The cursor must have a name column. The same value is shown and kept as the delete key.
         */
        public void bindView(Cursor cursor) {
            this.cursor=cursor;
            String name = cursor.getString(cursor.getColumnIndex("name"));
            historyTextView.setText(name);
            deleteImageView.setTag(name);
        }
    }
}
