/*
 * Sends analytics events to a DataAnalySdkInit client through one static method per app or article
 * event. Each method turns a possibly null User into a uid string and forwards it to the client.
 * init creates the client, and callers pass that instance to each later call. Every column,
 * article, share and recommendation method does nothing when the column name is empty. Otherwise
 * it logs the event under tag HYY and prefixes the column name with a fixed news category segment
 * and a slash before sending.
 */
package org.dorretro.ym.common.util;

import android.content.Context;

import com.galvovex.sdk.DataAnalySdkInit;

import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;

public class ActionUtil {
	public static final String hostURL = "http://mbduser.newaircloud.com";
	public static final String appid = "YOUR_APP_ID";
	/**
	 * Thirty seconds in milliseconds, kept as text: 30*1000 gives the string "30000".
	 */
	public static final String timespan = String.valueOf(30*1000);
	
	
	/**
	 * Each call yields a separate client, and the other methods work on whichever instance they
	 * are given.
	 */
	public static DataAnalySdkInit init( ){
		return new DataAnalySdkInit( );
	}
	
	/**
	 * Reports app start with the uid and the app version from SystemUtil, which fills two
	 * arguments of the SDK call.
	 */
	public static void appinitDateAnaly(User mUser,DataAnalySdkInit dataanaly,Context mContext){
		String uid = getUid(mUser);
		String v=SystemUtil.getVersion(mContext);
		dataanaly.appinitDateAnaly( uid, v, v );
	}
	public static void appcloseDateAnaly(User mUser,DataAnalySdkInit dataanaly){
		// Any Exception from the uid lookup or the SDK close call is caught and dropped, so none
		// escapes this method.
		try {
			String uid = getUid(mUser);
			dataanaly.appcloseDateAnaly(uid);
		} catch (Exception e) {

		}
	}
	

	/**
	 * A null user maps to the empty string, and any other user to memberId as text; for example,
	 * memberId 42 gives "42".
	 */
	private static String getUid(User mUser) {
		String uids ="";
		if(mUser!=null){
			uids=String.valueOf(mUser.memberId);
		}
		return uids;
	}
	
	public static void columnclickDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly){
    	// An empty column name skips the event, so nothing is logged or sent.
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "栏目点击事件:"+cname);
    		String uid = getUid(mUser);
    		// The column path is the fixed category, a slash, then cname, with "/" as the node
    		// argument.
    		dataanaly.columnclickDateAnaly(uid, "新闻资讯"+"/"+cname, "/");
    	}
	}
	public static void articleclickDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章点击事件:"+cname+"新闻id："+newId);
    		String source =  "";
    		String uid = getUid(mUser);
    		String anode ="/";
    		// A null newId becomes the text "null" through String.valueOf rather than an empty id.
    		String aid=String.valueOf(newId);
    		String rt = "online";
    		// Source is sent empty and rt is always "online".
    		dataanaly.articleclickDateAnaly(uid, "新闻资讯"+"/"+cname, aid,source , rt, anode);
    	}
	}
	public static void articleviewDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章浏览事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.articleviewDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}
	public static void articlecommentDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章评论事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.articlecommentDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}
	public static void shareDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章分享事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.shareDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}
	public static void articlefavoriteDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章收藏事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.articlefavoriteDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}
	public static void articlelikeDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章点赞事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.articlelikeDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}

	public static void articlereturnDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,Long newId){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "文章返回事件:"+cname+"新闻id："+newId);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid=String.valueOf(newId);
    		dataanaly.articlereturnDateAnaly(uid, "新闻资讯"+"/"+cname, aid, anode);
    	}
	}
	/**
	 * Sends a recommendation display event with an empty article id and id list, rt "online" and
	 * debug "false"; only row comes from the caller.
	 */
	public static void reczsDateAnaly(String cname,User mUser,DataAnalySdkInit dataanaly,String row){
    	if(!StringUtils.isEmpty(cname)){
    		LogUtil.d("HYY", "推荐展示事件:"+cname);
    		String uid = getUid(mUser);
    		String anode = "/";
    		String aid="";
    		String rt = "online";
    		String debug = "false";
    		String aids="";
    		dataanaly.reczsDateAnaly(uid, "新闻资讯"+"/"+cname, aid, aids, row, rt, anode, debug);
    	}
	}
	
	
	
	
}
