/*
 * Lazily created singleton that reaches the server in two ways: the void methods start a
 * background NetTaskWork or FileTask, chosen by an integer task code, and report through the
 * caller's callback. The methods that return values instead fetch synchronously through
 * BaseManager.getWebObj, using a JSON parser for the expected type. Each async method passes its
 * arguments to execute in the order shown, so the task for that code must read them in the same
 * order.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.FupinListEntry;
import com.zennefen.daily.entry.PersonEntry;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.http.FileCallBack;
import com.zennefen.daily.http.FileTask;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.http.NetTaskWork;
import com.zennefen.daily.manager.parser.json.FupinEntryListParser;
import com.zennefen.daily.manager.parser.json.PersonEntryParser;
import com.zennefen.daily.manager.parser.json.ResultParser;
import com.zennefen.daily.utils.CheckUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FupinManager extends BaseManager {

	/**
	 * volatile so that a thread seeing a non-null reference in the unlocked first check also sees
	 * a fully constructed instance.
	 */
	private static volatile FupinManager fupinManager = null;

	private FupinManager() {

	}

	/**
	 * Double-checked locking: the second null check inside the lock stops two threads that both
	 * passed the first check from each creating an instance.
	 */
	public static FupinManager getInstance() {
		if (fupinManager == null) {
			synchronized (FupinManager.class) {
				if (fupinManager == null) {
					fupinManager = new FupinManager();
				}
			}
		}
		return fupinManager;
	}

	public void getFupinListByWeb(String pnum, String psize,
			NetCallBack netCallBack) {
		new NetTaskWork(18, netCallBack).execute(pnum, psize);
	}

	public void getFupinDetailByWeb(String id, NetCallBack netCallBack) {
		new NetTaskWork(19, netCallBack).execute(id);
	}

	public void addFupinObj(Map<String, String> param, List<File> imgFile,
			NetCallBack netCallBack) {
		new NetTaskWork(17, netCallBack).execute(param, imgFile);
	}

	public void updateFupinObj(Map<String, String> param,
			NetCallBack netCallBack) {
		new NetTaskWork(20, netCallBack).execute(param);
	}

	/**
	 * Nothing is written for a list that CheckUtils.isNoEmptyList rejects, and the file task gets
	 * a null callback, so the caller is never told when saving finishes.
	 */
	public void saveWorkList(List<WorkListEntry> workList) {
		if (CheckUtils.isNoEmptyList(workList)) {
			new FileTask(1, null).execute(workList);
		}
	}

	public void getWorkListByFile(FileCallBack fileCallBack) {
		new FileTask(2, fileCallBack).execute();
	}

	public void searchFupinObj(String str, String pnum, String psize,
			NetCallBack netCallBack) {
		new NetTaskWork(22, netCallBack).execute(str, pnum, psize);
	}

	/**
	 * Any exception from the request or the parsing is printed and the method returns null, so
	 * callers must treat null as failure.
	 */
	public List<FupinListEntry> getFupinList(String url,
			Map<String, String> params, String httpType) {
		List<FupinListEntry> result = null;
		try {
			result = (List<FupinListEntry>) getWebObj(url, null, httpType,
					new FupinEntryListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public PersonEntry getFupinDetail(String url, Map<String, String> params,
			String httpType) {
		PersonEntry result = null;

		try {
			result = (PersonEntry) getWebObj(url, null, httpType,
					new PersonEntryParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Sends params and parses the reply as a Result; as with the other synchronous methods, any
	 * failure yields null.
	 */
	public Result addFupinObj(String url, Map<String, String> params,
			String httpType) {
		Result result = null;
		try {
			result = (Result) getWebObj(url, params, httpType,
					new ResultParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Result updateFupinObj(String url, Map<String, String> params,
			String httpType) {
		Result result = null;
		try {
			result = (Result) getWebObj(url, params, httpType,
					new ResultParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
