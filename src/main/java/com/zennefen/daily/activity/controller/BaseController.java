package com.zennefen.daily.activity.controller;

/**
 * @describe:页面controller的基本内容
 */
public abstract class BaseController {

	/**
	 * 数据类型
	 */
	protected String type;

	/**
	 * 当前加载的页次
	 */
	protected int pageNo;

	/**
	 * 存取文件名称
	 */
	protected String key;

	/**
	 * 存取文件目录
	 */
	protected String pDir;

	/**
	 * 数据加载
	 */
	public abstract void getData();
}
