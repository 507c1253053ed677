/*
 * Keeps the signed-in user's profile in key-value preferences, one key per field, and answers
 * login-state and role questions from those stored values. saveUser and saveUserInfo write every
 * field, then set the logged-in flag and one per-type login flag chosen by the type string "1",
 * "2" or "3". getUserInfoList reads the same fields back into a positional list that saveUserInfo
 * accepts, so both must keep the same index order. The avatar key is built from the stored user
 * id, so the id has to be written first. logOff removes the listed keys and deletes two cache
 * directories on a background task.
 */
package com.zennefen.daily.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.base.App;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.entry.User;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据保存读取操作<br>
 * 1.保存、读取登录用户姓名、帐号、id、头像、token、userType <br>
 * 2.注销移除用户信息
 * 
 */
public class UserManager {

	/**
	 * Maps an action code to a log tag; codes 3, 4 and anything outside 1 to 9 fall through to
	 * "UNKNOWN", while 5, for example, gives "ACTION_SENDING_DIRECT_MESSAGE".
	 */
	public static String actionToString(int action) {
		String tag = "UNKNOWN";
		switch (action) {
		case 1:
			tag = "ACTION_AUTHORIZING";
			break;
		case 2:
			tag = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			tag = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			tag = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			tag = "ACTION_TIMELINE";
			break;
		case 8:
			tag = "ACTION_USER_INFOR";
			break;
		case 9:
			tag = "ACTION_SHARE";
			break;
		default:
			break;
		}
		return tag;
	}
	
	/**
	 * Copies every profile field of user into preferences, so user must be non-null because each
	 * getter is called on it. Gender arrives as a flag and is stored as its display name via
	 * getGenderName.
	 */
	public static void saveUser(Context context, User user) {

		saveLoginName(context, user.getLoginName());
		saveUserName(context, user.getName());
		// The id must be stored before saveUserAvatar below, because the avatar key is built from
		// whatever id is stored at that moment.
		saveUserId(context, user.getId());
		saveUserGender(context, getGenderName(user.getGender()));
		saveUserEmail(context, user.getEmail());
		saveUserPhone(context, user.getPhone());
		saveUserLocal(context, user.getProvince());
		saveUserChangeName(context, user.getNamechange());
		savePeopleId(context, user.getUid());
		saveUserPermission(context, user.getIsFellow());
		saveUserRoles(context, user.getRoles());

		// The avatar is overwritten only when CheckUtils reports the new photo as non-empty;
		// otherwise the earlier avatar stored for this user id is kept.
		if (CheckUtils.isNoEmptyStr(user.getPhoto())) {
			saveUserAvatar(context, user.getPhoto());
		}
		saveUserToken(context, user.getToken());
		saveUserType(context, user.getType());

		// The role checks at the end of this class read this flag first and return false without
		// it.
		setLogined(context, true);

		// At most one per-type flag is set to true here; a type other than "1", "2" or "3" sets
		// none, and flags already stored are not cleared.
		String type = user.getType();
		// 1 内部|2 微博 | 3 腾讯QQ

		if("1".equals(type)){
			//内部
			setPeopleLogin(context, true);
		}else if("2".equals(type)){
			//微博
			setWeiboLogin(context, true);
		}else if("3".equals(type)){
			//QQ
			setQQLogin(context, true);
		}
	}

	/**
	 * Turns a display name back into a flag: "男" gives "m", "女" gives "f", any other non-empty
	 * name gives "n", and a name CheckUtils treats as empty gives "".
	 */
	public static String getGenderFlag(String name) {
		return CheckUtils.isEmptyStr(name) ? "" : (name.equals("男") ? "m"
				: (name.equals("女") ? "f" : name.equals("保密") ? "n" : "n"));
	}

	/**
	 * Turns a flag into a display name: "m" gives "男", "f" gives "女", every other non-empty flag
	 * gives "保密", and an empty flag gives "".
	 */
	public static String getGenderName(String flag) {
		return CheckUtils.isEmptyStr(flag) ? "" : (flag.equals("m") ? "男"
				: (flag.equals("f") ? "女" : (flag.equals("n") ? "保密" : "保密")));
	}

	public static final String USER_FIRST_INSTALL = "user_first_install";

	/**
	 * Returns true until setFirstInstall has run, because true is the default passed for this key;
	 * logOff does not remove this key, so the value survives logout.
	 */
	public static boolean isFirstInstall(Context context) {
		return PreferenceUtils.getBoolPreference(USER_FIRST_INSTALL, true,
				context);
	}

	/**
	 * Writes false; nothing in this class sets the key back to true.
	 */
	public static void setFirstInstall(Context context) {
		PreferenceUtils.saveBoolPreference(USER_FIRST_INSTALL, false, context);
	}

	public static final String USER_WEIBO_LOGIN = "k_isWeiboLogin";

	/**
	 * Set only by saveUser or saveUserInfo when the type is "2", and removed by logOff.
	 */
	public static boolean isWeiboLogin(Context context) {
		return PreferenceUtils.getBoolPreference(USER_WEIBO_LOGIN, false,
				context);
	}

	public static void setWeiboLogin(Context context, boolean isLogin) {
		PreferenceUtils.saveBoolPreference(USER_WEIBO_LOGIN, isLogin, context);
	}

	public static final String USER_QQ_LOGIN = "k_isQQLogin";

	public static boolean isQQLogin(Context context) {
		return PreferenceUtils.getBoolPreference(USER_QQ_LOGIN, false, context);
	}

	public static void setQQLogin(Context context, boolean isLogin) {
		PreferenceUtils.saveBoolPreference(USER_QQ_LOGIN, isLogin, context);
	}

	public static final String USER_PEOPLE_LOGIN = "k_isPeopleLogin";

	public static boolean isPeopleLogin(Context context) {
		return PreferenceUtils.getBoolPreference(USER_PEOPLE_LOGIN, false,
				context);
	}

	public static void setPeopleLogin(Context context, boolean isPeopleLogin) {
		PreferenceUtils.saveBoolPreference(USER_PEOPLE_LOGIN, isPeopleLogin,
				context);
	}

	public static final String KEY_LOGINED = "k_isLogined";

	/**
	 * Defaults to false when never written; isWorker, isMaxLeader, isNormalWorker and
	 * isNormalLeader all require it to be true.
	 */
	public static boolean isLogined(Context context) {
		return PreferenceUtils.getBoolPreference(KEY_LOGINED, false, context);
	}

	public static void setLogined(Context context, boolean isLogined) {
		PreferenceUtils.saveBoolPreference(KEY_LOGINED, isLogined, context);
	}

	public static final String KEY_USERNAME = "k_user_name";

	/**
	 * The string getters here pass "" as the default, except getUserChangeName, which passes "0".
	 */
	public static String getUserName(Context context) {
		return PreferenceUtils.getStringPreference(KEY_USERNAME, "", context);
	}

	public static void saveUserName(Context context, String name) {
		PreferenceUtils.saveStringPreference(KEY_USERNAME, name, context);
	}

	public static final String KEY_LOGIN_NAME = "k_loginname";

	public static String getLoginName(Context context) {
		return PreferenceUtils.getStringPreference(KEY_LOGIN_NAME, "", context);
	}

	public static void saveLoginName(Context context, String name) {
		PreferenceUtils.saveStringPreference(KEY_LOGIN_NAME, name, context);
	}

	public static final String KEY_USERID = "k_user_id";

	public static String getUserId(Context context) {
		return PreferenceUtils.getStringPreference(KEY_USERID, "", context);
	}

	public static void saveUserId(Context context, String userId) {
		PreferenceUtils.saveStringPreference(KEY_USERID, userId, context);
	}
	
	public static final String KEY_PEOPLE_ID = "k_user_uid";

	/**
	 * Holds the user's uid, kept apart from the id under KEY_USERID; the avatar key uses the other
	 * id, not this one.
	 */
	public static String getPeopleId(Context context) {
		return PreferenceUtils.getStringPreference(KEY_PEOPLE_ID, "", context);
	}

	public static void savePeopleId(Context context, String PeopleId) {
		PreferenceUtils.saveStringPreference(KEY_PEOPLE_ID, PeopleId, context);
	}
	
	/**
	 * Stored as a string, but isMaxLeader, isNormalWorker and isNormalLeader parse it as an
	 * integer level.
	 */
	public static final String KEY_USER_PERMISSION = "k_user_permission";
	
	public static void saveUserPermission(Context context,String permission) {
		PreferenceUtils.saveStringPreference(KEY_USER_PERMISSION, permission,
				context);
	}
	
	public static String getUserPermission(Context context) {
		return PreferenceUtils.getStringPreference(KEY_USER_PERMISSION, "", context);
	}

	/**
	 * isWorker compares the whole stored value with "staff" exactly.
	 */
	public static final String KEY_USER_ROLES = "k_user_roles";

	public static void saveUserRoles(Context context, String roles) {
		PreferenceUtils.saveStringPreference(KEY_USER_ROLES, roles, context);
	}

	public static String getUserRoles(Context context) {
		return PreferenceUtils.getStringPreference(KEY_USER_ROLES, "", context);
	}
	
	/**
	 * Used as a prefix: the real key is this string plus the stored user id, so user id "42" gives
	 * the key "k_useravatar42".
	 */
	public static final String KEY_USERAVATAR = "k_useravatar";

	// 头像按用户id分别保存
	public static String getUserAvatar(Context context) {
		// The id is read at call time, so the avatar returned belongs to whichever user id is
		// stored now.
		String userId=getUserId(context);
		return PreferenceUtils.getStringPreference(KEY_USERAVATAR+userId, "",
				context);
	}

	public static void saveUserAvatar(Context context, String userAvatar) {
		// Callers must store the user id first; saveUser and saveUserInfo both do so before
		// calling this.
		String userId=getUserId(context);
		PreferenceUtils.saveStringPreference(KEY_USERAVATAR+userId, userAvatar,
				context);
	}

	public static final String KEY_TOKEN = "k_user_token";

	public static String getUserToken(Context context) {
		return PreferenceUtils.getStringPreference(KEY_TOKEN, "", context);
	}

	public static void saveUserToken(Context context, String token) {
		PreferenceUtils.saveStringPreference(KEY_TOKEN, token, context);
	}

	public static final String KEY_TYPE = "k_user_type";

	// 1内部 2微博 3qq
	public static String getUserType(Context context) {
		return PreferenceUtils.getStringPreference(KEY_TYPE, "", context);
	}

	public static void saveUserType(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_TYPE, type, context);
	}

	// 性别
	public static final String KEY_GENDER = "k_user_gender";

	public static String getUserGender(Context context) {
		return PreferenceUtils.getStringPreference(KEY_GENDER, "", context);
	}

	public static void saveUserGender(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_GENDER, type, context);
	}

	// 区域
	public static final String KEY_LOCAL = "k_user_localPro";

	public static String getUserLocal(Context context) {
		return PreferenceUtils.getStringPreference(KEY_LOCAL, "", context);
	}

	public static void saveUserLocal(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_LOCAL, type, context);
	}

	// 邮箱
	public static final String KEY_EMAIL = "k_user_email";

	public static String getUserEmail(Context context) {
		return PreferenceUtils.getStringPreference(KEY_EMAIL, "", context);
	}

	public static void saveUserEmail(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_EMAIL, type, context);
	}

	// 手机号
	public static final String KEY_PHONE = "k_user_phone";

	public static String getUserPhone(Context context) {
		return PreferenceUtils.getStringPreference(KEY_PHONE, "", context);
	}

	public static void saveUserPhone(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_PHONE, type, context);
	}

	// 可修改姓名
	public static final String KEY_CHANGENAME = "k_user_changename";

	public static String getUserChangeName(Context context) {
		// Defaults to "0" rather than "" when nothing has been stored.
		return PreferenceUtils.getStringPreference(KEY_CHANGENAME, "0", context);
	}

	public static void saveUserChangeName(Context context, String type) {
		PreferenceUtils.saveStringPreference(KEY_CHANGENAME, type, context);
	}

	/**
	 * 注销，移除保存数据
	 */
	public static void logOff() {
		// Unlike the rest of the class this takes no Context; removePreference is called with the
		// key alone.
		PreferenceUtils.removePreference(KEY_LOGIN_NAME);
		PreferenceUtils.removePreference(KEY_USERNAME);
		PreferenceUtils.removePreference(KEY_USERAVATAR);
		PreferenceUtils.removePreference(KEY_USERID);
		PreferenceUtils.removePreference(KEY_TOKEN);
		PreferenceUtils.removePreference(KEY_TYPE);
		PreferenceUtils.removePreference(KEY_LOGINED);
		PreferenceUtils.removePreference(USER_PEOPLE_LOGIN);
		PreferenceUtils.removePreference(USER_WEIBO_LOGIN);
		PreferenceUtils.removePreference(USER_QQ_LOGIN);

		PreferenceUtils.removePreference(KEY_GENDER);
		PreferenceUtils.removePreference(KEY_LOCAL);
		PreferenceUtils.removePreference(KEY_EMAIL);
		PreferenceUtils.removePreference(KEY_PHONE);
		PreferenceUtils.removePreference(KEY_CHANGENAME);
		PreferenceUtils.removePreference(KEY_PEOPLE_ID);
		PreferenceUtils.removePreference(KEY_USER_PERMISSION);
		PreferenceUtils.removePreference(KEY_USER_ROLES);
		
		// Directory deletion runs in an AsyncTask so the file work stays off the calling thread;
		// logOff returns before the deletion finishes.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// The work-data and red-dot cache directories are each deleted only if they exist.
				File workData = new File(FileCache.getWorkDataDirectory());
				File dot = new File(FileCache.getRedDotDirectory());
				if (workData != null && workData.exists()) {
					FileUtils.delete(workData);
				}
				if (dot != null && dot.exists()) {
					FileUtils.delete(dot);
				}

				return null;
			}
		}.execute();
	}

	/**
	 * Builds a positional snapshot: indexes 0 to 13 are login name, user name, avatar, user id,
	 * token, type, gender, local, email, phone, change-name, uid, permission and roles, and index
	 * 14 is added only when a per-type login flag is set. saveUserInfo reads exactly these
	 * indexes, so any change here must be mirrored there.
	 */
	public static List<String> getUserInfoList(Context context) {
		List<String> list = new ArrayList<String>();
		String loginName = getLoginName(context);
		String userName = getUserName(context);
		String userAvatar = getUserAvatar(context);
		String userId = getUserId(context);
		String token = getUserToken(context);
		String type = getUserType(context);

		String gender = getUserGender(context);
		String local = getUserLocal(context);
		String email = getUserEmail(context);
		String phone = getUserPhone(context);
		String changeName = getUserChangeName(context);	
		String peopleid = getPeopleId(context);	
		String permission = getUserPermission(context);	

		
		
		String roles = getUserRoles(context);

		boolean isPeopleLogin = isPeopleLogin(context);
		boolean isWeiboLogin = isWeiboLogin(context);
		boolean isQQLogin = isQQLogin(context);

		list.add(loginName);
		list.add(userName);
		list.add(userAvatar);
		list.add(userId);
		list.add(token);
		list.add(type);
		list.add(gender);
		list.add(local);
		list.add(email);
		list.add(phone);
		list.add(changeName);
		list.add(peopleid);		
		list.add(permission);
		
		
		list.add(roles);

		// Flags are checked in the order internal, Weibo, QQ, so if several are true the earlier
		// one wins and only one code is appended.
		if (isPeopleLogin) {
			list.add("1");
		} else if (isWeiboLogin) {
			list.add("2");
		} else if (isQQLogin) {
			list.add("3");
		}

		return list;
	}

	/**
	 * Restores a list from getUserInfoList; a non-empty list must hold at least 14 entries or
	 * list.get throws IndexOutOfBoundsException.
	 */
	public static void saveUserInfo(List<String> list, Context context) {
		if (CheckUtils.isNoEmptyList(list)) {
			int size = list.size();
			saveLoginName(context, list.get(0));
			saveUserName(context, list.get(1));
			// The id at index 3 is written before the avatar at index 2 because the avatar key
			// depends on the stored id.
			saveUserId(context, list.get(3));
			saveUserAvatar(context, list.get(2));
			saveUserToken(context, list.get(4));
			saveUserType(context, list.get(5));
			saveUserGender(context, list.get(6));
			saveUserLocal(context, list.get(7));
			saveUserEmail(context, list.get(8));
			saveUserPhone(context, list.get(9));
			saveUserChangeName(context, list.get(10));
			savePeopleId(context, list.get(11));
			saveUserPermission(context, list.get(12));
			saveUserRoles(context, list.get(13));
 
			setLogined(context, true);

			// The fifteenth entry is optional, matching getUserInfoList, which adds it only when a
			// login flag was set; without it only the general logged-in flag is restored.
			if (size > 14) {
				String type = list.get(14);
				
				if("1".equals(type)){
					//内部
					setPeopleLogin(context, true);
				}else if("2".equals(type)){
					//微博
					setWeiboLogin(context, true);
				}else if("3".equals(type)){
					//QQ
					setQQLogin(context, true);
				}
			}

		}
	}
	
	/**
	 * True only when the user is logged in and the stored roles equal "staff".
	 */
	public static boolean isWorker(){
		boolean isWorker = false;
		if (UserManager.isLogined(App.getInstance())) 
		{
		
			String roles = 	UserManager.getUserRoles(App.getInstance());
			if(!CheckUtils.isEmptyStr(roles)) {
				if ("staff".equals(roles)) {
					isWorker = true;
				}
			}
		}
		return isWorker;
	}

	
	public static boolean isMaxLeader(){
		boolean isMax = false;
		
		if (UserManager.isLogined(App.getInstance())) 
		{
		
			String permission = 	UserManager.getUserPermission(App.getInstance());
			if(CheckUtils.isEmptyStr(permission)) {
				return isMax;
			}else{
				try
				{
					// Integer.valueOf throws NumberFormatException for non-numeric text, which the
					// empty catch swallows, so "abc" gives false and "1" gives true.
					int permit = Integer.valueOf(permission);
					
					if (permit == 1) {
						isMax = true;
					}
				}catch(Exception e){
					
				}
				
			}
		}
		return isMax;
	}
	//是员工
	public static boolean isNormalWorker(){
		boolean isNorMal = false;
		if (UserManager.isLogined(App.getInstance())) 
		{
		
			String permission = 	UserManager.getUserPermission(App.getInstance());
			if(CheckUtils.isEmptyStr(permission)) {
				return isNorMal;
			}else{
				try
				{
					// Level 6 marks a normal worker; non-numeric values reach the empty catch and
					// leave the result false.
					int permit = Integer.valueOf(permission);
					
					if (permit == 6) {
						isNorMal = true;
					}

				}catch(Exception e){
					
				}
			}
		}
		return isNorMal;
	}
	
	public static boolean isNormalLeader(){
		boolean isLeader = false;
		if (UserManager.isLogined(App.getInstance())) 
		{
		
			String permission = 	UserManager.getUserPermission(App.getInstance());
			if(CheckUtils.isEmptyStr(permission)) {
				return isLeader;
			}else{
				try{
					
					int permit = Integer.valueOf(permission);
					
					// Levels 2 to 5 inclusive count as a normal leader; with isMaxLeader taking 1
					// and isNormalWorker taking 6, no level satisfies two of these checks.
					if ( (permit >=2) && (permit <=5)) {
						isLeader = true;
					}
				}catch(Exception e){
					
				}
			}
		}
		return isLeader;
	}

}
