/*
 * Caches lists on disk and reads them back on a background thread, then reports to a FileCallBack.
 * The tag given to the constructor picks one switch case in doInBackground. That case sets the
 * pDir and name fields, then calls a saveToFile or getDataFromFile helper that builds paths from
 * those fields, so the fields must be set before the helper runs. Save cases expect the list in
 * params[0] and, except for the news list, a page number string in params[1]. Read cases take only
 * the page number, in params[0]. doInBackground's return value goes to onPostExecute, which calls
 * onSuccess for non-null and onFailure for null.
 */
package com.zennefen.daily.http;

import android.os.AsyncTask;

import com.zennefen.daily.entry.Log;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.MLog;

import java.util.List;

/**
 * 文件存储 异步任务
 * 
 */
public class FileTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Each save tag is odd and its matching read tag is the next even number. Both tags of a pair
     * use the same directory and file name.
     */
    public static final int TAG_GETWORKNEWSLIST = 2;
    public static final int TAG_SAVEWORKNEWSLIST = 1;
    public static final int TAG_GETWORKLOGLIST = 4;
    public static final int TAG_SAVEWORKLOGLIST = 3;
    public static final int TAG_GETSENDTASKLIST = 6;
    public static final int TAG_SAVESENDTASKLIST = 5;
    public static final int TAG_GETRECEIVETASKLIST = 8;
    public static final int TAG_SAVERECEIVETASKLIST = 7;
    public static final int TAG_GETSENDNOTICELIST = 10;
    public static final int TAG_SAVESENDNOTICELIST = 9;
    public static final int TAG_GETRECEIVENOTICELIST = 12;
    public static final int TAG_SAVERECEIVENOTICELIST = 11;
    public static final int TAG_GETMESSAGELIST = 14;
    public static final int TAG_SAVEMESSAGELIST = 13;

    
    public static final String TAG = "tag";
    
    /**
     * Page number whose save first clears the list's whole cache directory.
     */
    public static final String FIRST_PAGE = "1";

    /**
     * Selects the switch case; a tag outside 1 to 14 matches no case, and the task ends with a
     * null result.
     */
    private int mTag = -1;
    

    /**
     * Per-run path state: doInBackground sets pDir and name, and the helpers write path and
     * newPath from them. Keeping this in fields works because an AsyncTask instance can be
     * executed only once.
     */
    private String pDir = "";
    private String name = "";
    private String path = "";
    private String newPath = "";

    private FileCallBack fileCallBack;

    /**
     * fileCallBack may be null, in which case the result is dropped.
     */
    public FileTask(int tag, FileCallBack fileCallBack) {
        this.mTag = tag;
        this.fileCallBack = fileCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.isNetworkConnected();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Stays null for every save case and after any caught exception, so those runs end in
        // onFailure.
        Object result = null;
        switch (mTag) {

            // The news list is unpaged: a non-empty list replaces the directory contents with one
            // file. A list that CheckUtils.isEmptyList reports empty skips the write. So does a
            // params[0] that is not a List, which throws and is caught.
            case TAG_SAVEWORKNEWSLIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<WorkListEntry> workList = (List<WorkListEntry>) params[0];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_news_list_dir";
                    name = "work_news_list";
                    saveToFile(workList);
                } catch (Exception e) {
                    break;
                }
                break;

            // Returns whatever FileUtils.unserializeObject gives for the single news file; a null
            // there becomes onFailure.
            case TAG_GETWORKNEWSLIST:
                try {
                    pDir = "work_news_list_dir";
                    name = "work_news_list";
                    result = getDataFromFile();
                } catch (Exception e) {
                    break;
                }
                break;

            // Paged save: for example, pnum "2" writes work_log_list_2 under work_log_list_dir and
            // leaves other pages alone, while pnum "1" clears the directory first. A missing
            // params[1] throws and is caught, which skips the save.
            case TAG_SAVEWORKLOGLIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<Log> workList = (List<Log>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_log_list_dir";
                    name = "work_log_list";
                    saveToFile(workList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            // Reads one page's file, e.g. work_log_list_3 for pnum "3".
            case TAG_GETWORKLOGLIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_log_list_dir";
                    name = "work_log_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            // The task and notice cases below repeat the log pattern with their own directory and
            // file names, and all hold Task lists.
            case TAG_SAVESENDTASKLIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<Task> workList = (List<Task>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_sendtask_list_dir";
                    name = "work_sendtask_list";
                    saveToFile(workList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_GETSENDTASKLIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_sendtask_list_dir";
                    name = "work_sendtask_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_SAVERECEIVETASKLIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<Task> workList = (List<Task>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_rcvtask_list_dir";
                    name = "work_rcvtask_list";
                    saveToFile(workList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_GETRECEIVETASKLIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_rcvtask_list_dir";
                    name = "work_rcvtask_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_SAVESENDNOTICELIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<Task> workList = (List<Task>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_sendnotice_list_dir";
                    name = "work_sendnotice_list";
                    saveToFile(workList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_GETSENDNOTICELIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_sendnotice_list_dir";
                    name = "work_sendnotice_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_SAVERECEIVENOTICELIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<Task> workList = (List<Task>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(workList)) {
                        break;
                    }
                    pDir = "work_rcvnotice_list_dir";
                    name = "work_rcvnotice_list";
                    saveToFile(workList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_GETRECEIVENOTICELIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_rcvnotice_list_dir";
                    name = "work_rcvnotice_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;
                
            // Messages are paged like the others but stored as WorkListEntry lists.
            case TAG_SAVEMESSAGELIST:
                try {
                    @SuppressWarnings("unchecked")
                    List<WorkListEntry> messageList = (List<WorkListEntry>) params[0];
                    String pnum = (String) params[1];
                    if (CheckUtils.isEmptyList(messageList)) {
                        break;
                    }
                    pDir = "work_message_list_dir";
                    name = "work_message_list";
                    saveToFile(messageList, pnum);
                } catch (Exception e) {
                    break;
                }
                break;

            case TAG_GETMESSAGELIST:
                try {
                    String pnum = (String) params[0];
                    pDir = "work_message_list_dir";
                    name = "work_message_list";
                    result = getDataFromFile(pnum);
                } catch (Exception e) {
                    break;
                }
                break;
                
        }
        return result;
    }
    
    /**
     * Unpaged read: the file name is name alone, matching the unpaged saveToFile.
     */
    private Object getDataFromFile() {
        newPath = FileUtils.getWorkFileUrl(pDir, name);
        Object object = FileUtils.unserializeObject(newPath);
        return object;
    }

    /**
     * Paged read: appends "_" and the page number, matching saveToFile(Object, String). With pnum
     * null, the file name ends in "_null".
     */
    private Object getDataFromFile(String pnum) {
        newPath = FileUtils.getWorkFileUrl(pDir, name + "_" + pnum);
        Object object = FileUtils.unserializeObject(newPath);
        return object;
    }

    /**
     * Clears every file in the list's directory before each write, so only the latest list
     * survives. The write is skipped when FileUtils returns an empty path.
     */
    private void saveToFile(Object object) {
        path = FileUtils.getWorkDirUrl(pDir);
        if (CheckUtils.isNoEmptyStr(path)) {
            FileUtils.delAllFiles(path);
        }
        newPath = FileUtils.getWorkFileUrl(pDir, name);
        if (CheckUtils.isNoEmptyStr(newPath)) {
            FileUtils.serializeObject(newPath, object);
        }
    }

    /**
     * Only page "1" triggers the clear. Saving pages 1, 2 and 3 in that order keeps all three
     * files, while saving page 1 again drops the later ones. Pages saved before page 1 arrives are
     * deleted when it does.
     */
    private void saveToFile(Object object, String pnum) {
        path = FileUtils.getWorkDirUrl(pDir);
        // 保存第一页时先清空旧的缓存文件
        if (FIRST_PAGE.equals(pnum) && CheckUtils.isNoEmptyStr(path)) {
            FileUtils.delAllFiles(path);
        }
        newPath = FileUtils.getWorkFileUrl(pDir, name + "_" + pnum);
        if (CheckUtils.isNoEmptyStr(newPath)) {
            FileUtils.serializeObject(newPath, object);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (fileCallBack != null) {
            try {
                if (result != null) {
                    fileCallBack.onSuccess(result);
                } else {
                    fileCallBack.onFailure();
                }
            } catch (Exception e) {
                fileCallBack.onFailure();
                MLog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
