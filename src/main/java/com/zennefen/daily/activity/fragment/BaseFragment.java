/*
 * Base class for list fragments that keeps the parameters that select a list and its paging state,
 * with subclasses supplying getData. changeBundle replaces these parameters from a Bundle, resets
 * paging and merges the new values into the fragment's arguments. The protected fields are read by
 * subclasses and through the getters.
 */
package com.zennefen.daily.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 所有fragment的基类，保存列表参数
 */
public abstract class BaseFragment extends Fragment {
	protected String pDir;
	protected String tagId;
	protected String type;
	protected String key;
	protected String menuType;
	protected String itemId;
	protected boolean refreshFlag = true;
	/**
	 * Paging starts at 0 here and changeBundle resets it to 0, so a new set of parameters starts
	 * from the first page again.
	 */
	protected int pageNo = 0;

	public abstract void getData();

	/**
	 * 更换列表参数（城市切换）
	 */
	public void changeBundle(Bundle bundle) {
		// A null bundle leaves every parameter and the page number unchanged.
		if (bundle == null) {
			return;
		}
		// Bundle keys differ from field names: pDir reads "path_dir", menuType reads "menu_type"
		// and itemId reads "news_id"; keys that are missing set the field to null.
		pDir = bundle.getString("path_dir");
		tagId = bundle.getString("tagId");
		type = bundle.getString("type");
		key = bundle.getString("key");
		menuType = bundle.getString("menu_type");
		itemId = bundle.getString("news_id");
		// refreshFlag is not changed here, only the page number.
		pageNo = 0;
		// Merging into existing arguments keeps the new values in the arguments; a fragment
		// created without arguments keeps them only in the fields.
		if (getArguments() != null) {
			getArguments().putAll(bundle);
		}
	}

	public String getpDir() {
		return pDir;
	}

	public String getTagId() {
		return tagId;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getItemId() {
		return itemId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public boolean isRefreshFlag() {
		return refreshFlag;
	}

	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}
}
