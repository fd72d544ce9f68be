/*
 * Turns JSON response strings into the app's entity objects, one static method per target type.
 * Every method follows the same steps: it builds an empty instance of the target, replaces it with
 * the result of deserializing the string, and, if deserializing throws, logs a fixed message under
 * a tag and returns the untouched empty instance. All but one method deserialize through
 * ApplicationUtil.fromJson with a fastjson TypeReference that carries the full generic type. The
 * weather method instead goes through JsonUtil with a plain class. The class keeps no mutable
 * state, so the methods can be called in any order.
 */
package org.dorretro.ym.common.util;

import cn.hzgames.utils.ApplicationUtil;
import cn.hzgames.utils.KJLoger;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.module.interact.entity.InteractChannelResponse;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.interact.entity.InteractVisitResponse;
import org.dorretro.ym.module.main.entity.BusinessChannelResponse;
import org.dorretro.ym.module.main.entity.LiveChannelResponse;
import org.dorretro.ym.module.main.entity.LiveCommentResponse;
import org.dorretro.ym.module.main.entity.LiveProgrammeResponse;
import org.dorretro.ym.module.main.entity.LiveVideoResponse;
import org.dorretro.ym.module.main.entity.MainEntity;
import org.dorretro.ym.module.main.entity.VersionResponse;
import org.dorretro.ym.module.main.entity.VoteResponse;
import org.dorretro.ym.module.main.entity.WelComeResponse;
import org.dorretro.ym.module.news.entitiy.BannerResponse;
import org.dorretro.ym.module.news.entitiy.ChannelResponse;
import org.dorretro.ym.module.news.entitiy.CommentResponse;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.NewsDetail;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.notice.entity.NoticeResponse;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.FindCustomerService;
import org.dorretro.ym.module.personal.entry.MyCommentResponse;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScoreRecord;
import org.dorretro.ym.module.personal.entry.ScoreResponse;
import org.dorretro.ym.module.personal.entry.ScoreSku;
import org.dorretro.ym.module.personal.entry.UserInfoResponse;
import org.dorretro.ym.module.personal.entry.UserResponse;
import org.dorretro.ym.module.rebellion.entity.RebellionTopicResponse;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.weather.entity.Weather;
import org.dorretro.ym.module.wifi.entity.WIFIName;
import org.dorretro.ym.module.wifi.entity.WIFIResult;

/**
 * 
 * !描述解析数据工作在这里执行
 */
public class Parser {

	/**
	 * Shared message for every parse failure. Only this text and the per-method tag reach the log;
	 * the caught exception is dropped, so the cause of a failure is not recorded.
	 */
	private static final String ParserError = "数据解析出错";
	
	// 频道列表
	public static ChannelResponse getChannelResponse(String json){
		// The empty instance is created before the try so that a throwing parse still hands back
		// an object. On that path callers get a default ChannelResponse and need no null check.
		ChannelResponse result = new ChannelResponse();
		try{
			// The anonymous TypeReference subclass keeps the target's generic type at runtime, and
			// getType() passes that Type to fromJson. Whatever fromJson returns replaces the
			// default, so the default survives only when the call throws.
			result = ApplicationUtil.fromJson(json, new TypeReference<ChannelResponse>(){}.getType());
		}catch (Exception e) {			
			// Any Exception thrown by the call is caught here, and execution falls through to
			// return whatever result still holds.
			KJLoger.log("ChannelResponse", ParserError);
		}
		return result;
	}
	
	// 业务频道列表
	public static BusinessChannelResponse getBusinessChannelResponse(String json){
		BusinessChannelResponse result = new BusinessChannelResponse();
		try{
			// These are the same steps as the channel method above, with BusinessChannelResponse
			// as the target. When copying this pattern, the return type, the constructor and the
			// TypeReference argument all name the same type and must be changed together.
			result = ApplicationUtil.fromJson(json, new TypeReference<BusinessChannelResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("BusinessChannelResponse", ParserError);
		}
		return result;
	}
	
	// 互动频道列表
	public static InteractChannelResponse getInteractChannelResponse(String json){
		InteractChannelResponse result = new InteractChannelResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<InteractChannelResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractChannelResponse", ParserError);
		}
		return result;
	}
	
	// 获取WiFi链接名称
	public static WIFIResult getWIFIResult(String json){
		WIFIResult result = new WIFIResult();
		try{
			// WIFIResult keeps the same contract: a parse that throws leaves the freshly
			// constructed WIFIResult in place for the caller.
			result = ApplicationUtil.fromJson(json, new TypeReference<WIFIResult>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("ChannelResponse", ParserError);
		}
		return result;
	}
	
	// 版本更新检测
	public static VersionResponse getVersionResponse(String json){
		VersionResponse result = new VersionResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<VersionResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("VersionResult", ParserError);
		}
		return result;
	}
	
	// 欢迎页解析
	public static WelComeResponse getWelComeResponse(String json){
		WelComeResponse result = new WelComeResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<WelComeResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("WelComeResponse", ParserError);
		}
		return result;
	}
	
	// 统一对象
	public static Result getResult(String json){
		// The default Result returned on failure looks the same as a successfully parsed reply
		// whose fields were all absent. Callers therefore cannot tell a parse error from empty
		// data by the return value alone; the failure shows up only in the log.
		Result result = new Result();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<Result>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("Result", ParserError);
		}
		return result;
	}
	
	// 节目单解析
	public static LiveProgrammeResponse getLiveProgrammeResponse(String json){
		LiveProgrammeResponse result = new LiveProgrammeResponse();
		try{
			// Programme listings parse the same way. On failure the default LiveProgrammeResponse
			// is returned, carrying only the field values that class sets for itself.
			result = ApplicationUtil.fromJson(json, new TypeReference<LiveProgrammeResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("LiveProgrammeResponse", ParserError);
		}
		return result;
	}
	
	// 直播详情解析
	public static LiveVideoResponse getLiveVideoResponse(String json){
		LiveVideoResponse result = new LiveVideoResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<LiveVideoResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("LiveVideoResponse", ParserError);
		}
		return result;
	}
	
	// 直播分类解析
	public static LiveChannelResponse getLiveChannelResponse(String json){
		LiveChannelResponse result = new LiveChannelResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<LiveChannelResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("LiveChannelResponse", ParserError);
		}
		return result;
	}
	
	// 访问解析
	public static InteractVisitResponse getInteractVisitResponse(String json){
		InteractVisitResponse result = new InteractVisitResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<InteractVisitResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractVisitResponse", ParserError);
		}
		return result;
	}
	
	// 获取Wifi名称
	public static WIFIName getWIFIName(String json){
		WIFIName result = new WIFIName();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<WIFIName>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("WIFIName", ParserError);
		}
		return result;
	}
	
	// 公告解析
	public static NoticeResponse getNoticeResponse(String json){
		NoticeResponse result = new NoticeResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<NoticeResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("NoticeResponse", ParserError);
		}
		return result;
	}
	
	
	
	// 互动专题-返回所有互动专题
	public static InteractTopicResponse getInteractTopicResponse(String json){
		InteractTopicResponse result = new InteractTopicResponse();
		try{
			// Topic lists take the same route; a failure is visible only in the log and through
			// the default InteractTopicResponse returned below.
			result = ApplicationUtil.fromJson(json, new TypeReference<InteractTopicResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractTopicResponse", ParserError);
		}
		return result;
	}
	// 人生很燃专题列表解析
	public static RebellionTopicResponse getRebellionTopicResponse(String json){
		RebellionTopicResponse result = new RebellionTopicResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<RebellionTopicResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractTopicResponse", ParserError);
		}
		return result;
	}
	
	// 积分解析
	public static ScoreResponse getScoreResponse(String json){
		ScoreResponse result = new ScoreResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<ScoreResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("ScoreResponse", ParserError);
		}
		return result;
	}
	
	// 投票解析
	public static VoteResponse getVoteResponse(String json){
		VoteResponse result = new VoteResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<VoteResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("VoteResponse", ParserError);
		}
		return result;
	}
	
	// 互动专题回复
	public static InteractReplyResponse getInteractReplyResponse(String json){
		InteractReplyResponse result = new InteractReplyResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<InteractReplyResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractReplyResponse", ParserError);
		}
		return result;
	}
	// 互动专题详情
	public static InteractResult getInteractResult(String json){
		InteractResult result = new InteractResult();
		try{
			// Each method owns its own freshly built default instance, so nothing from one call's
			// result is shared with another call.
			result = ApplicationUtil.fromJson(json, new TypeReference<InteractResult>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("InteractResult", ParserError);
		}
		return result;
	}
	
	// 评论
	public static CommentResponse getCommentResponse(String json){
		CommentResponse result = new CommentResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<CommentResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("CommentResponse", ParserError);
		}
		return result;
	}
	// 直播评论
		public static LiveCommentResponse getLiveCommentResponse(String json){
			LiveCommentResponse result = new LiveCommentResponse();
			try{
				result = ApplicationUtil.fromJson(json, new TypeReference<LiveCommentResponse>(){}.getType());
			}catch (Exception e) {			
				KJLoger.log("LiveCommentResponse", ParserError);
			}
			return result;
		}
	// 我的评论
	public static MyCommentResponse getMyCommentResponse(String json){
		MyCommentResponse result = new MyCommentResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<MyCommentResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("MyCommentResponse", ParserError);
		}
		return result;
	}
	
	// 收藏/点赞文章
	public static CollectResponse getCollectResponse(String json){
		CollectResponse result = new CollectResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<CollectResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("CollectResponse", ParserError);
		}
		return result;
	}
	
	// 评论结果
	public static CommentResult getCommentResult(String json){
		CommentResult result = new CommentResult();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<CommentResult>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("CommentResult", ParserError);
		}
		return result;
	}
	
	// 天气
	public static Weather getWeather(String json){
		Weather result = new Weather();
		try{
			// Unlike the other methods, weather goes through JsonUtil.jsonToEntity with
			// Weather.class. A plain Class is enough here because the target has no generic
			// parameters, so no TypeReference is needed.
			result = JsonUtil.jsonToEntity(json, Weather.class);
		}catch (Exception e) {			
			KJLoger.log("Weather", ParserError);
		}
		return result;
	}
	
	// 图组正文
	public static List<NewsDetail> getListContent(String json){
		// For list results the default is an empty ArrayList, so a failed parse yields a list of
		// size zero that callers can iterate without a null check.
		List<NewsDetail> result = new ArrayList<NewsDetail>();
		try{
			// The TypeReference for List<NewsDetail> is what keeps the element type. Passing only
			// List as the target would lose it, and the parser would have no way to know that each
			// element must become a NewsDetail.
			result = ApplicationUtil.fromJson(json, new TypeReference<List<NewsDetail>>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("NewsDetail", ParserError);
		}
		return result;
	}
	
	// 新闻详情
	public static NewsDetailResponse getNewsDetailResponse(String json){
		NewsDetailResponse result = new NewsDetailResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<NewsDetailResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("NewsDetailResponse", ParserError);
		}
		return result;
	}
	
	// 积分商品列表
	public static List<ScoreSku> getListScoreSku(String json){
		List<ScoreSku> result = new ArrayList<ScoreSku>();
		try{
			// This uses the same list pattern as the picture-group content: an empty ArrayList on
			// failure, otherwise elements typed as ScoreSku through the generic TypeReference.
			result = ApplicationUtil.fromJson(json, new TypeReference<List<ScoreSku>>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("ScoreSku", ParserError);
		}
		return result;
	}
	// 积分记录列表
	public static List<ScoreRecord> getScoreRecordList(String json){
		List<ScoreRecord> result = new ArrayList<ScoreRecord>();
		try{
			// Score records reuse the list pattern: an empty list when the call throws, otherwise
			// ScoreRecord elements.
			result = ApplicationUtil.fromJson(json, new TypeReference<List<ScoreRecord>>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("NewsDetail", ParserError);
		}
		return result;
	}
	
	// 主模块数据
	public static MainEntity getMainEntity(String json){
		MainEntity result = new MainEntity();
		try{
			// MainEntity is parsed whole in one call. If any part of its JSON makes the call
			// throw, nothing parsed so far is kept and the empty MainEntity is returned.
			result = ApplicationUtil.fromJson(json, new TypeReference<MainEntity>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("MainEntity", ParserError);
		}
		return result;
	}
	
	// 栏目推荐位
	public static BannerResponse getBannerResponse(String json){
		BannerResponse result = new BannerResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<BannerResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("BannerResponse", ParserError);
		}
		return result;
	}
	
	// 新闻解析
	public static NewsResponse getNewsResponse(String json){
		NewsResponse result = new NewsResponse();
		try{
			// News lists follow the same all-or-nothing rule: the method returns either the full
			// parsed NewsResponse or the empty default.
			result = ApplicationUtil.fromJson(json, new TypeReference<NewsResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("NewsResponse", ParserError);
		}
		return result;
	}


	// 用户信息
	public static UserInfoResponse getUserInfoResponse(String json){
		UserInfoResponse result = new UserInfoResponse();
		try{
			result = ApplicationUtil.fromJson(json, new TypeReference<UserInfoResponse>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("UserInfo", ParserError);
		}
		return result;
	}
	// 用户信息
		public static UserResponse getUserResponse(String json){
			UserResponse result = new UserResponse();
			try{
				// UserResponse is a separate target from UserInfoResponse above. Each method
				// builds only its own type, so the caller picks the method that matches the JSON
				// it holds.
				result = ApplicationUtil.fromJson(json, new TypeReference<UserResponse>(){}.getType());
			}catch (Exception e) {			
				KJLoger.log("UserResponse", ParserError);
			}
			return result;
		}
	//查找客服
		public static FindCustomerService getFindCustomerService(String json){
		FindCustomerService result = new FindCustomerService();
		try{
			// FindCustomerService follows the same pattern: the parsed object is returned, or the
			// empty default when the call throws, with the failure logged under its own tag.
			result = ApplicationUtil.fromJson(json, new TypeReference<FindCustomerService>(){}.getType());
		}catch (Exception e) {			
			KJLoger.log("FindCustomerService", ParserError);
		}
		return result;
	}
	
}
