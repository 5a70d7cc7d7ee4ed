/*
 * Reads and writes app settings in a single private SharedPreferences file named by
 * SHAREDPRE_NAME. The public key constants are meant for the generic getValue and setValue pair,
 * while the private keys are reached only through their dedicated getter and setter. Every setter
 * opens a fresh editor through getSp and commits synchronously, so the value is on disk when the
 * call returns; the commit result is ignored.
 */
package com.telvario.MaijiComic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    /**
     * Name of the preferences file; changing it makes every stored value read as unset, because
     * all getters fall back to their defaults.
     */
    private static final String SHAREDPRE_NAME = "SHAREDPRE_NAME";
    public static final String USER = "USER";
    private static final String ISFIRST = "ISFIRST";
    public static final String adId = "adId";
    public static final String  Identifier = "Identifier";
    public static final String  Identifier_user = "Identifier_user";
    public static final String  VipView = "VipView";
    private static final String TOKEN = "token";
    private static final String TOKENCOOKIENAME = "TokenCookieName";
    private static final String SETTINGS = "SETTINGS";
    private static final String VALID_TIME = "valid_time";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    public static final String NickName = "NickName";
    public static final String CUSTOMERSERVICE = "customerService";
    public static final String AdJumpUrl = "adJumpUrl";
    public static final String AVATAR = "avatar";//头像
    public static final String VIP = "VIP";//是否是VIP
    public static final String TV = "TV";
    public static final String USERID = "userId";//编号
    public static final String weixinS = "weixinS";//微信是否显示
    public static final String QQS = "QQS";//QQ
    public static final String weiboS = "weiboS";//微博是否显示
    public static final String PasswordModify = "PasswordModify";//修改密码
    public static final String userInfoUrl = "userInfoUrl";//用户信息URL
    public static final String youliaoid = "youliaoid";//有料Id
    public static final String lianzaiId = "lianzaiId";//联载id
    public static final String faxianfenlei = "faxianfenlei";//发现分类
    public static final String ISOPENDANMU = "isOpenDanmu";
    public static final String NUM = "NUM";
    //判断是否第一次登入
    public static boolean getisFirst(Context context) {
        // Defaults to true when the flag was never written, so a fresh install, or one after
        // clear(), counts as a first run.
        return getSp(context).getBoolean(ISFIRST, true);
    }

    public static void setisFirst(Context mContext, boolean isFirst) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putBoolean(ISFIRST, isFirst);
        editor.commit();
    }

    //公共键值操作
    public static String getValue(Context context,String name) {
        // Missing keys read as an empty string, so a stored empty value and an absent key cannot
        // be told apart.
        return getSp(context).getString(name, "");
    }

    public static void setValue(Context context, String name, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(name, value);
        editor.commit();
    }
    /**
     * 获取SharedPreferences对象
     */
    private static SharedPreferences getSp(Context mContext) {
        // MODE_PRIVATE limits the file to this app; every accessor goes through here, so all keys
        // share one namespace and two constants with the same string would overwrite each other.
        return mContext.getSharedPreferences(SHAREDPRE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取SharedPreferences.Editor对象
     */
    private static SharedPreferences.Editor getEditor(Context mContext) {
        return getSp(mContext).edit();
    }

    /**
     * 存token
     */
    public static void setToken(Context mContext, String token) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putString(TOKEN, token);
        editor.commit();
    }

    /**
     * 取token
     */
    public static String getToken(Context mContext) {
        return getSp(mContext).getString(TOKEN, "");
    }


    /**
     * 存TOKENCOOKIENAME
     */
    public static void setTOKENCOOKIENAME(Context mContext, String token) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putString(TOKENCOOKIENAME, token);
        editor.commit();
    }

    /**
     * 取TOKENCOOKIENAME
     */
    public static String getTOKENCOOKIENAME(Context mContext) {
        return getSp(mContext).getString(TOKENCOOKIENAME, "");
    }

    /**
     * Writes an empty string instead of removing the key; getToken returns empty in both cases,
     * and TokenCookieName is left untouched.
     */
    public static void clearToken(Context mContext) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putString(TOKEN, "");
        editor.commit();
    }

    public static void setVALID_TIME(Context mContext, long valid_time) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putLong(VALID_TIME, valid_time);
        editor.commit();
    }

    public static long getVALID_TIME(Context mContext) {
        // -1 is returned when no validity time has ever been stored.
        return getSp(mContext).getLong(VALID_TIME, -1);
    }

    /**
     * 存设置信息
     */
    public static void setSettings(Context mContext, String settings) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putString(SETTINGS, settings);
        editor.commit();
    }

    /**
     * 获取设置信息
     */
    public static String getSettings(Context mContext) {
        return getSp(mContext).getString(SETTINGS, "");
    }

    /**
     * 存纬度
     */
    public static void setLatitude(Context context, String Latitude) {
        // Coordinates are stored as strings exactly as passed in; an unset value reads as empty,
        // so callers must handle that before parsing a number.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(LATITUDE, Latitude);
        editor.commit();
    }

    /**
     * 取纬度
     */
    public static String getLatitude(Context context) {
        return getSp(context).getString(LATITUDE, "");
    }

    /**
     * 存经度
     */
    public static void setLongitude(Context context, String Longitude) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(LONGITUDE, Longitude);
        editor.commit();
    }

    /**
     * 取经度
     */
    public static String getLongitude(Context context) {
        return getSp(context).getString(LONGITUDE, "");
    }

    /**
     * Removes every key in the file, including the first-run flag, the token and the danmu
     * setting, which then read back as their defaults: true, empty and true.
     */
    public static void clear(Context mContext) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.clear();
        editor.commit();
    }

    //是否打开弹幕
    public static Boolean getIsOpenDanmu(Context context) {
        // Danmu counts as on until setIsOpenDanmu stores false; the primitive result is autoboxed,
        // so the Boolean returned is never null.
        return getSp(context).getBoolean(ISOPENDANMU, true);
    }

    public static void setIsOpenDanmu(Context context,boolean isOpen){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(ISOPENDANMU, isOpen);
        editor.commit();
    }
}
