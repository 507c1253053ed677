/*
 * Keeps an ordered list of praised news ids in memory and mirrors it to the file at
 * FileUtils.getPraiseFilePath. The constructor loads the list with getSyn, and add and init write
 * it back with Syn. A null load gives an empty list.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsPraiseManager {

	public static NewsPraiseManager newsPraiseManager = null;
	private ArrayList<String> praiseList;

	public NewsPraiseManager() {

		setSubscibeList(getSyn());
	}

	public void clear() {
		praiseList.clear();
	}

	public static NewsPraiseManager getInstance() {
		if (newsPraiseManager == null) {
			newsPraiseManager = new NewsPraiseManager();
		}
		return newsPraiseManager;
	}

	/**
	 * A null list empties the current one in place, or creates it on first use, so praiseList is
	 * never null after construction.
	 */
	private void setSubscibeList(ArrayList<String> list) {
		if (list == null) {
			if (praiseList == null) {
				praiseList = new ArrayList<String>();
			} else {
				clear();
			}
		} else {
			praiseList = list;
		}

	}

	public void init(ArrayList<String> list) {
		setSubscibeList(list);
		Syn();
	}

	public void add(String id) {
		if (CheckUtils.isEmptyStr(id)) {
			return;
		}
		// Every existing copy of id is removed and the id appended, so there are no duplicates and
		// the last entry is the latest praise; e.g. [a,b,a] plus a becomes [b,a]. i-- keeps the
		// index on the element that slid into the removed slot.
		Iterator<String> array = praiseList.iterator();
		// 移除已有的相同id，再追加到末尾
		for (int i = 0; array.hasNext() && i < praiseList.size(); i++) {
			String tempId = praiseList.get(i);
			if (tempId != null && !CheckUtils.isEmptyStr(tempId)) {
				if (tempId.equals(id)) {
					praiseList.remove(i);
					i--;

				}
			}

		}
		praiseList.add(id);
		MLog.s("我被点赞了————————————————————————");
		Syn();
	}

	public boolean query(String id) {
		if (CheckUtils.isNoEmptyStr(id) && praiseList != null) {
			Iterator<String> array = praiseList.iterator();
			while (array.hasNext()) {
				String tempId = array.next();

				if (CheckUtils.isNoEmptyStr(tempId)) {
					if (CheckUtils.isNoEmptyStr(id) && tempId.equals(id)) {
						MLog.s("id我被点赞了————————————————————————" + id);
						return true;
					}
				}

			}
		}
		return false;

	}

	/**
	 * Always returns false, whatever the write does.
	 */
	public boolean Syn() {
		String path = FileUtils.getPraiseFilePath();
		FileUtils.serializeObject(path, praiseList);
		return false;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getSyn() {
		String path = FileUtils.getPraiseFilePath();
		ArrayList<String> temp = (ArrayList<String>) FileUtils.unserializeObject(path);
		return temp;

	}

	public void deleteFile() {
		FileUtils.delFile(FileUtils.getPraiseFilePath());
		clear();

	}

}
