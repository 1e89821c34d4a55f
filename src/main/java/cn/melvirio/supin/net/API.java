/*
 * Holds the server addresses this app calls and builds the Token-carrying parameter maps sent with
 * requests. Every address is a compile-time string built from the base IP, and most are the web
 * service path URL followed by a method name. Login state and user id are read from stored
 * preferences through SpUtils. The three parameter builders share AESUtils.KEY, a static key that
 * each one sets before encrypting. The Token a call produces therefore depends on the key it just
 * set, and that key is still in place after the call returns.
 */
package cn.melvirio.supin.net;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.AESUtils;
import cn.melvirio.supin.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Final holder of constants and static helpers; it extends APIUtils, which extends JsonUtils, so
 * JsonUtils helpers can also be reached through API.
 */
public final class API extends APIUtils {

	/**
	 * Reads the stored "is_login" entry with false as the default, so a user with no saved entry
	 * counts as logged out; the cast assumes SpUtils returns a Boolean for a Boolean default.
	 */
	public static boolean isLogin() {
		return (boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
	}
	
	/**
	 * Reads the stored "user_id" entry, passing an empty string as the default for a user who has
	 * none saved.
	 */
	public static String getUserId() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_id", "");
	}
	
	// 外网地址
	public static final String IP = "https://api.recruit.example";// 外网

	// 图片访问请求头
	public static final String IMAGE_URL = IP + "/Attach/Images/";
	// 视频访问请求头
	public static final String VIDEO_URL = IP + "/Attach/Media/";

	/**
	 * Suffix joined after a service group name to form a nested service path, as City does below.
	 */
	public static final String ASMX = "_WebService.asmx/";
	/**
	 * Base for the method endpoints: a method name is appended directly, so a call posts to IP +
	 * "/Web_Services.asmx/" + name.
	 */
	public static final String URL = IP + "/Web_Services.asmx/";
	/**
	 * Resolves to URL + "City_WebService.asmx/", the same prefix that GetProvince, GetCity,
	 * GetDistrict and getCitys spell out literally.
	 */
	public static final String City = URL + "City" + ASMX;

	public static final String Member004GetUserAgreement = URL + "Member004GetUserAgreement                ";
	public static final String Member003ForgetPwd = URL + "Member003ForgetPwd ";
	/**
	 * For example, this resolves to IP + "/Web_Services.asmx/Member002Register"; the constants
	 * below follow the same URL + name pattern unless noted.
	 */
	public static final String Member002Register = URL + "Member002Register";
	public static final String Member001GetSmsCode = URL + "Member001GetSmsCode";
	public static final String Inter001GetCurrentCity = URL + "Inter001GetCurrentCity";

	// -----------------------------------------------公共型接口
	/**
	 * （公共型接口）职位发布 获取职位信息
	 */
	public static final String Com011GetComPositionInfo = URL + "Com011GetComPositionInfo                ";
	/** （公共型接口）获取规模 */
	public static final String Common04_GetScaleList = URL + "Common04_GetScaleList ";
	/** （公共型接口）获取性质 */
	public static final String Common05_GetNatureList = URL + "Common05_GetNatureList  ";
	/** （公共型接口）获取行业 */
	public static final String Common06_GetIndustryList = URL + "Common06_GetIndustryList  ";

	/** 个人中心 招聘者认证 查询认证 */
	public static final String Com001GetCompanyAuth = URL + "Com001GetCompanyAuth                ";
	/** 个人中心 招聘者认证 提交实名*/
	public static final String Com001DoCompanyAuth = URL + "Com001DoCompanyAuth                ";
	/** 个人中心 招聘者认证 认证财富值 */
	public static final String Com002GetCompanyLevel = URL + "Com002GetCompanyLevel                ";
	
	/** 获取省份、城市 */
	public static final String Inter003GetAreasByParent= URL+"Inter003GetAreasByParent ";
	/** 全国地区数据 */
	public static final String Inter004GetAllCity= URL+"Inter004GetAllCity";
	
	// -----------------------------------------------Android
	/** 获取客户端升级信息 */
	public static final String Inter037GetVersionInfo = URL + "Inter037GetVersionInfo                 ";

	// ---------------------------------------------主页
	/** 获取学历列表 */
	public static final String User014GetEducationList = URL + "User014GetEducationList";
	/** 获取最新职位 */
	public static final String Inter008GetIndexPosition = URL + "Inter008GetIndexPosition    ";
	/** 按类型获取职位 */
	public static final String Inter008GetPositionByType = URL + "Inter008GetPositionByType     ";
	/** 获取激励信息 */
	public static final String Inter034GetSalaryList = URL + "Inter034GetSalaryList            ";
	
	/** 职位搜索 */
	public static final String Inter007SearchPosition = URL + "Inter007SearchPosition   ";
	/** 首页搜索 */
	public static final String Inter012Find = URL + "Inter012Find";
	/** 获取行业列表 */
	public static final String Inter006GetDictIndustry = URL + "Inter006GetDictIndustry  ";

	// ---------------------------------------------地图搜索
	public static final String GetProvince = URL + "City_WebService.asmx/GetProvince";
	/**
	 * Equal to City + "GetCity", so changing ASMX or City does not move this address, because the
	 * prefix is written out again here.
	 */
	public static final String GetCity = URL + "City_WebService.asmx/GetCity";
	/**
	 * Equal to City + "GetDistrict"; like GetCity, it does not follow changes to City because its
	 * prefix is repeated as a literal.
	 */
	public static final String GetDistrict = URL + "City_WebService.asmx/GetDistrict";
	/**
	 * Equal to City + "getCitys", with the same literal prefix as the map search entries above, so
	 * it too is untouched by edits to City.
	 */
	public static final String getCitys = URL + "City_WebService.asmx/getCitys";

	// -------------------------------------------职位
	/** 职位搜索结果 */
	public static final String Inter010GetPositionList = URL + "Inter010GetPositionList       ";
	/** 获取职位详情 */
	public static final String Inter011GetPositionInfo = URL + "Inter011GetPositionInfo        ";
	/** 收藏职位 */
	public static final String Inter014CollectionPosition = URL + "Inter014CollectionPosition               ";
	/** 申请职位 */
	public static final String Inter015ApplyPosition = URL + "Inter015ApplyPosition        ";
	/** 邀请面试 */
	public static final String Inter030InviteInterview = URL + "Inter030InviteInterview        ";

	// -------------------------------------------企业
	/** 先获取企业ID，再传入以下接口获取企业基本信息 */
	public static final String Inter016GetCompanyInfo = URL + "Inter016GetCompanyInfo          ";
	/** 获取企业列表 */
	public static final String Inter009GetSuperCompany = URL + "Inter009GetSuperCompany      ";
	/** 获取企业收藏 */
	public static final String Com018GetComCollection = URL + "Com018GetComCollection                ";
	/** 删除收藏 */
	public static final String Com019DeleteCollection = URL + "Com019DeleteCollection                ";

	// ------------------------------------------人才
	/** 获取人才详细信息 详细资料 */
	public static final String Inter031GetTalentInfo = URL + "Inter031GetTalentInfo        ";
	/** 收藏人才 */
	public static final String Inter029CollectionResume = URL + "Inter029CollectionResume        ";
	/** 搜索简历 */
	public static final String Inter027FindResume = URL + "Inter027FindResume       ";
	/** 获取简历详情 */
	public static final String Inter028GetResumeInfo = URL + "Inter028GetResumeInfo       ";
	/** 下载简历 */
	public static final String Inter050DowLoadResum = URL + "Inter050DowLoadResum";

	// ------------------------------------------消息
	/** 获取未读消息数量 */
	public static final String Inter017GetNotReadCount = URL + "Inter017GetNotReadCount           ";
	/** 获取未读消息 */
	public static final String Inter017GetNotReadMessage = URL + "Inter017GetNotReadMessage           ";
	/** 获取通知信息列表 */
	public static final String Inter018GetNotifyMsgList = URL + "Inter018GetNotifyMsgList            ";
	/** 获取消息列表 */
	public static final String Inter019GetPushMsgList = URL + "Inter019GetPushMsgList             ";
	/** 获取消息详情 */
	public static final String Inter020GetPushMsgInfo = URL + "Inter020GetPushMsgInfo             ";
	/** 标记为已读（层叠消息调用） */
	public static final String Inter020MarkRead = URL + "Inter020MarkRead                ";

	// ------------------------------------------帮助
	/** 帮助中心 */
	public static final String Inter023GetHelperCenter = URL + "Inter023GetHelperCenter                 ";
	/** 帮助详情 */
	public static final String Inter024GetHelperCenterDetail = URL + "Inter024GetHelperCenterDetail                 ";
	/** 获取与我联系方式 */
	public static final String Com019_LookLinkWay = URL + "Com019_LookLinkWay       ";

	// --------------------------------------个人中心
	/** 个人中心 大Item */
	public static final String User002GetUserInfo = URL + "User002GetUserInfo              ";
	/** 个人中心 获取用户资料 */
	public static final String User004GetUserData = URL + "User004GetUserData        ";
	/** 个人中心 上传相册图片 */
	public static final String User010UploadAlbumImage = URL + "User010UploadAlbumImage";
	/** 个人中心 招聘者认证 */
	public static final String User011GetUserAuth = URL + "User011GetUserAuth                ";
	/** 个人中心 招聘者认证 上传身份证 */
	public static final String User011DoUserAuth = URL + "User011DoUserAuth";
	/** 个人中心 我的简历 创建简历 */
	public static final String User015CreateResume = URL + "User015CreateResume";
	/** 个人中心 我的简历 修改简历名称 */
	public static final String User016EditResumeTitle = URL + "User016EditResumeTitle ";
	/** 个人中心 我的简历 添加教育经历 */
	public static final String User018AddEducation = URL + "User018AddEducation ";
	/** 获取教育经历 */
	public static final String User017GetEducation = URL + "User017GetEducation   ";
	/** 个人中心 我的简历 删除教育经历 */
	public static final String User019DeleteEducation = URL + "User019DeleteEducation    ";
	/** 根据简历ID获取工作经历 */
	public static final String User020GetWorkHistory = URL + "User020GetWorkHistory   ";
	/** 添加工作经历 */
	public static final String User021AddWorkHistory = URL + "User021AddWorkHistory  ";
	/** 删除工作经历 */
	public static final String User022DeleteWorkHistory = URL + "User022DeleteWorkHistory    ";
	/** 个人中心 我的简历 获取培训记录 */
	public static final String User023GetTrainHistory = URL + "User023GetTrainHistory    ";
	/** 个人中心 我的简历 添加培训记录 */
	public static final String User024AddTrainHistory = URL + "User024AddTrainHistory   ";
	/** 个人中心 我的简历 删除培训记录 */
	public static final String User025DeleteTrainHistory = URL + "User025DeleteTrainHistory     ";
	/** 个人中心 我的简历 技能标签 */
	public static final String User026GetResumeSkill = URL + "User026GetResumeSkill                ";
	/** 个人中心 我的简历 添加技能标签 */
	public static final String User027AddResumeSkill = URL + "User027AddResumeSkill      ";
	/** 个人中心 我的简历 设置简历是否公开 */
	public static final String User028SetResumeIsOpen = URL + "User028SetResumeIsOpen ";
	/** 个人中心 我的简历 预览个人简历 */
	public static final String User029PreviewResume = URL + "User029PreviewResume      ";
	
	/**更新简历*/
	public static final String User044RefreshResum = URL + "User044RefreshResum                ";
	/**
	 * Built like its neighbours as URL plus the method name, with nothing trailing after the name.
	 */
	public static final String User030GetUserSignRecord = URL + "User030GetUserSignRecord";
	/** 个人中心 删除相册中图片 */
	public static final String User009DeleteAlbumImage = URL + "User009DeleteAlbumImage";

	/** 个人中心 我的收藏 */
	public static final String User031GetMyCollection = URL + "User031GetMyCollection               ";
	/** 个人中心 删除 (收藏相关) */
	public static final String User032DeleteCollection = URL + "User032DeleteCollection                ";
	/**删除我的邀请*/
	public static final String User032DeleteSign = URL + "User032DeleteSign ";
	/**
	 * Built as URL plus the method name, in the same group as the other User032 entries above.
	 */
	public static final String User032GetMyRecommendSign = URL + "User032GetMyRecommendSign";
	/** 个人中心 推荐记录 */
	public static final String User033GetMyRecommendRegister = URL + "User033GetMyRecommendRegister";
	/** 个人中心 我的账户 */
	public static final String User034GetMyAccount = URL + "User034GetMyAccount";
	/** 个人中心 账户详情 */
	public static final String User035GetAccountInfo = URL + "User035GetAccountInfo       ";
	/** 个人中心 提现 */
	public static final String User036DoWithdraw = URL + "User036DoWithdraw      ";
	/** 个人中心 绑定支付宝 */
	public static final String User037BindAlipayAccount = URL + "User037BindAlipayAccount      ";
	/** 个人中心 绑定银行卡 */
	public static final String User038BindBankCard = URL + "User038BindBankCard       ";

	/** 个人中心 关于我们 */
	public static final String User041AboutUs = URL + "User041AboutUs";
	
	/** 个人中心 修改密码 */
	public static final String User039ModifyPassword = URL + "User039ModifyPassword ";
	/** 个人中心 删除发布 */
	public static final String Com012DeletePosition = URL + "Com012DeletePosition              ";
	/** 个人中心 刷新职位 */
	public static final String Com013RefreshPosition = URL + "Com013RefreshPosition               ";
	/** 个人中心 置顶职位 */
	public static final String Com014SetTopPosition = URL + "Com014SetTopPosition                ";
	/** 获取职位收到的简历 */
	public static final String Com015GetPositionResume = URL + "Com015GetPositionResume                ";
	/** 获取职位收到的简历详情 */
	public static final String Com016GetPositionResumeInfo = URL + "Com016GetPositionResumeInfo                ";
	/** 企业邀请面试 */
	public static final String Com017ComInviteInterview = URL + "Com017ComInviteInterview                ";
	/** 个人中心 意见反馈 */
	public static final String User040FeedBack = URL + "User040FeedBack";

	/** 获取用户相册 */
	public static final String User008GetUserAlbum = URL + "User008GetUserAlbum";

	/** 个人中心 修改用户信息 */
	public static final String User005EditUserData = URL + "User005EditUserData";
	/*** 个人中心  修改企业信息*/
	public static final String User005EditCompanyData = URL + "User005EditCompanyData";
	
	/**  修改手机 */
	public static final String User006EditPhone = URL + "User006EditPhone";

	/**  个人中心 我的简历 简历获取  */
	public static final String User013GetResumeBaseData = URL + "User013GetResumeBaseData";

	/**  个人中心  修改简历信息 */
	public static final String User012FinishResume = URL + "User012FinishResume";
	
	/**  个人中心  职位编辑页  */
	public static final String Com010GetComPosition = URL + "Com010GetComPosition             ";
	/**  个人中心  职位编辑 编辑 */
	public static final String Com011EditPosition = URL + "Com011EditPosition             ";

	/** 获取通知模板 */
	public static final String Com006GetNotifyTemplate = URL + "Com006GetNotifyTemplate         ";
	/** 编辑通知模板 */
	public static final String Com008EditNotifyTemplate = URL + "Com008EditNotifyTemplate        ";
	/** 删除通知模板 */
	public static final String Com009DeleteTemplate = URL + "Com009DeleteTemplate          ";
	
	/** 广告 */
	public static final String Inter005GetBanner = URL + "Inter005GetBanner ";
	/**  个人中心 更新规模性质 */
	public static final String Com020UpdateCompanyInfo = URL + "Com020UpdateCompanyInfo      ";
	
	// 用户信息
	public static final String User007UserInfo = URL + "User007UserInfo";
	/** 获取推荐码 */
	public static final String User003GetRecommendCode = URL + "User003GetRecommendCode               ";

// -----------------------------------------------------Android
	/**
	 * 支付宝支付回调
	 */
	public static final String NOTIFY_URL_ALI = IP + "/Payment/Alipay/notify_url.aspx";


	/**
	 * 微信支付回调
	 */
	public static final String NOTIFY_URL_WX = IP + "/wxpay/Notify.aspx";

	/**会员须知接口*/
	public static final String Com004GetMemberAgreement = URL + "Com004GetMemberAgreement                ";
	/**会员购买接口*/
	public static final String Com005BuyVIPMember = URL + "Com005BuyVIPMember                ";
	/**会员套餐列表接口*/
	public static final String Com003GetPackageList = URL + "Com003GetPackageList                ";

	/**用户登录*/
	public static final String User001Login = URL + "User001Login";
	


	/** 获取短信验证码参数 */
	public static Map<String, String> getParamsSms(String PhoneNumber, int smsType) {
		// A fresh map each call; callers receive an empty map when the guard below fails, so they
		// cannot tell a bad phone number from a zero type.
		Map<String, String> params = new HashMap<String, String>();
		// Both a non-empty phone number and a positive type are required; for example, smsType 0
		// or a null or "" phone skips encryption and leaves AESUtils.KEY unchanged.
		if (!TextUtils.isEmpty(PhoneNumber) && smsType > 0) {
			// The key is reset first because an earlier builder call may have left a per-value key
			// in place; the phone must be encrypted under the default key.
			AESUtils.KEY = AESUtils.DEFAULT_KEY;
			// This ciphertext is both the value sent as userMobile and the input for the second
			// key, so it must be produced before KEY is changed again.
			String encodedPhoneNumber = AESUtils.encode(PhoneNumber);
			// 第二次加密以加密后手机号的MD5为key
			AESUtils.KEY = Md5Utils.GetMD5Code32(encodedPhoneNumber);
			// Encrypts the literal parameter name, not the phone, under the key derived from the
			// encrypted phone; this key stays set after the method returns.
			String Token = AESUtils.encode("userMobile");
			// The server receives only the encrypted phone, never the plain number.
			params.put("userMobile", encodedPhoneNumber);
			// For example, smsType 1 is sent as the string "1".
			params.put("type", smsType + "");
			// For a valid call the map holds exactly three entries: userMobile, type and Token.
			params.put("Token", Token);
		}
		// Callers should not rely on AESUtils.KEY afterwards, since it now holds the MD5 of the
		// encrypted phone rather than the default.
		return params;
	}

	/** 获取默认Token */
	public static Map<String, String> getParams() {
		// Used for calls that need no user value; the map only ever holds the single Token entry.
		Map<String, String> params = new HashMap<String, String>();
		// Reset to the default key so a key left behind by getParamsSms or getParams(key, value)
		// does not change this Token.
		AESUtils.KEY = AESUtils.DEFAULT_KEY;
		// The Token is the literal "Token" encrypted under the default key, so it is the same on
		// every call as long as DEFAULT_KEY does not change.
		params.put("Token", AESUtils.encode("Token"));
		// Nothing else is added, so callers put their own entries into the returned map.
		return params;
	}

	/** 获取参数 */
	public static Map<String, String> getParams(String key, String value) {
		// Sends one named value plus a Token tied to that value; an empty or null key returns an
		// empty map and leaves AESUtils.KEY untouched.
		Map<String, String> params = new HashMap<String, String>();
		// Only the key is checked; the value goes straight into the MD5 call below.
		if (!TextUtils.isEmpty(key)) {
			// 设置key
			AESUtils.KEY = Md5Utils.GetMD5Code32(value).toUpperCase();
			// Encrypts the parameter name under the value-derived key, so the Token changes
			// whenever the value changes even though the name stays the same.
			params.put("Token", AESUtils.encode(key));
			// The value itself is sent in plain text beside the Token.
			params.put(key, value);
		}
		// For the example above, the map holds two entries: Token, and userId with "42".
		return params;
	}

}
