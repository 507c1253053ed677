/*
 * Holds app-wide constants with no behavior: string keys and file or cache names, int request,
 * result and status codes, and long refresh intervals in milliseconds. Every member is public
 * static final with a constant initializer, so callers get the values inlined at compile time, and
 * changing one means recompiling every class that reads it. Some keys share one string value (TYPE
 * and NEWS_TYPE are both "type"), and some request codes share one int value (1, 2 and 3 appear in
 * both the login and the photo groups).
 */
package com.zennefen.daily.constants;

public class ActionConstants {
	/**
	 * The shown flag is the string "1" and its opposite below is "0", so these flags are text, not
	 * booleans, and must be compared as strings.
	 */
	public static final String SHOWMESSAGEREDDOT = "1"; // 顶部菜单是否显示未读消息小红点

	public static final String NOTSHOWMESSAGEREDDOT = "0";

	public static final String CUSTOM_CHANNEL_ID = "custom_channel_id";

	/**
	 * The forum, domain and type selection requests take consecutive codes 4001, 4002 and 4003,
	 * with forum first although it is declared after domains.
	 */
	public static final int CHANGE_USERINFO_REQUEST_CODE = 10;

	public static final int DOMAINS_SELECT_REQUEST_CODE = 4002; // 领域选择请求

	public static final int FORUM_SELECT_REQUEST_CODE = 4001; // 论坛类型选择请求

	public static final int TYPES_SELECT_REQUEST_CODE = 4003; // 分类选择请求

	public static final int LOAD_DELAY_TIME = 500;

	/**
	 * These menu file names are bare words with no "_test" suffix, unlike most of the request-file
	 * names further down.
	 */
	public static final String TOP_CHANNEL_FILE_PATH = "top_channel"; // 顶部菜单

	public static final String TOP_DISHI_FILE_PATH = "dishi_channel"; // 顶部菜单

	public static final String LEFT_MENU_FILE_PATH = "left_menu"; // 左边菜单

	public static final String NEWS_MENU_FILE_PATH = "news_menu"; // 新闻快讯页面菜单

	/**
	 * The three channel short names pair in order with the CHANNEL_TAGID values below: zixun with
	 * "3", gzcy with "12", and dongtai with "2"; the ids are strings, not ints.
	 */
	public static final String CHANNEL_NEWS_ENAM = "zixun"; // 资讯
	public static final String CHANNEL_ATTENTION_ENAM = "gzcy"; // 关注参阅
	public static final String CHANNEL_CONDITION_ENAM = "dongtai"; // 当地动态

	public static final String CHANNEL_TAGID_NEWS = "3"; // 资讯
	public static final String CHANNEL_TAGID_ATTENTION = "12"; // 关注参阅
	public static final String CHANNEL_TAGID_CONDITION = "2"; // 当地动态

	/**
	 * The list key and its cache folder name differ only by the "_dir" suffix, the same pattern
	 * the NEWS_NEWS_LIST and WORK_* pairs follow.
	 */
	public static final String CONDITION_NEWS_LIST = "condition_news_list"; // 动态返回信息(温正天气等等)
	public static final String CONDITION_NEWS_LIST_DIR = "condition_news_list_dir"; // 动态缓存文件夹

	// -------------------------------------------请求文件-------------------------------
	public static final String SCREEN_METRICS = "metrics";

	/**
	 * Many request-file names end in "_test", the same text PATH holds, while ARTICLE, BAOLIAO,
	 * WEIBO, ASKGOV, APP, NEWS_SECOND_FILE_PATH and NEWS_DETAIL_FILE_PATH do not.
	 */
	public static final String CHANNEL_FILE_PATH = "channel_file_test"; // 当地频道资讯

	public static final String ZHENGWU_FILE_PATH = "zhengwu_test"; // 当地政务新闻

	public static final String NEWS_FILE_PATH = "news_test"; // 当地新闻

	public static final String ARTICLE = "article"; // 文章

	public static final String BAOLIAO = "baoliao"; // 爆料

	public static final String WEIBO = "weibo"; // 微博内容

	public static final String ASKGOV = "askgov"; // 问政

	public static final String APP = "app";

	public static final String COMMENT_FILE_PATH = "comment_test"; // 评论

	public static final String HELP_FILE_PATH = "help_test"; // 帮助文档

	public static final String NEWS_SECOND_FILE_PATH = "news_second"; // 二级菜单新闻

	public static final String NEWS_NEWS_LIST_DIR = "news_news_list_dir"; // 二级菜单新闻缓存文件夹

	public static final String NEWS_NEWS_LIST = "news_news_list"; // 二级菜单新闻返回信息(loadmore)

	public static final String NEWS_DETAIL_FILE_PATH = "news_detail"; // 新闻详细信息

	public static final String NEWS_PIC_CACHE_DIR = "image"; // 本地图片缓存
	public static final String WODE_FILE_PATH = "wode_test"; // 我的
	public static final String PICTURE_FILE_PATH = "picture_test"; // 图片新闻页面
	public static final String ASK_FILE_PATH = "ask_test"; // 问政页面
	public static final String WENZHENG_FILE_PATH = "wenzheng_test"; // 问政新闻页面

	public static final String VIDEO_FILE_PATH = "video_test"; // 视频
	public static final String SHANGWU_FILE_PATH = "shengwu_test"; // 商务
	public static final String POLITICAL_FILE_PATH = "political_test"; // 时政要闻
	public static final String LOCAL_FILE_PATH = "local_test"; // 本地频道
	public static final String PAPER_FILE_PATH = "paper_test"; // 报刊
	public static final String PAPER_FLAG = "paper_flag"; // 报刊名字备注
	public static final String PAPER_IMG_FILE_PATH = "paper_img_test"; // 报刊
	public static final String LISTEN_FILE_PATH = "listen_test"; // 听闻
	public static final String PAPER_HISTORY_PATH = "paper_history_test"; // 报刊历史
	// 便民服务
	public static final String BIANMIN_FILE_PATH = "bianmin_test";

	public static final String NEWS_DETAIL_PRAISE_FILE_PATH = "praise_record"; // 点赞记录保存

	public static final String NEWS_DETAIL_SUVERY_FILE_PATH = "suvery_record"; // 调查记录保存

	public static final String PAGENUM = "page_num";

	/**
	 * PATH is only the suffix "_test", not a full file name; KEY and KEY2 are distinct plain key
	 * names, not paths.
	 */
	public static final String PATH = "_test"; // 从sharedpreference获取文件

	public static final String KEY = "key"; // 从sharedpreference获取文件

	public static final String KEY2 = "key2"; // 从sharedpreference获取文件

	/**
	 * Vote values start at 1, so 0 matches neither AGREE nor DISAGREE.
	 */
	public static final int AGREE = 1;

	public static final int DISAGREE = 2;

	public static final String TYPE = "type";

	public static final String NAME = "name";

	public static final String IMGS = "imgs";

	public static final String LINK = "link";

	public static final String CHILDRENLIST = "childrenlist";

	public static final String TIMESTAMP = "time";

	/**
	 * Status codes step by thousands (2000 network error, 3000 empty data, 4000 post failure), and
	 * LOCAL_RESULT_CODE and WEATHER_RESULT_CODE continue the pattern at 5000 and 6000, so none of
	 * them overlaps the 0 to 25 login and profile codes.
	 */
	public static final int SHOW_NETWORK_ERROR = 2000;

	public static final int SHOW_DATA_EMPTY = 3000;

	public static final int SHOW_POST_FAIL = 4000;

	/**
	 * Login codes run 0 to 4 and profile-edit codes 20 to 25, while the photo codes below reuse 1,
	 * 2 and 3, so for example the value 3 equals both QQ_LOGIN_REQUEST_CODE and PHOTO_RESULT_CODE.
	 */
	public static final int LOGIN_REQUEST_CODE = 0;

	public static final int PEOPLE_LOGIN_REQUEST_CODE = 1;

	public static final int WEIBO_LOGIN_REQUEST_CODE = 2;

	public static final int QQ_LOGIN_REQUEST_CODE = 3;

	public static final int REGISTER_REQUEST_CODE = 4;

	public static final int USER_GENDER_REQUEST_CODE = 20;

	public static final int USER_LOCAL_REQUEST_CODE = 21;

	public static final int USER_EMAIL_REQUEST_CODE = 22;

	public static final int USER_PHONE_REQUEST_CODE = 23;

	public static final int USER_PASSWORD_REQUEST_CODE = 24;

	public static final int USER_NICKNAME_REQUEST_CODE = 25;

	public static final int PAPER_PADDING = 10;

	public static final int PHOTOHRAPH_REQUEST_CODE = 1;// 拍照

	public static final int PHOTOZOOM_REQUEST_CODE = 2;// 相册裁剪

	public static final int PHOTO_RESULT_CODE = 3; // 裁剪结果

	public static final int LOCAL_RESULT_CODE = 5000;

	public static final int WEATHER_RESULT_CODE = 6000;

	/**
	 * The BY_WEB, BY_FILE and BY_DB strings name the source a list or detail comes from, and every
	 * one of them is a distinct value; the file variants for zhengwu, bianmin and wode start with
	 * "news_" while their web variants do not.
	 */
	public static final String GET_SUBJECT_BY_WEB = "subject_by_web";
	// 创意频道 页面
	public static final String GET_PAGE_LIST_BY_WEB = "page_list_by_web";

	public static final String GET_PAGE_LIST_BY_DB = "page_list_by_db";

	/**
	 * Topic kinds are 1 for a single topic and 2 for a discussion group, so 0 is neither.
	 */
	public static final int TOPIC_TYPE = 1; // 话题

	public static final int TOPIC_GROUP_TYPE = 2; // 话题讨论组

	// 采用WEB请求新闻列表
	public static final String GET_NEWS_LIST_BY_WEB = "news_list_by_web";
	// 采用文件请求新闻列表
	public static final String GET_NEWS_LIST_BY_FILE = "news_list_by_file";
	// 采用数据库请求新闻列表
	public static final String GET_NEWS_LIST_BY_DB = "news_list_by_db";
	// 采用数据库请求新闻详情
	public static final String GET_NEWS_DETAIL_BY_DB = "detail_by_db";
	// 采用web请求新闻详情
	public static final String GET_NEWS_DETAIL_BY_WEB = "detail_by_web";
	// 采用文件请求新闻详情
	public static final String GET_NEWS_DETAIL_BY_FILE = "detail_by_file";

	// 采用web请求便民服务列表
	public static final String GET_BIANMIN_LIST_BY_WEB = "bianmin_list_by_web";

	// 采用web请求政务列表
	public static final String GET_ZHENGWU_LIST_BY_WEB = "zhengwu_list_by_web";
	// 采用文件请求政务列表
	public static final String GET_ZHENGWU_LIST_BY_FILE = "news_zhengwu_by_file";

	// 便民服务
	public static final String GET_BIANMIN_LIST_BY_FILE = "news_bianmin_by_file";

	// 采用web请求我的页面信息
	public static final String GET_WODE_LIST_BY_WEB = "wode_list_by_web";
	// 采用文件请求我的页面信息
	public static final String GET_WODE_LIST_BY_FILE = "news_wode_by_file";

	// 采用添加tag标签
	public static final String TAG_GET_TYPES = "types";

	public static final String TAG_GET_DOMAINS = "domains";

	/**
	 * Top-channel page types are numbered consecutively from 0 (condition) to 3 (work).
	 */
	public static final int TOPCHANNEL_TYPE_CONDITION = 0; // 动态页面

	public static final int TOPCHANNEL_TYPE_HOME = 1; // 新闻页面

	public static final int TOPCHANNEL_TYPE_ATTENTION = 2; // 关注页面

	public static final int TOPCHANNEL_TYPE_WORK = 3; // 工作页面

	/**
	 * ONE_HOUR and the other duration words below are string keys, each declared beside the
	 * matching long millisecond interval.
	 */
	public static final String PATH_DIR = "path_dir";
	public static final String DATE = "date";
	public static final String ONE_HOUR = "one_hour";
	public static final String PARENT_ID = "parent_id";
	public static final String CHANNEL_INTERVAL = "channel_interval";

	public static final String IS_PAPER_LEADING = "leading";

	public static final String LAST_INDEX = "last_index";

	public static final String SDCARD_DOWNLOAD_FILENAME = "file_name";

	// 采用WEB请求工作日志列表
	public static final String WORK_LOG_LIST = "work_log_list";
	// 采用文件请求工作日志列表
	public static final String WORK_LOG_LIST_DIR = "work_log_list_dir";

	// 采用web请求待办消息列表
	public static final String WORK_MESSAGE_LIST = "work_message_list";
	// 采用文件请求待办消息列表
	public static final String WORK_MESSAGE_LIST_DIR = "work_message_list_dir";

	// 发送任务web
	public static final String WORK_SENDTASK_LIST = "work_sendtask_list";
	// 发送任务文件
	public static final String WORK_SENDTASK_LIST_DIR = "work_sendtask_list_dir";

	// 接收任务web
	public static final String WORK_RCVTASK_LIST = "work_rcvtask_list";
	// 接收任务文件
	public static final String WORK_RCVTASK_LIST_DIR = "work_rcvtask_list_dir";

	// 工作交流
	public static final String WORK_NEWS_LIST = "work_news_list";
	/**
	 * Each work list key has a companion folder name formed by appending "_dir", for example
	 * work_news_list and work_news_list_dir.
	 */
	public static final String WORK_NEWS_LIST_DIR = "work_news_list_dir";

	// 发送公告
	public static final String WORK_SENDNOTICE_LIST = "work_sendnotice_list";
	public static final String WORK_SENDNOTICE_LIST_DIR = "work_sendnotice_list_dir";

	// 接收公告
	public static final String WORK_RCVNOTICE_LIST = "work_rcvnotice_list";
	public static final String WORK_RCVNOTICE_LIST_DIR = "work_rcvnotice_list_dir";

	public static final String MENU_TYPE = "menu_type";

	public static final String HALF_HOUR = "half_hour"; // 每半个小时更新一次

	/**
	 * Intervals are computed in int arithmetic and then widened to long: 1000 * 60 * 30 gives
	 * 1,800,000 ms.
	 */
	public static final long INTERVAL_HALF_HOUR = 1000 * 60 * 30;

	/**
	 * 1000 * 60 * 60 gives 3,600,000 ms.
	 */
	public static final long INTERVAL_ONE_HOUR = 1000 * 60 * 60; // 一小时

	public static final String TWO_HOUR = "two_hour";

	/**
	 * 3,600,000 * 2 gives 7,200,000 ms.
	 */
	public static final long INTERVAL_TWO_HOUR = 1000 * 60 * 60 * 2; // 两小时

	public static final String SIX_HOUR = "six_hour";

	/**
	 * 3,600,000 * 6 gives 21,600,000 ms.
	 */
	public static final long INTERVAL_SIX_HOUR = 1000 * 60 * 60 * 6; // 六小时

	public static final String TWELVE_HOUR = "twelve_hour";

	/**
	 * 3,600,000 * 12 gives 43,200,000 ms.
	 */
	public static final long INTERVAL_TWELVE_HOUR = 1000 * 60 * 60 * 12; // 十二小时

	public static final String FIVE_DAY = "five_day";

	/**
	 * 1000 * 60 * 60 * 24 * 5 gives 432,000,000 ms, below the int maximum of 2,147,483,647, so the
	 * int product stays exact before widening; a span of 25 days (2,160,000,000) would already
	 * exceed that maximum unless one factor were written as a long.
	 */
	public static final long INTERVAL_FIVE_DAY = 1000 * 60 * 60 * 24 * 5; // 5天

	public static final String TEN_MINUTE = "ten_minute";

	/**
	 * 1000 * 60 * 10 gives 600,000 ms.
	 */
	public static final long INTERVAL_TEN_MINUTE = 1000 * 60 * 10; // 10分钟

	public static final String FIVE_MINUTE = "five_minute";

	/**
	 * 1000 * 60 * 5 gives 300,000 ms.
	 */
	public static final long INTERVAL_FIVE_MINUTE = 1000 * 60 * 5; // 5分钟

	public static final int LOCATION = 10086;

	public static final int CUSTOM_CHANNEL_CODE = 2048;

	public static final int LEADING_SELECTED_REQUEST_CODE = 2002;

	/**
	 * The leading-selection request and response codes are different numbers (2002 and 2112), so
	 * each has to be compared against its own value.
	 */
	public static final int LEADING_SELECTED_RESPONSE_CODE = 2112;

	public static final String TAB_TAG = "tab_tag"; // /tab历史记录保存

	public static final String TAB_OTHER_TAG = "tab_other_tag";

	public static final String TAB_CHANNEL_TAG = "tab_channel_tag";

	public static final String TAG_ID = "tagId";

	// 登录成功的返回值关键字key
	public static final String KEY_USERID = "user_id";
	/**
	 * Keys for the fields of a successful login; each string must match exactly, so KEY_LOGINED
	 * reads and writes the key "isLoing" as it stands.
	 */
	public static final String KEY_OTYPE = "oType";

	public static final String KEY_IMEI = "imei";
	public static final String KEY_USERTYPE = "userType";
	public static final String KEY_LOGINED = "isLoing";
	public static final String KEY_COOKIE = "cookie";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_USERAVATAR = "useravatar";

	/**
	 * INTENT_NAME is the key, and the INTENT_* strings after it are its distinct values.
	 */
	public static final String INTENT_NAME = "intent_name";
	public static final String INTENT_HOME = "home";
	public static final String INTENT_WORK = "work";
	public static final String INTENT_LOGIN = "login";
	public static final String INTENT_REGISTER = "register";
	public static final String INTENT_PUSH = "push";
	public static final String INTENT_CONDITION = "condition";
	public static final String INTENT_GUIDE = "guide";

	public static final String VIDEO_URL1 = "video_url";

	public static final String ACTIVITY_HOMEPAGE = "Home";

	public static final String RURL = "RUrl";

	public static final String STATUS = "status";

	/**
	 * NEWS_TYPE has the same value as TYPE, "type", so the two constants address the same key.
	 */
	public static final String NEWS_TYPE = "type";

	public static final String VIDEO_TITLE = "video_title";

	public static final String GROUP_NAME = "group_name";

	public static final String KEY_WORD = "key_word";

	public static final String VERSION_CODE = "version";

	public static final String PAPER = "paper";

	public static final String DISHI = "dishi";

	public static final String NONE = "none";

	public static final String EXPAND = "expand"; // 展开

	public static final String COLLAPSE = "collapse"; // 合并

	public static final String FEEDBACK_MSG = "feedback_msg";

	public static final String FEEDBACK_CONTACTS = "feedback_contacts";

	public static final String SUBJECT = "subject";

	/**
	 * LOCAL_LON and LOCAL_LAN are the two-part coordinate keys "lon" and "lan"; LOCAL_CHANGE is
	 * the string key "location", unrelated to the int LOCATION.
	 */
	public static final String LOCAL_LON = "lon";

	public static final String LOCAL_LAN = "lan";

	public static final String LOCAL_CHANGE = "location";

	public static final String PARTINCOUNT = "partin";

}
