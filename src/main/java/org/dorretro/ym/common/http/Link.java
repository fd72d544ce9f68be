/*
 * Holds the server addresses the client calls, as public static final String constants grouped by
 * feature. A few base prefixes (DOMAIN_NAME, WEB_NAME, VOLUNTEER_DOMAIN, UNION_DOMAIN,
 * UNION_DOMAIN_SERVICE, UNION_EPOINT_SERVICE) are joined with fixed paths by compile-time
 * concatenation. Nothing here changes at runtime, so there is no shared state and no call order to
 * respect. The last character of a path shows how a caller should extend it: a trailing '?' is
 * ready for appended query pairs, and a trailing '/' is ready for an appended path segment.
 */
package org.dorretro.ym.common.http;

/**
 * Every field is a constant expression, so javac copies its value into each class that reads it.
 * After changing any value here, recompile those readers as well, or they keep the old string.
 */
public class Link {

	/**
	 * Most endpoints in the first half are DOMAIN_NAME plus a path. Java rejects a forward
	 * reference in a static initializer, so a base must stay declared above every constant built
	 * from it.
	 */
	public static final String DOMAIN_NAME = "https://api-gateway.example:8089/fushionbaby-app";
	/**
	 * Only the check-update, web news detail, notice detail, lottery and vote entries are built on
	 * this base; all the other first-half endpoints use DOMAIN_NAME.
	 */
	public static final String WEB_NAME = "https://api-gateway.example:8089/aladingshop-wap";
	/**
	 * Written out as a full literal rather than built from UNION_DOMAIN_SERVICE, although both
	 * begin with the same text. Editing that base leaves this constant and FILE_UPLOAD unchanged.
	 */
	public static final String FILE_DOWNLOAD = "https://api-gateway.example:8089/ymgh_service/resource/fileDownLoad";
	public static final String FILE_UPLOAD = "https://api-gateway.example:8089/ymgh_service/resource/fileUpload";
	/**
	 * No other constant in this class is built on this prefix, so it is used only as written.
	 */
	public static final String DOMAIN_PAY_NAME = "http://billing.example:8089/fushionbaby-pay";

	/**
	 * WIFILink repeats this text and adds a path instead of concatenating WIFI_NAME, so a change
	 * here must be copied into WIFILink by hand.
	 */
	public static final String WIFI_NAME = "http://10.8.26.3:8080/app";

	public static final String WIFILink = "http://10.8.26.3:8080/app/portal/ajax";

    /**
     * A complete page address that is not joined to any base, so editing the base prefixes never
     * moves it.
     */
    public static final String AIYUMEN_YIN_SI = "http://static-files.example:9000/img/userfiles/files/ym_statement.html";//隐私协议

	/**
	 * These three are bare paths with no host and only reach a server once something prefixes a
	 * base. The two bbsTopic paths also appear after DOMAIN_NAME in InteractChannelLink and
	 * InteractListLink, so the same path is stored twice and the copies must be kept in step.
	 */
	public static final String REBELLION_lINK = "/bbsTopic/findTopicClass";
	public static final String REBELLION_ENTITY_LINK = "/bbsTopic/findTopic";
    public static final String SCENERY_lINK = "/kym/kymList";

	//首页接口
	public static final String MainLink = DOMAIN_NAME + "/appHome/homeList";
	public static final String WelcomeLink = DOMAIN_NAME + "/appHome/showBanners";

	//登录注册接口
	public static final String LoginLink = DOMAIN_NAME + "/login/enter";
	public static final String ThirdLoginLink = DOMAIN_NAME + "/login/otherLogin";
	public static final String LoginSmsLink = DOMAIN_NAME + "/login/smsEnter";
	public static final String ResgistLink = DOMAIN_NAME + "/register/commit";
	/**
	 * The two update checks sit on WEB_NAME while the rest of this group uses DOMAIN_NAME. The V2
	 * entry differs only in its final path segment, so each constant picks exactly one server
	 * route.
	 */
	public static final String CheckVersionLink = WEB_NAME + "/checkUpdate/updateApp";
	public static final String CheckVersionLinkV2 = WEB_NAME + "/checkUpdate/updateAppV2";
	public static final String FindCustomerService = DOMAIN_NAME + "/setting/contactInfo";//获取客服电话
	public static final String SuggestLink = DOMAIN_NAME + "/setting/feedback";//我的建议
	/**
	 * The registration, login and password-reset SMS requests each have their own path, and phone
	 * binding has another in BindPhoneCodeLink, so a code request cannot be reused across flows
	 * just by swapping these constants.
	 */
	public static final String ResgistCodeLink = DOMAIN_NAME + "/register/getRegisterSmsCode";
	public static final String EnterCodeLink = DOMAIN_NAME + "/register/getEnterSmsCode";
	public static final String CheckCodeLink = DOMAIN_NAME + "/forgetpwd/checkVerfiyCode";
	public static final String ChagneCodeLink = DOMAIN_NAME + "/forgetpwd/getForgetPwdSmsCode";
	public static final String ForgetPasswordLink = DOMAIN_NAME + "/forgetpwd/setNewPwd";

	//账户管理接口
	public static final String UserSignLink = DOMAIN_NAME + "/member/memberSignIn";
	public static final String CheckSignLink = DOMAIN_NAME + "/member/isMemberSignIn";
	public static final String UserChangeHeadLink = DOMAIN_NAME + "/member/changeHeadImg";
	public static final String UserChangeInfoLink = DOMAIN_NAME + "/member/changeOtherInfo";
	public static final String UserChangeNickNameLink = DOMAIN_NAME + "/member/changeNickName";
	public static final String UserInfoLink = DOMAIN_NAME + "/member/memberInfo";
	public static final String ChangePasswordLink = DOMAIN_NAME + "/member/changePassword";
	public static final String UserScoreLink = DOMAIN_NAME + "/member/getMemberEpoints";
	public static final String AddShareLink = DOMAIN_NAME + "/member/shareEpoints";
	/**
	 * Listed with account management, but this constant and GetVisitLink both point under
	 * bbsTopic, the same controller as the forum endpoints. News visits use NewsAddVisitLink
	 * instead.
	 */
	public static final String AddVisitLink = DOMAIN_NAME + "/bbsTopic/addHints";
	public static final String GetVisitLink = DOMAIN_NAME + "/bbsTopic/findTopicTotal";
	public static final String BindPhoneCodeLink = DOMAIN_NAME + "/binding/getBinDingSmsCode";
	public static final String BindPhoneLink = DOMAIN_NAME + "/binding/binDingPhone";
	public static final String BindWIFILink = DOMAIN_NAME + "/binding/certiWifi";
	public static final String CheckIMEILink = DOMAIN_NAME + "/binding/findByMac";
	public static final String GetWIFINameLink = DOMAIN_NAME + "/binding/findWifiName";
	/**
	 * This class holds several distinct upload addresses: this one, REQUEST_FILE_UPLOAD,
	 * FILE_UPLOAD and UNION_SIMPLE_UPLOAD. They sit on different bases and paths, so replacing one
	 * with another sends the file to a different server route.
	 */
	public static final String UploadFile = DOMAIN_NAME + "/uploadFile/fileUploadVideo";


	//用户积分接口
	public static final String ScoreListLink = DOMAIN_NAME + "/member/userEpoints";
	/**
	 * These score and exchange entries all sit on DOMAIN_NAME. The union score group further down
	 * uses UNION_EPOINT_SERVICE, so the two groups reach separate services.
	 */
	public static final String ScoreHomeSkuLink = DOMAIN_NAME + "/epoints/epointHome";
	public static final String ScoreSkuDetailLink = DOMAIN_NAME + "/epoints/skuDetail";
	public static final String ScoreExchangeSkuLink = DOMAIN_NAME + "/epoints/exchangeSku";
	public static final String ScoreOrderListLink = DOMAIN_NAME + "/epoints/orderList";
	public static final String ScoreOrderDetailLink = DOMAIN_NAME + "/epoints/orderDetail";
	public static final String ScoreOrderCommitLink = DOMAIN_NAME + "/epoints/orderCommit";

	////////////////////////////新闻接口//////////////////////
	public static final String ChannelLink = DOMAIN_NAME + "/newsClass/findClasses";
	/**
	 * This string equals RECRUIT_LIST, and ChannelLink equals RECRUIT_CLASS. Both pairs are
	 * separate constants, so changing one leaves its twin on the old value.
	 */
	public static final String NewsListLink = DOMAIN_NAME + "/news/findNewsListByClass";
	public static final String NewsDetailLink = DOMAIN_NAME + "/news/findNewsById";
	/**
	 * The only news entry built on WEB_NAME. NewsDetailLink sits on DOMAIN_NAME under the news
	 * controller, so the two detail constants reach different bases.
	 */
	public static final String NewsWebDetailLink = WEB_NAME + "/news/newsDetail";
	public static final String NewsLikeLink = DOMAIN_NAME + "/newsMemberLike/oprLikes";
	public static final String NewsCollectLink = DOMAIN_NAME + "/newsMemberCollect/oprCollect";
	public static final String NewsAddVisitLink = DOMAIN_NAME + "/news/addHints";
	public static final String NewsCommentList = DOMAIN_NAME + "/newsComments/findComments";
	public static final String PostCommentLink = DOMAIN_NAME + "/newsComments/addComment";
	public static final String MyLikeLink = DOMAIN_NAME + "/newsMemberLike/findNewsLikeCheck";
	public static final String PostRelyLink = DOMAIN_NAME + "/newsReply/addReply";
	public static final String DelRelyLink = DOMAIN_NAME + "/newsReply/delReply";
	public static final String DelCommentLink = DOMAIN_NAME + "/newsComments/delComment";
	public static final String MyCollectLink = DOMAIN_NAME + "/newsMemberCollect/findNewsCollectCheck";
	public static final String MyCollectList = DOMAIN_NAME + "/newsMemberCollect/findNewsCollect";
	public static final String NewsSearchListLink = DOMAIN_NAME + "/news/findNewsListKeyWord";//搜索新闻

	///////////////////////////广播接口/////////////////////////
	public static final String TVDetailLink = DOMAIN_NAME + "/live/channelDetail";
	/**
	 * Several broadcast endpoints come in pairs that share a final segment but differ in
	 * controller: live versus livenew for channel detail, comment list, saving comments and
	 * channel list. The constant chosen decides which of the two server paths is called.
	 */
	public static final String LiveChannelDetail = DOMAIN_NAME + "/livenew/channelDetail";
	public static final String LiveCommentListLink = DOMAIN_NAME + "/live/channelCommentList";
	public static final String ChannelCommentNewList = DOMAIN_NAME + "/livenew/channelCommentList";
	public static final String LiveCommentLink = DOMAIN_NAME + "/live/saveChannelComment";
	public static final String LiveCommentNewLink = DOMAIN_NAME + "/livenew/saveChannelComment";
	public static final String LiveListLink = DOMAIN_NAME + "/live/channelList";
	public static final String LiveListNewLink = DOMAIN_NAME + "/livenew/channelnewList";
	public static final String LiveImageTextDetailLink = DOMAIN_NAME + "/liveImagetext/imageTextDetail";
	public static final String LiveImageTextListListLink = DOMAIN_NAME + "/liveImagetext/imageTextList";
	public static final String LiveCommentImageTextListLink = DOMAIN_NAME + "/liveImagetext/imageTextCommentList";//图文广播的评论
	public static final String LivePlaybackDetail = DOMAIN_NAME + "/livenew/livePlaybackDetail";
	public static final String LiveImageTextCommentLink = DOMAIN_NAME + "/liveImagetext/saveImagetextComment";
	/**
	 * Like counts are split by content type. Video broadcasts use the two livenew like entries,
	 * while image-text broadcasts use the two liveImagetext entries below.
	 */
	public static final String LiveLikeNumLink = DOMAIN_NAME + "/livenew/likeNum";
	public static final String LiveGetLikeNumLink = DOMAIN_NAME + "/livenew/getLikeNum";
	public static final String LiveImageLikeNumLink = DOMAIN_NAME + "/liveImagetext/likeNum";
	public static final String LiveGetImageLikeNumLink = DOMAIN_NAME + "/liveImagetext/getLikeNum";
	public static final String LiveDetailLink = DOMAIN_NAME + "/live/channelLiveDetail";
	public static final String LiveChangeChannel = DOMAIN_NAME + "/livenew/changeChannel";

	////////////////////////////美食接口//////////////////////
	public static final String FoodMainBannerLink = DOMAIN_NAME + "/storeFoodList/storeFoodHead";
	/**
	 * Food endpoints fall under four controllers: storeFoodList for listing, searching and
	 * collecting; storeFoodDetail for store and item detail; foodOrder for the three order steps;
	 * and foodOrderManage for order list, detail and store comment.
	 */
	public static final String FoodMainStoreListLink = DOMAIN_NAME + "/storeFoodList/storeFoodList";
	public static final String FoodStoreFoodSearchLink = DOMAIN_NAME + "/storeFoodList/storeFoodSearch";
	public static final String FoodMemberStoreCollectListLink = DOMAIN_NAME + "/storeFoodList/memberStoreCollectList";
	public static final String FoodMemberStoreFoodCollectLink = DOMAIN_NAME + "/storeFoodList/memberStoreFoodCollect";
	public static final String FoodStoreFoodIntroduceInfoLink = DOMAIN_NAME + "/storeFoodDetail/storeFoodIntroduceInfo";
	public static final String FoodMemberStoreCommentListLink = DOMAIN_NAME + "/storeFoodDetail/memberStoreCommentList";
	public static final String FoodSkuFoodDetailLink = DOMAIN_NAME + "/storeFoodDetail/skuFoodDetail";
	public static final String FoodCheckGotoFoodOrderLink = DOMAIN_NAME + "/foodOrder/checkGotoFoodOrder";
	public static final String FoodCreateFoodOrderLink = DOMAIN_NAME + "/foodOrder/createFoodOrder";
	public static final String FoodGotoFoodOrderLink = DOMAIN_NAME + "/foodOrder/gotoFoodOrder";
	public static final String FoodMainOrderListLink = DOMAIN_NAME + "/foodOrderManage/foodOrderList";
	public static final String FoodOrderDetailLink = DOMAIN_NAME + "/foodOrderManage/foodOrderDetail";
	public static final String FoodOrderStoreCommentLink = DOMAIN_NAME + "/foodOrderManage/storeComment";

	////////////////////////////问政接口//////////////////////
	public static final String InteractChannelLink = DOMAIN_NAME + "/bbsTopic/findTopicClass";
	/**
	 * The path matches REBELLION_lINK, and InteractListLink matches REBELLION_ENTITY_LINK, but
	 * here the path is stored with DOMAIN_NAME already joined on. Posting uses addTopicV2, while
	 * deleting and replying use unversioned paths.
	 */
	public static final String InteractListLink = DOMAIN_NAME + "/bbsTopic/findTopic";
	public static final String PostInteractLink = DOMAIN_NAME + "/bbsTopic/addTopicV2";
	public static final String DelInteractPostLink = DOMAIN_NAME + "/bbsTopic/delTopic";
	public static final String ReplyInteractLink = DOMAIN_NAME + "/bbsReply/addReply";
	public static final String CheckInteractReplyLink = DOMAIN_NAME + "/bbsReply/findReply";
	public static final String DelInteractRelpyLink = DOMAIN_NAME + "/bbsReply/delReply";

	////////////////////////////营销接口//////////////////////
	public static final String VisitKeyLink = DOMAIN_NAME + "/cart/getVisitKey";
	public static final String BannerListLink = DOMAIN_NAME + "/news/findPicByClass";
	public static final String NoticeListLink = DOMAIN_NAME + "/message/findMessage";
	/**
	 * Notice detail, lottery and vote detail are built on WEB_NAME. The notice list and vote list
	 * beside them come from DOMAIN_NAME.
	 */
	public static final String NoticeDetailLink = WEB_NAME + "/message/messageDetail";
	public static final String LotteryLink = WEB_NAME + "/lottery/lotteryDetail";
	public static final String VoteLink = WEB_NAME + "/vote/marketDetail";
	public static final String VoteListLink = DOMAIN_NAME + "/vote/findVote";

	public static final String StatisticsActive = DOMAIN_NAME + "/statisticsActiveMember/addStatisticsActiveMember";//登入统计接口

	public static final String HomeLink = DOMAIN_NAME + "/appHome/menuList";

    //查找附近公厕接口
    public static final String FIND_NEARBY_TOILET = DOMAIN_NAME + "/toilet/findToilet";

	////////////////////////////招聘接口//////////////////////
	public static final String RECRUIT_CLASS = DOMAIN_NAME + "/newsClass/findClasses";
	/**
	 * Several recruitment constants share one string. RECRUIT_JOB_LIST, RECRUIT_MY_JOB_LIST and
	 * RECRUIT_RESUME_LIST are identical, and the same holds for the two deleteData, two
	 * queryRecruitList, two queryDetails and two refreshData entries. The server cannot tell such
	 * a pair apart by address, so any difference must come from the parameters sent with it.
	 */
	public static final String RECRUIT_LIST = DOMAIN_NAME + "/news/findNewsListByClass";
	public static final String RECRUIT_GET_CODE = DOMAIN_NAME + "/RecruitResume/getSmsCode";
	public static final String RECRUIT_APPLY_JOB = DOMAIN_NAME + "/RecruitResume/applyJob";
	public static final String RECRUIT_JOB_LIST = DOMAIN_NAME + "/RecruitResume/queryResumeList";
	public static final String RECRUIT_MY_JOB_LIST = DOMAIN_NAME + "/RecruitResume/queryResumeList";
	public static final String RECRUIT_RESUME_LIST = DOMAIN_NAME + "/RecruitResume/queryResumeList";
	public static final String RECRUIT_PERSONAL_LIST = DOMAIN_NAME + "/RecruitResume/queryEmploy";
	public static final String RECRUIT_ADD_RECRUITMENT = DOMAIN_NAME + "/RtResumeList/editRecruit";
	public static final String RECRUIT_APPLY_RECRUTIMENT = DOMAIN_NAME + "/RtResumeList/applyRecruit";
	public static final String RECRUIT_DEL_RECRUITMENT = DOMAIN_NAME + "/RtResumeList/deleteData";
	public static final String RECRUIT_RESUME_DEL = DOMAIN_NAME + "/RtResumeList/deleteData";
	public static final String RECRUIT_MY_RECRUITMENT_LIST = DOMAIN_NAME + "/RtResumeList/queryRecruitList";
	public static final String RECRUIT_RECRUITMENT_LIST = DOMAIN_NAME + "/RtResumeList/queryRecruitList";
	public static final String RECRUIT_RECRUITMENT_INFORMATION = DOMAIN_NAME + "/RtResumeList/queryDetails";
	public static final String RECRUIT_RESUME_INFORMATION = DOMAIN_NAME + "/RtResumeList/queryDetails";
	public static final String RECRUIT_REFRESH_JOB = DOMAIN_NAME + "/RtResumeList/refreshData";
	public static final String RECRUIT_REFRESH_RECRUITMENT = DOMAIN_NAME + "/RtResumeList/refreshData";
	public static final String RECRUIT_RESUME_EDIT = DOMAIN_NAME + "/RtResumeList/editResumeMap";

	///////////////////////通讯录及点播接口///////////////////////////
	public static final String REQUEST_GET_TEL_LIST = DOMAIN_NAME + "/telbook/getlist_telbook?";
	/**
	 * Four of the five telbook entries end in '?', so appending "a=1&b=2" produces a ready query
	 * such as ".../getlist_telbook?a=1&b=2". REQUEST_GET_TEL_USER_LIST has no '?', and adding one
	 * to the others gives "??".
	 */
	public static final String REQUEST_GET_TEL_USER_LIST = DOMAIN_NAME + "/telbook/getlistUsertelbook";
	public static final String REQUEST_ADD_TEL_BOOK = DOMAIN_NAME + "/telbook/add_telbook?";
	public static final String REQUEST_DEL_TEL_BOOK = DOMAIN_NAME + "/telbook/del_telbook?";
	public static final String REQUEST_UPDATE_TEL_BOOK = DOMAIN_NAME + "/telbook/update_telbook?";
	/**
	 * The whole path, including its final numeric segment, is fixed in this constant, so a caller
	 * supplies only what follows the '?'.
	 */
	public static final String REQUEST_FILE_UPLOAD = DOMAIN_NAME + "/uploadFile/fileUpload/7?";//文件批量上传
	public static final String REQUEST_GET_CLASS = DOMAIN_NAME + "/class/getClass?";//获取组织架构接口
	public static final String REQUEST_VIDEO_ON_DEMAND = DOMAIN_NAME + "/video/videoTypeList"; //点播模块首页列表
	public static final String REQUEST_VIDEO_ON_DEMAND_LIST = DOMAIN_NAME + "/video/channelList";
	public static final String REQUEST_VIDEO_ON_DEMAND_LIKE = DOMAIN_NAME + "/video/giveLike";
	public static final String REQUEST_VIDEO_ON_DEMAND_COMMENT_LIST = DOMAIN_NAME + "/video/channelCommentList";//点播评论列表
	public static final String REQUEST_VIDEO_ON_DEMAND_COMMIT_COMMENT = DOMAIN_NAME + "/video/saveChannelComment";//提交评论
	public static final String REQUEST_VIDEO_ON_DEMAND_SEARCH_LIST = DOMAIN_NAME + "/video/searchVideoChannelList";//搜索视频
	public static final String REQUEST_SERVICE_FIND_ALL = DOMAIN_NAME + "/sysmgrAppStaticHtmlConfig/findAll";//公益服务模块公共区域

	/**
	 * A separate base for the volunteer service. Three entries below end in '/' and take an
	 * identifier as the next segment. For example, VOLUNTEER_GET_PROJECT_DETAIL + "15" becomes
	 * ".../project/detail/15", and the same pattern applies to group detail and project share.
	 */
	public static final String VOLUNTEER_DOMAIN = "https://api-gateway.example:8089/volunteer_service/service";
	public static final String VOLUNTEER_GET_GROUP_LIST = VOLUNTEER_DOMAIN + "/group/list"; //根组织列表
    public static final String VOLUNTEER_LIST = VOLUNTEER_DOMAIN + "/volunteer/list";    //志愿者资料
    public static final String VOLUNTEER_JOINED_INFO = VOLUNTEER_DOMAIN + "/volunteer/joined/info";    //志愿者信息
    public static final String VOLUNTEER_HISTORY_LIST = VOLUNTEER_DOMAIN + "/volunteer/history";    //历史记录
    public static final String VOLUNTEER_GET_GROUP_DETAIL = VOLUNTEER_DOMAIN + "/group/detail/";    //组织信息
    public static final String VOLUNTEER_ADD_IMAGE = VOLUNTEER_DOMAIN + "/upload/image";    //添加图片
    /**
     * Not built on VOLUNTEER_DOMAIN despite the prefix in its name. Its text equals DOMAIN_NAME
     * plus a member path, but it is a separate literal, so editing DOMAIN_NAME does not update it.
     */
    public static final String VOLUNTEER_MEMBERID = "https://api-gateway.example:8089/fushionbaby-app/member/memberInfoByMemberId"; //志愿者id获取用户详情



    //获取用户加入志愿者组织接口
    public static final String VOLUNTEER_JOINED_LIST = VOLUNTEER_DOMAIN + "/volunteer/joined";
    public static final String VOLUNTEER_POST_GROUP_UPDATE = VOLUNTEER_DOMAIN + "/group/update";  //组织编辑更新
    public static final String VOLUNTEER_ADD_GROUP = VOLUNTEER_DOMAIN + "/group/add"; //组织添加
    public static final String VOLUNTEER_POST_JION_GROUP = VOLUNTEER_DOMAIN + "/group/volunteer/join";  //申请加入组织

    /**
     * Points at project/list2, while VOLUNTEER_GET_PROJECT_LIST points at project/list, so the
     * home page and the project list reach different routes.
     */
    public static final String VOLUNTEER_APP_HOME = VOLUNTEER_DOMAIN + "/project/list2";    //志愿者首页
    public static final String VOLUNTEER_SELECT_MINE = VOLUNTEER_DOMAIN + "/group/mine";    //我组织的志愿者

    public static final String VOLUNTEER_PROJECT_ADD = VOLUNTEER_DOMAIN + "/project/add";    //添加项目
    public static final String VOLUNTEER_GET_PROJECT_LIST = VOLUNTEER_DOMAIN + "/project/list";   //项目列表
    public static final String VOLUNTEER_GET_PROJECT_DETAIL = VOLUNTEER_DOMAIN + "/project/detail/";    //项目详情
    public static final String VOLUNTEER_GET_BY_PROJECT = VOLUNTEER_DOMAIN + "/project/getByGroup";    //志愿者活动列表
    /**
     * This path is VOLUNTEER_GET_BY_PROJECT with one more segment, "mine", so the two differ only
     * by that suffix.
     */
    public static final String VOLUNTEER_GET_BY_PROJECT_MINE = VOLUNTEER_DOMAIN + "/project/getByGroup/mine";    //志愿者组织下的活动接口
    public static final String VOLUNTEER_POST_REMOVE = VOLUNTEER_DOMAIN + "/project/volunteer/remove";    //移除职位下的志愿者人员（组织）
    public static final String VOLUNTEER_POST_LIST = VOLUNTEER_DOMAIN + "/project/post/volunteer/list";    //职位下的志愿者列表
    public static final String VOLUNTEER_DELETE_PROJECT = VOLUNTEER_DOMAIN + "/project/delete";    //删除项目
    public static final String VOLUNTEER_PROJECT_UPDATE = VOLUNTEER_DOMAIN + "/project/update";    //编辑更新项目
    /**
     * Joining a project goes through /post/volunteer/join at the service root, not under /project.
     * Joining a group goes through /group/volunteer/join in VOLUNTEER_POST_JION_GROUP.
     */
    public static final String VOLUNTEER_PROJECT_JION = VOLUNTEER_DOMAIN + "/post/volunteer/join";    //申请加入项目
    /**
     * All three DELETE-named entries point under /volunteerSign, at sign-in, sign-in status and
     * sign-in list. The path, not the name, decides what each call reaches.
     */
    public static final String VOLUNTEER_DELETE_VOLUNTEERSINGN = VOLUNTEER_DOMAIN + "/volunteerSign/volunteerSign";    //志愿者签到
    public static final String VOLUNTEER_DELETE_VOLUNTEERSINGN_STATUS = VOLUNTEER_DOMAIN + "/volunteerSign/volunteerSignStatus";    //签到列表接口
    public static final String VOLUNTEER_DELETE_VOLUNTEERSINGNLIST = VOLUNTEER_DOMAIN + "/volunteerSign/volunteerSignList";      //志愿者签到记录列表接口
    public static final String VOLUNTEER_PROJECT_RECRUIT_NUMBER = VOLUNTEER_DOMAIN + "/project/postRecruitNumber";   //获取职位申请人数
    public static final String VOLUNTEER_GET_PROJECT_DETAIL_POST_LIST = VOLUNTEER_DOMAIN + "/project/getPostList";   //项目下的所有职位
    public static final String VOLUNTEER_GET_PROJECT_DETAIL_SHARE = VOLUNTEER_DOMAIN + "/project/detailShare/"; //项目分享


	//------------------ 工会 工人服务相关 --------------------//

	public static final String UNION_DOMAIN = "https://api-gateway.example:8089/fushionbaby-appnewGH";
	/**
	 * The union section uses three bases. UNION_DOMAIN serves the v1/v2 news, forum and union
	 * paths, UNION_DOMAIN_SERVICE serves the worker, workerV2 and message paths, and
	 * UNION_EPOINT_SERVICE serves the epoint paths. Some paths, such as /worker, exist under more
	 * than one base, so swapping the base sends the request to a different service root.
	 */
	public static final String UNION_EPOINT_SERVICE = "https://api-gateway.example:8089/epoint_service";  //积分服务模块
	public static final String UNION_DOMAIN_SERVICE = "https://api-gateway.example:8089/ymgh_service";
	public static final String UNION_HOME = UNION_DOMAIN + "/appHome/homeList?";
	public static final String UNION_STATUS = UNION_DOMAIN_SERVICE + "/worker/unionStatus";
	/**
	 * Certificate grade and job title come from the points service base, although they are listed
	 * among the union worker entries.
	 */
	public static final String UNION_CERTIFICATE_TYPE = UNION_EPOINT_SERVICE + "/epoint/certificateType";  //证书等级
	public static final String UNION_GRADE_TYPE = UNION_EPOINT_SERVICE + "/epoint/gradeType";  //职务

	public static final String UNION_FIND_MINE_WORK_PERSONINFO = UNION_DOMAIN_SERVICE + "/worker/findMineWorkerPersonInfo";  //个人信息查询
	public static final String UNION_SAVE_WORK_PERSON_INFO = UNION_DOMAIN_SERVICE + "/worker/saveWorkerPersonInfo";  //个人信息更新
	public static final String UNION_TRADE_UNION_CONNECTON = UNION_DOMAIN_SERVICE + "/worker/tradeUnionConnectionPageList";    //工会联系单列表查询
	public static final String UNION_CREATE_TRADEUNION_TION = UNION_DOMAIN_SERVICE +"/worker/createTradeUnionConnection";   //添加工会联系单
	public static final String UNION_MINE_MATE_SELECTION = UNION_DOMAIN_SERVICE +"/worker/findMineMateSelectionCondition";   //获取婚恋交友条件
	public static final String UNION_SAVE_MATE_SELECT_TION_CONDIT_TION = UNION_DOMAIN_SERVICE + "/worker/saveMateSelectionCondition";    //保存婚恋交友条件
	public static final String UNION_MINE_JOIN = UNION_DOMAIN_SERVICE + "/worker/mineJoin"; //我的活动列表
	public static final String UNION_LEGAL_HOME = UNION_DOMAIN + "/legal/v1/legalHomeList?";//法律服务首页：
	public static final String SERVICE_NEWS_LIST = UNION_DOMAIN + "/server/v1/newsList?";
	public static final String SERVICE_APPLY_HELP_HOME_LIST = UNION_DOMAIN + "/server/v1/helpNewsList?";
	public static final String CONTACT_US = UNION_DOMAIN_SERVICE + "/contact/contactOur?";

	/**
	 * A static page address written out in full. UNION_BINDING_CARD, two entries below, differs by
	 * one letter but is the card-binding endpoint itself, so the two are easy to confuse.
	 */
	public static final String UNION_BINGING_CARD = "http://static-files.example:9000/img/userfiles/html/worker/binding_card_info.html";    //绑定工作卡说明

	/**
	 * Ends in '?', so the caller appends only the query pairs.
	 */
	public static final String UNION_BINDING_CARD_GET_CODE = UNION_DOMAIN + "/worker/getWorkerCardSmsCode?";	////获取绑定工作卡验证码

	public static final String UNION_BINDING_CARD = UNION_DOMAIN + "/worker/bindingCard?";	//绑定工作卡

	public static final String UNION_ADD_COMMENT = UNION_DOMAIN + "/newsComments/v2/addComment?";//添加评论
	public static final String UNION_UPDATE_COMMENT = UNION_DOMAIN + "/newsComments/v2/updateComment?";
	public static final String UNION_FIND_COMMENTS = UNION_DOMAIN + "/newsComments/v2/findComments?"; //查看新闻下面评论
	public static final String UNION_FIND_CLASSES = UNION_DOMAIN + "/newsClass/v2/findClassesResult"; //新闻类目，搜索下面新闻类目
	public static final String FIND_NEWS_LIST_BY_CLASS = UNION_DOMAIN + "/news/v2/findNewsListByClass"; //按类目分页取最新新闻列表
	/**
	 * Same path as FIND_DETAIL_BY_ID but without its '?'. A caller of this one must add the '?'
	 * before the parameters, while FIND_DETAIL_BY_ID + "id=5" is already a complete query.
	 */
	public static final String FIND_NEWS_DETAIL_BY_CLASS = UNION_DOMAIN + "/news/v2/findDetailById";  //新闻详情
	public static final String FIND_DETAIL_BY_ID = UNION_DOMAIN + "/news/v2/findDetailById?";

	/**
	 * Everything after '#' is a URL fragment, which the browser keeps for the page and does not
	 * send to the server. Query pairs appended to the end of this or UNION_KS_ZT therefore become
	 * part of the fragment.
	 */
	public static final String UNION_DT_HD = "https://api-gateway.example:8089/question-vue-server/#/answer_index";  //答题活动
	public static final String UNION_KS_ZT = "https://api-gateway.example:8089/question-vue-server/#/exam_index"; //考试专题

	/**
	 * These five v2 news entries on UNION_DOMAIN each end in '?' and expect query pairs straight
	 * after them.
	 */
	public static final String UNION_FIND_NEWS_LIKES = UNION_DOMAIN + "/newsMemberLike/v2/findNewsLikes?"; //查询用户点赞次数
	public static final String UNION_FIND_NEWS_LIKES_CHECK = UNION_DOMAIN + "/newsMemberLike/v2/findNewsLikeCheck?";  //验证新闻是否点赞过
	public static final String UNION_OPR_LIKES = UNION_DOMAIN + "/newsMemberLike/v2/oprLikes?"; //点赞、取消点赞
	public static final String UNION_ADD_HINTS = UNION_DOMAIN + "/news/v2/addHints?";  //新闻访问量+1
	public static final String UNION_NEWS_SEARCH = UNION_DOMAIN + "/news/v2/findNewsListKeyWord?";   //根据关键字查询新闻列表

	public static final String UNION_INTENTION_WORKER = UNION_DOMAIN_SERVICE +"/worker/intentionWorker";   //意向提交接口

	//职工论坛
	public static final String EMPLOYEE_CREATE_CLASS = UNION_DOMAIN + "/bbsTopic/v2/findTopicClass?";
	/**
	 * All nine forum entries use v2 paths on UNION_DOMAIN and end in '?'. Topics, comments and
	 * likes sit under three different controllers: bbsTopic, bbsComment and bbsMemberLikes.
	 */
	public static final String EMPLOYEE_CREATE_LIST = UNION_DOMAIN + "/bbsTopic/v2/findTopic?";
	public static final String EMPLOYEE_CREATE_MINE = UNION_DOMAIN + "/bbsTopic/v2/findMyTopic?";
	public static final String EMPLOYEE_CREATE_MINE_DELETE = UNION_DOMAIN + "/bbsTopic/v2/delTopic?";
	public static final String EMPLOYEE_CREATE_DETIALS = UNION_DOMAIN + "/bbsTopic/v2/findTopicDetail?";
	public static final String EMPLOYEE_ADDTOPIC = UNION_DOMAIN + "/bbsTopic/v2/addTopic?";
	public static final String EMPLOYEE_ADDHITS = UNION_DOMAIN + "/bbsTopic/v2/addHints?";
	public static final String EMPLOYEE_ADDCOMMENT = UNION_DOMAIN + "/bbsComment/v2/addComment?";
	public static final String EMPLOYEE_FINDCOMMENT = UNION_DOMAIN + "/bbsComment/v2/findComment?";
	public static final String EMPLOYEE_OPRLIKES = UNION_DOMAIN + "/bbsMemberLikes/v2/oprLikes?";


	//法律服务
	public static final String UNION_LEGAL_HELP_ADD = UNION_DOMAIN_SERVICE + "/worker/workerLegelAid?";  //法律援助申请
	/**
	 * Legal aid add, list and update live on UNION_DOMAIN_SERVICE under /worker, while
	 * UNION_LEGAL_HOME sits on UNION_DOMAIN under /legal/v1.
	 */
	public static final String UNION_LEGAL_HELP_LIST = UNION_DOMAIN_SERVICE + "/worker/workerLegelAidList?";  //法律援助列表
	public static final String UNION_LEGAL_HELP_UPDATE = UNION_DOMAIN_SERVICE + "/worker/updateWorkerLegelAid?";  //法律援助修改申请


    //工人卡片接口
    public static final String WORKER_CARD_APPLY_DETAIL = UNION_DOMAIN_SERVICE + "/worker/workerCardApply_detail?";  //工人办卡申请详情
    /**
     * Differs from WORKER_CARD_APPLY_DETAIL only by "Center" in the path, so these two detail
     * calls reach separate routes.
     */
    public static final String UNION_WORKER_CARD = UNION_DOMAIN_SERVICE + "/worker/workerCardCenterApply_detail?";
    public static final String WORKER_CARD_PAGE_HOME = UNION_DOMAIN_SERVICE + "/worker/workerCardPageHome?";//工人办卡申请卡片分页接口
    public static final String WORKER_CARD_APPLY = UNION_DOMAIN_SERVICE + "/worker/workerCardApply"; //办卡申请
    public static final String WORKER_CARD_DETAIL = UNION_DOMAIN_SERVICE + "/worker/workerCard";   //我的卡片
    public static final String WORKER_MARKET_DETAIL = UNION_DOMAIN_SERVICE + "/worker/workerCompanyRecommend/";   //就业
    public static final String WORKER_CARD_UPDATE_APPLY = UNION_DOMAIN_SERVICE + "/worker/updateWorkerCardApply";   //重新发卡
    public static final String WORKER_ADVISORY = UNION_DOMAIN_SERVICE + "/worker/workerAdvisory";    //工人问法
    public static final String WORKER_ADVISORY_LIST = UNION_DOMAIN_SERVICE + "/worker/workerAdvisoryList?";    //工人问法列表
    /**
     * Ends in '/', so the item's identifier is appended as the last segment. For example, + "42"
     * gives ".../deleteWorkerAdvisory/42".
     */
    public static final String WORKER_ADVISORY_DELETE = UNION_DOMAIN_SERVICE + "/worker/deleteWorkerAdvisory/";  //删除问句
    public static final String WORKER_UPDATE_ADVISORY = UNION_DOMAIN_SERVICE + "/worker/updateWorkerAdvisory";    //修改问句
    //律师回复问法
    public static final String WORKER_ATTORNEY_REPLY_ADVISORY = UNION_DOMAIN_SERVICE + "/worker/workerAttorneyReplyAdvisory";
    public static final String WORKER_ATTORNEY_REPLY_ADVISORY_LIST = UNION_DOMAIN_SERVICE + "/worker/workerAttorneyReplyAdvisoryList?";


    //积分接口
    public static final String UNION_EPOINT_RECORD_LIST = UNION_EPOINT_SERVICE + "/epoint/epointRecordList";
    /**
     * Every entry in this group is UNION_EPOINT_SERVICE plus /epoint and one action name.
     */
    public static final String UNION_ADD_MYGRADE = UNION_EPOINT_SERVICE + "/epoint/addMyGrade";
    public static final String UNION_MYGRADELIST = UNION_EPOINT_SERVICE + "/epoint/myGradeList";
    public static final String UNION_UPDATE_MY_GRADE = UNION_EPOINT_SERVICE + "/epoint/updateMyGrade";
    public static final String UNION_EPOINT_RANKING_LIST = UNION_EPOINT_SERVICE + "/epoint/epointRankingList";
    public static final String UNION_WEEK_RANKING_LIST = UNION_EPOINT_SERVICE + "/epoint/weekRankingList";
    public static final String UNION_COLLECT_STATISTICS = UNION_EPOINT_SERVICE + "/epoint/epointCollectStatistics";
    public static final String UNION_AWARD_RULE = UNION_EPOINT_SERVICE + "/epoint/epointAwardRuleList";
    /**
     * Distinct from UNION_AWARD_RULE, with getAwardRuleUrl as its own route rather than a variant
     * of the rule list.
     */
    public static final String UNION_AWARD_RULE_URL = UNION_EPOINT_SERVICE + "/epoint/getAwardRuleUrl";
    public static final String UNION_LEARN_REPORT = UNION_EPOINT_SERVICE + "/epoint/learnReport";
    public static final String UNION_GET_TASK_EPOINT = UNION_EPOINT_SERVICE + "/epoint/getTaskInfo";
    public static final String UNION_UPLOAD_TASK_EPOINT = UNION_EPOINT_SERVICE + "/epoint/uploadTaskEpoint";

    //活动创建
    public static final String UNION_RELEASE_LIST = UNION_DOMAIN_SERVICE + "/worker/statistics/activityReleasePageList";
    /**
     * Release list, area list and content sit one level deeper under /worker/statistics, unlike
     * detail and sign-up, which sit directly under /worker.
     */
    public static final String UNION_AREAS_LIST = UNION_DOMAIN_SERVICE + "/worker/statistics/areasList";
    public static final String UNION_DETAIL_LIST = UNION_DOMAIN_SERVICE + "/worker/detailList";
    public static final String UNION_CREATE_MY_SIGNUP = UNION_DOMAIN_SERVICE + "/worker/createMySignup";
    public static final String UNION_CANCEL_MY_SIGNUP = UNION_DOMAIN_SERVICE + "/worker/cancelMySignup";
    public static final String UNION_SIMPLE_UPLOAD = UNION_DOMAIN_SERVICE + "/resource/simpleUpload";
    public static final String UNION_GET_CONTENT = UNION_DOMAIN_SERVICE + "/worker/statistics/getContent";

    //头像、入会及工会信息
    public static final String CHANGEHEADIMG = UNION_DOMAIN + "/worker/changeHeadImg";
    /**
     * Built on UNION_DOMAIN. UserChangeHeadLink reaches a head-image path on DOMAIN_NAME, so the
     * two image changes go to different services.
     */
    public static final String ADD_COMPANY_UNION = UNION_DOMAIN + "/union/addCompanyUnion";
    public static final String ADD_COMPANY_UNION_URL = UNION_DOMAIN + "/union/addCompanyUnionUrl";
    public static final String ADD_PERSON_UNION = UNION_DOMAIN + "/union/addPersonUnion";
    public static final String ACCREDIT_MEMBER_TO_UNION = UNION_DOMAIN + "/union/accreditMemberToUnion";
    public static final String FIND_COMPANY_UNION = UNION_DOMAIN + "/union/findCompanyUnion";
    /**
     * These two union lookups end in '?' and take query pairs directly. The other union entries
     * here end without one.
     */
    public static final String FIND_PERSON_UNION_INFO = UNION_DOMAIN + "/union/findPersonUnionInfo?";
    public static final String FIND_UNION = UNION_DOMAIN + "/union/findUnion?";
    public static final String GET_UNION_SMS_CODE = UNION_DOMAIN + "/union/getUnionSmsCode";
    public static final String FIND_WE_CHAT_ACCOUNT = UNION_DOMAIN + "/wechat/findWechatAccount";
    /**
     * Goes by its path, an SMS code request for apply-claim under /worker on UNION_DOMAIN. The
     * claim endpoints that follow sit on UNION_DOMAIN_SERVICE.
     */
    public static final String GET_MESSAGE = UNION_DOMAIN + "/worker/getApplyClaimSmsCode?";

    //维权-同城援助
    public static final String SETTLEMENT_ADD = UNION_DOMAIN_SERVICE + "/worker/workerApplyClaim";
    public static final String APPLY_CLAIM_LIST = UNION_DOMAIN_SERVICE + "/worker/workerApplyClaimList?";
    public static final String SETTLEMENT_UPFATE = UNION_DOMAIN_SERVICE + "/worker/updateWorkerApplyClaim";
    /**
     * The same path as SETTLEMENT_ADD with '/' appended, so adding a record's identifier turns the
     * submit path into that record's address.
     */
    public static final String SETTLEMENT_DETIALS_GET = UNION_DOMAIN_SERVICE + "/worker/workerApplyClaim/";

    //首页接口
    public static final String HOME_CENTER_RED = UNION_DOMAIN_SERVICE + "/worker/homeCenterList?";
    /**
     * The home list ends in '?', while each Read entry below ends in '/' and takes the item
     * identifier as the next segment.
     */
    public static final String HOME_ADVISORY_READ = UNION_DOMAIN_SERVICE + "/worker/workerAdvisoryRead/";
    public static final String HOME_CARD_CENTER_READ = UNION_DOMAIN_SERVICE + "/worker/workerCardCenterApplyRead/";
    public static final String HOME_LIVE_CLAIM_READ = UNION_DOMAIN_SERVICE + "/worker/workerLiveClaimRead/";
    public static final String HOME_MEDICAL_CLAIM_READ = UNION_DOMAIN_SERVICE + "/worker/workerMedicalClaimRead/";
    public static final String HOME_SCHOOL_CLAIM_READ = UNION_DOMAIN_SERVICE + "/worker/workerSchoolClaimRead/";
    public static final String HOME_TEMP_CLAIM_READ = UNION_DOMAIN_SERVICE + "/worker/workerTempClaimRead/";

    //生活援助
    public static final String LIFE_HELP_ADD_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerLiveClaim?";
    public static final String LIFE_HELP_LIST_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerLiveClaimList?";
    public static final String LIFE_HELP_UPDATE_V2 = UNION_DOMAIN_SERVICE + "/workerV2/updateWorkerLiveClaim?";
    /**
     * Matches LIFE_HELP_ADD_V2 except that it ends in '/' instead of '?'. The final character
     * alone decides whether an identifier or a query string follows.
     */
    public static final String LIFE_HELP_GET_V2 = UNION_DOMAIN_SERVICE +"/workerV2/workerLiveClaim/";

    //子女入学
    public static final String STUDY_HELP_ADD_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerSchoolClaim";
    public static final String STUDY_HELP_LIST_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerSchoolClaimList?";
    /**
     * Holds the update path for school claims, paired with STUDY_HELP_ADD_V2 and STUDYHELP_GET_V2.
     */
    public static final String STUDYHELP_SCHOOL_CLAIM_V2 = UNION_DOMAIN_SERVICE + "/workerV2/updateWorkerSchoolClaim";
    public static final String STUDYHELP_GET_V2 = UNION_DOMAIN_SERVICE +"/workerV2/workerSchoolClaim/";

    //医疗服务
    public static final String MEDICAL_HELP_ADD_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerMedicalClaim";
    /**
     * Unlike most list entries in the workerV2 groups, this one has no trailing '?'. The medical
     * update path is stored in TEMP_HELP_MEDICAL_CLAIM_V2 under temporary aid.
     */
    public static final String MEDICAL_HELP_LIST_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerMedicalClaimList";
    public static final String MEDICAL_HELP_FIND_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerMedicalClaim/";

    //临时救助
    public static final String TEMP_HELP_ADD_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerTempClaim";
    /**
     * Add, list, update and get follow the pattern of the other workerV2 groups: only the list
     * ends in '?', and the get ends in '/' for an identifier.
     */
    public static final String TEMP_HELP_LIST_V2 = UNION_DOMAIN_SERVICE + "/workerV2/workerTempClaimList?";
    public static final String TEMP_HELP_UPDATE_V2 = UNION_DOMAIN_SERVICE + "/workerV2/updateWorkerTempClaim";
    public static final String TEMP_HELP_GET_V2 = UNION_DOMAIN_SERVICE +"/workerV2/workerTempClaim/";
    public static final String TEMP_HELP_MEDICAL_CLAIM_V2 = UNION_DOMAIN_SERVICE +"/workerV2/updateWorkerMedicalClaim";

    //消息中心
    public static final String UNION_MESSAGE_HOME = UNION_DOMAIN_SERVICE + "/message/messageHomeList?";    //消息中心首页
    /**
     * Home and read-status entries end in '?', but the list does not, so a caller adding
     * parameters to it must supply the '?' itself.
     */
    public static final String UNION_MESSAGE_LIST = UNION_DOMAIN_SERVICE + "/message/messageList";    //消息列表
    public static final String UNION_MESSAGE_READE = UNION_DOMAIN_SERVICE + "/message/messageReade?";   //预览后改变状态


    /**
     * Ends in '?', so the book's query parameters follow directly.
     */
    public static final String ELECTRONIC_BOOK = UNION_DOMAIN_SERVICE + "/book/bookDetail?"; //电子工会书

}
