/*
 * Caches the channel list in the info_channel table of the shared database. One instance fetches
 * channels from a URL through a handler, upserts them by id inside a transaction, and reads them
 * back, either all rows or only rows matching a selection flag and a parent id. The save and both
 * reads lock on BaseManager.class, so they run one at a time with any other code that locks that
 * class. The selected state travels as the string "1" or "0": it is written on save and turned
 * back into a boolean by the shared row parser.
 */
package com.zennefen.daily.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennefen.daily.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager extends BaseManager {
	
	/**
	 * Lazily created single instance; getInstance is synchronized so concurrent first calls build
	 * only one.
	 */
	private static ChannelManager manager = null;
	
	public static synchronized ChannelManager getInstance() {
		if (null == manager)
			manager = new ChannelManager();

		return manager;
	}
	
	/**
	 * Passes the URL and the decompression choice to the inherited web loader with a
	 * NewsInfoChannelHandler and returns the list that call produces.
	 */
	public List<TopChannel> getInfoChannelByWeb(String url, boolean needUnCompress)  {
		List<TopChannel> list = getWebList(url, needUnCompress, new NewsInfoChannelHandler());
		return list;
	}
	
	
	public void saveInfoChannelListByDB(List<TopChannel> list) {
		// Holding the BaseManager.class lock keeps the look-up-then-write of each id from
		// interleaving with other savers or readers that lock the same class.
		synchronized (BaseManager.class) {
			SQLiteDatabase writer = getDBWriter();
			// Any exception, including one from a null list, is caught and printed below.
			// setTransactionSuccessful is then skipped, so endTransaction rolls back every row
			// written in this call and a save is all or nothing.
			try {
				writer.beginTransaction();
				int count = list.size();
				for (int i = 0; i < count; i++) {
					TopChannel news = list.get(i);
					ContentValues values = new ContentValues();
					values.put("id", news.getId());
					values.put("parent_id",news.getParent_id());
					values.put("name", news.getName());
					values.put("name_extend", news.getName_extend());
					values.put("e_name", news.getE_name());
					values.put("avatar", news.getAvatar());
					values.put("click_avatar", news.getClick_avatar());
					values.put("is_child", news.getIs_child());
					values.put("redirect_type", news.getRedirect_type());
					values.put("menu_type", news.getMenu_type());
					values.put("children_show_type",news.getMenu_children_show_type());
					values.put("timestamp", news.getTimestamp());
					
					// Example: a channel whose isSelected() is true is stored as "1", and
					// infoParseCursor later turns only that exact string back into true.
					if(news.isSelected()){
						values.put("is_selected", "1");
					}else {
						values.put("is_selected", "0");
					}
					
					// Looks up the id first to choose between update and insert; if several rows
					// already share the id, update rewrites all of them.
					Cursor cursor = writer.query("info_channel", null,"id=?", new String[] { news.getId() },null, null, null) ;
                    if(cursor!=null &&cursor.getCount()>=1){
                    	writer.update("info_channel", values, "id=?", new String[] { news.getId() });
                    }else{
                    	writer.insert("info_channel", null, values);
                    }
                    // Closed on each pass so that a long list does not leave one open cursor per
                    // channel.
                    if (cursor != null)
                    	cursor.close();
				}
				writer.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Checking isOpen avoids calling endTransaction on a database that is already
				// closed, which SQLite rejects.
				if (writer.isOpen())
					writer.endTransaction();
			}
		}
	}
	
	
	/**
	 * Returns every cached channel in the order SQLite yields them, since there is no ORDER BY.
	 * Errors are swallowed, so a failure gives the rows parsed so far, possibly an empty list, but
	 * never null.
	 */
	public List<TopChannel> getInfoListByDB() {
		List<TopChannel> newsList = new ArrayList<TopChannel>();
		Cursor cursor = null;
		synchronized (BaseManager.class) {
			try {
				SQLiteDatabase writer = getDBReader();
				cursor = writer.query("info_channel",new String[]{"id", "parent_id", "name", "name_extend", "e_name","avatar", "click_avatar", "is_child", "redirect_type","menu_type", "children_show_type", "timestamp", "is_selected" },null, null, null, null, null);
				while (cursor.moveToNext()) {
					TopChannel news = infoParseCursor(cursor);
					newsList.add(news);
				}
			} catch (Exception e) {
			} finally {
				if (null != cursor)
					cursor.close();
			}
		}
		return newsList;
	}
	
	/**
	 * 
	 * @param flag      0 -- 未选中；1-- 选中。
	 * @param parentId  父栏目ID
	 */
	public List<TopChannel> getInfoListByDB(String flag,String parentId) {
		List<TopChannel> newsList = new ArrayList<TopChannel>();
		Cursor cursor = null;
		synchronized (BaseManager.class) {
			try {
				SQLiteDatabase writer = getDBWriter();
				// Both arguments are bound as strings, so flag must be exactly "0" or "1" as the
				// save writes it; for example ("1", "12") returns the selected rows whose
				// parent_id is "12".
				cursor = writer.query("info_channel", new String[]{"id", "parent_id", "name", "name_extend", "e_name","avatar", "click_avatar", "is_child", "redirect_type","menu_type", "children_show_type", "timestamp", "is_selected" }, "is_selected = ? and parent_id = ?", new String[] {flag,parentId}, null, null, null);
				while (cursor.moveToNext()) {
					TopChannel news = infoParseCursor(cursor);
					newsList.add(news);
				}
			} catch (Exception e) {
			} finally {
				if (null != cursor)
					cursor.close();
			}
		}
		return newsList;
	}
	
	/**
	 * Copies each column by name into a new TopChannel; any is_selected value other than "1",
	 * including null, gives false.
	 */
	private TopChannel infoParseCursor(Cursor cur) {
		TopChannel news = new TopChannel();
        news.setId(cur.getString(cur.getColumnIndex("id")));
        news.setParent_id(cur.getString(cur.getColumnIndex("parent_id")));
        news.setName(cur.getString(cur.getColumnIndex("name")));
        news.setName_extend(cur.getString(cur.getColumnIndex("name_extend")));
        news.setE_name(cur.getString(cur.getColumnIndex("e_name")));
        news.setAvatar(cur.getString(cur.getColumnIndex("avatar")));
        news.setClick_avatar(cur.getString(cur.getColumnIndex("click_avatar")));
        news.setIs_child(cur.getString(cur.getColumnIndex("is_child")));
        news.setRedirect_type(cur.getString(cur.getColumnIndex("redirect_type")));
        news.setMenu_type(cur.getString(cur.getColumnIndex("menu_type")));
        news.setMenu_children_show_type(cur.getString(cur.getColumnIndex("children_show_type")));
        news.setTimestamp(cur.getString(cur.getColumnIndex("timestamp")));
        if("1".equals(cur.getString(cur.getColumnIndex("is_selected")))){
        	news.setSelected(true);
        }else {
        	news.setSelected(false);
		}
		return news;
	}
	
	
	
}
