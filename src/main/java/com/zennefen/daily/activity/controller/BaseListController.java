package com.zennefen.daily.activity.controller;

import com.zennefen.daily.activity.fragment.BaseListFragment;

/**
 * @describe:列表页面controller的基本内容
 */
public abstract class BaseListController extends BaseController {
	
	/**
	 * 对应的片段
	 */
	protected BaseListFragment fragment;
}
