/*
 * Collects the app's server endpoints as String constants, grouped loosely by feature, with
 * Chinese notes naming what each endpoint serves. Fields of an interface are implicitly public,
 * static and final, so code reads them as DeskApi.NAME or, in an implementing class, by simple
 * name. Each value is a compile-time constant, so the compiler copies it into every class that
 * uses it, and a changed URL only takes effect once those classes are recompiled. The ending of
 * each URL is the contract with its callers: a bare path, a trailing '?', a trailing 'name=', or a
 * query already begun.
 */
package com.ixranor.utils;

/**
 * Declares no methods, so implementing it only brings the constants into scope and adds no
 * behavior.
 */
public interface DeskApi {

    String LOGIN_URL = "https://login.studyapp.example/?";//登录
    String REG2_URL = "https://reg2.studyapp.example/?";//邮箱注册
    /**
     * Ends at the script name with no '?', so any GET query has to supply its own '?' before the
     * first pair.
     */
    String REG11_URL = "https://reg1.studyapp.example/index_ios_pwd.php";//手机号注册
    /**
     * Paired with REG11_URL on the same host; both lack a trailing '?'.
     */
    String REG12_URL = "https://reg1.studyapp.example/index_ios_photo.php";//获取手机号请求验证码
    String REG6_URL = "https://ask.studyapp.example/ask_xiaoxin_submit.php";//提问提交
    String RSA = "https://www.studyapp.example/tztv/get_public_key.php"; //rsa密钥对
    String FLASH_INDEX = "https://www.studyapp.example/flash/index.php?"; //检查更新用户头像&昵称
    String HUAWEI_LOGIN = "https://www.studyapp.example/api/huawei/hwlogin.php";
    String LIVE_HOME_MESS = "https://www.studyapp.example/tztv/get_room_info.php";//自己直播间/其他用户直播间基本信息
    String CHECKUSER = "https://www.studyapp.example/space/check_user.php"; //获取 scoreUser 用户分值
    String LOGOUT = "https://login.studyapp.example/logout.php";//退出登录
    String IP_AND_ADDRESS = "https://www.studyapp.example/tztv/get_message_server.php";//获取ipv6 支持的服务器
    String DDNO = "https://www.studyapp.example/App_Wx/wxPay/app_query.php";//查询微信支付是否成功
    String ADDRSA = "https://www.studyapp.example/tztv/collect_tencent.php";
    /**
     * Ends in 'user_name=', so the caller appends just the value; a name containing characters
     * such as '&' or spaces must be URL-encoded first, or it will split or break the query.
     */
    String ALIPUTURL = "https://www.studyapp.example/tztv/get_push_address.php?user_name=";
    String GDEBUGID = "https://www.studyapp.example/tztv/global_debug.php?";
    String WX_PAY = "https://www.studyapp.example/App_Wx/wxPay/app_WxPay.php";//微信支付
    String WECHAT_SPAY = "https://www.studyapp.example/wx_pay/pay_tool/native.php";//微信扫码支付
    String ALIPAY_URL = "https://www.studyapp.example/android_pay/index.php";//支付宝支付
    String UPPAY = "https://www.studyapp.example/unionpay/app_pay.php";//银联支付
    String HUAWEI_NOTIFY = "https://www.studyapp.example/api/huawei/notify_url.php";//华为支付回调地址
    /**
     * Points at a raw numeric host rather than the studyapp.example domain and differs from
     * HUAWEI_NOTIFY only in host and path prefix, so whichever one a caller passes decides which
     * server receives the callback.
     */
    String HUAWEI_NOTIFY_TEST = "https://203.0.113.87/studyapp.example/api/huawei/notify_url.php";//华为支付回调地址(测试环境用的地址)
    /**
     * Unlike the notify URLs, this one ends in '?', so order parameters are appended as a query
     * directly.
     */
    String REQUEST_HUAWEI_PAY = "https://www.studyapp.example/api/huawei/create_order.php?";//请求华为支付宝
    String CHECK_CARD_TYPE = "https://reg2.studyapp.example/checkcardclass.php";//华为支付问题
    String HW_PRODUCT_LIST = "http://www.studyapp.example/api/huawei/productlist.php";//华为支付获取商品列表
    String VIP_END_CONTROL = "https://www.studyapp.example/api/vip_end_control.php";//支付成功后调用的接口

    String ADD_QUESTION_URL = "https://ask.studyapp.example/server/appendajax.php";//追问提交
    String ACCEPT_TEACH_HELP = "https://ask.studyapp.example/server/bind_teacher.php?";//绑定老师
    String ASK_ANSWER_URL = "https://ask.studyapp.example/my_ask_answer.php";  //回答我的问题
    String BINDING_CHILD_PHONE = "https://m.studyapp.example/api/binding_up.php?";  // 绑定手机号
    /**
     * This and the other child_study endpoints end in '?', except CHILD_RECORD_URL, where a GET
     * caller must add its own '?'.
     */
    String CHILD_ASK_RECORD = "https://reg1.studyapp.example/child_study/ask_log.php?";  // 12个客户端的问答任务
    String CHILD_EXAM_RECORD = "https://reg1.studyapp.example/child_study/exam_log.php?"; // 12个客户端的月考任务
    String ONETOONE_MYORDERS = "https://www.studyapp.example/one_on_one/personal/api/my_list_app.php?"; // 一对一协议
    String CHILD_RECORD_URL = "https://reg1.studyapp.example/child_study/recent_log.php";  // 12个客户端最近学习解绑
    String CHILD_VIDEO_RECORD = "https://reg1.studyapp.example/child_study/video_log.php?"; // 12个客户端的合辑任务
    String COURSE_LIST = "https://m.studyapp.example/api/app_course.php";  // 推荐视频课程
    String COURSE = "https://ask.studyapp.example/tutorial_exp/api/course.php?"; // 简介视频
    String CRASHLOG = "https://www.studyapp.example/api/crashlog/crashlog.php";  // 异常
    String DEBUG_LOG = "https://ask.studyapp.example/api/app_debug.php";  // 调试日志
    String CHANGE_HOME_TITLE = "https://www.studyapp.example/tztv/edit_live_title.php"; // 修改话题
    String CLOSE_LIVE_TIME = "https://www.studyapp.example/tv/overtime.php"; // 直播超时
    String CHECK_USER_CONSUME = "https://www.studyapp.example/api/user_pay_log.php"; // 用户消费记录
    String DELETE_BINDING_CHILD = "https://m.studyapp.example/api/binding_no.php";  // 解除绑定
    String DETAILNEWS_TITILE = "https://www.studyapp.example/manager/solo/api/common/detail_news_title.php?"; //  查看show_news 的标题和新闻内容
    String DIAMOND_GOID_CARD = "https://reg1.studyapp.example/phone_pay_info.php";  // 获得金钻卡和free7日卡的价格
    /**
     * The query already holds method=tzphone, so any further parameter must be joined with '&',
     * not '?'.
     */
    String SHOW_GOID_CARD = "https://www.studyapp.example/api/xiaodu/card_show.php?method=tzphone";  // 卡片展示
    String EMAIL_FIND = "https://m.studyapp.example/back/android_mail_mit.php";  // 邮箱找回密码
    String ENGLISH_LIST = "https://m.studyapp.example/api/get_english.php";  // 英语列表
    String EXPERIENCE_LESSON = "https://m.studyapp.example/api/video_experience.php?";  // 体验课
    String FINDPROMO = "https://m.studyapp.example/api/promo/user_pay_info.php";
    /**
     * Same script as ADD_SHIPPING_ADDRESS; SHIPPING_ADDRESS and PERSONAL_DATA are this URL plus
     * '?user_name=', so moving the script means editing all four constants.
     */
    String GET_PHONE_NUMBER = "https://m.studyapp.example/personal/api/personal_center_code.php"; // 获取手机号
    String HOME_LAST_COURSE = "https://m.studyapp.example/api/index_video.php?";  // 根据类型获取视频
    String HOT_LINE = "https://reg1.studyapp.example/info.php";
    String HOME_SEEK_VIDEO = "https://m.studyapp.example/api/search.php";  // 根据类型获取视频
    /**
     * Identical string to NEW_HOMEWORK_HELP_INFO; the two are separate constants, so editing one
     * leaves the other pointing at the old address.
     */
    String HOMEWORK_HELP = "https://ask.studyapp.example/api/ask_search_info.php"; // 问答
    String IISSHOW_STUDENT = "https://www.studyapp.example/tztv/teacher_client/ask_live_action.php";  //   iis show 问答仅对老师的
    /**
     * Ends in 'gid=', so the caller appends the id value straight after it.
     */
    String INSERT_INFO = "https://www.studyapp.example/tztv/student_pay_info_insert.php?gid="; // 获取我的收益的接口
    String ISLOGIN_URL = "https://www.studyapp.example/space/api/login_check.php";  //  login 验证code
    String JUDGE_TIME = "https://www.studyapp.example/one_on_one/personal/action/judge_time.php?";  //  一对一是否在线
    String LIVER_CODE = "https://reg1.studyapp.example/index_live_code.php";  //   直播体验课获取验证码

    String LIVER_MESSAGE = "https://www.studyapp.example/space/action/android_apply_action.php";  //  个人昵称/头像提交
    String LIVE_APP_PAY = "https://m.studyapp.example/live/api/app_pay.php?";  // 微信支付
    String LIVE_CHARGE = "https://www.studyapp.example/tztv/live_is_pay.php?";  //  创建直播间
    /**
     * Ends in 'user_name=' like ALIPUTURL; the appended value must be URL-encoded if it can hold
     * reserved characters.
     */
    String LIVE_CHARGE_MESS = "https://www.studyapp.example/tztv/user_info_insert.php?user_name=";//  是否支付直播间信息(拍摄中接口)
    String LIVE_DETAILS = "https://m.studyapp.example/live/api/live_detail.php?"; //  直播详情
    String LIVE_LIST = "https://www.studyapp.example/tztv/live_list_api.php?";//  直播列表
    String LIVE_ORDER_DETAILS = "https://m.studyapp.example/live/api/live_order.php"; // 直播详情
    String LOGBUG = "https://www.studyapp.example/api/log.php?";   //   elog 直播 BUG 信息统计
    String LEARNMYORDER = "https://www.studyapp.example/App_Wx/wxPay/order_inquiry.php?"; //  手机微信支付查看是否支付成功
    /**
     * Same URL as ONE2ONESTU3, and ONE2ONE_CHECKLIVE is this URL with get_type=connection already
     * set.
     */
    String LEARNTEXT = "https://ask.studyapp.example/api/ask_index.php"; //  问答
    String LEARNVIDEO_ASK = "https://ask.studyapp.example/api/user_video_submit.php";
    String LEARNTEXT_ASK = "https://ask.studyapp.example/api/user_text_submit.php";
    String LEARN_CHECK = "https://ask.studyapp.example/api/user_submit_verify.php"; //  邀请码和电话号验证
    String LEARN_RECORD = "https://reg1.studyapp.example/index_ios_study.php"; // e10学习卡
    String LEARN_RECORD_ASK = "https://reg1.studyapp.example/index_ios_study_ask.php"; // e10学习卡 问答
    String LEARN_RECORD_EXAM = "https://reg1.studyapp.example/index_ios_study_exam.php"; // e10学习卡 考月
    String Live_prep = "https://www.studyapp.example/one_on_one/personal/action/live_prep.php?";

    /**
     * Ends in 'teacher_id=', so the id is concatenated directly, e.g. TEACHER_Detail + 42 yields
     * ...teacher_detailed_app.php?teacher_id=42.
     */
    String TEACHER_Detail = "https://www.studyapp.example/one_on_one/personal/api/teacher_detailed_app.php?teacher_id=";  // 一对一 选择视频后
    String LOGIN_SENDCODE = "https://login.studyapp.example/login_prompt.php";  //  login 登录后获取验证码
    String LOGIN_CHECKCODE = "https://login.studyapp.example/login_check.php";  //  login 观看验证码
    String MY_QUESTION_URL = "https://ask.studyapp.example/my_ask.php?";   //我的提问
    String MY_QUESTION_MESSAGE_URL = "https://www.studyapp.example/space/new_answer_app.php";   //我的问题有消息
    /**
     * MYORDER and MYORDER_RECORD both take the user name appended as the final value.
     */
    String MYORDER = "https://www.studyapp.example/space/api/my_order.php?user_name=";   //我的订单
    String MYORDER_RECORD = "https://www.studyapp.example/space/api/my_live_order.php?user_name=";   //我的订单记录
    String MY_COIN_DETAIL = "https://www.studyapp.example/alliance/mobile_explicit.php?page="; // 奖励记录
    /**
     * This and the next two share the host and the 'user_name=' ending, so each takes the user
     * name appended as the value.
     */
    String EXTRACT_RECORD = "https://m.studyapp.example/api/alliance_draw_coin.php?user_name="; // 提现记录
    String VISIT_RECORD = "https://m.studyapp.example/api/alliance_history.php?user_name="; // 我的奖励
    String GAIN_RECORD = "https://m.studyapp.example/api/alliance_get_coin.php?user_name="; // 获得奖励
    String BIND_ALIPAY = "https://m.studyapp.example/alliance/api/my_withdraw.php"; // 绑定支付宝
    /**
     * LEAGUE_HOME is this same script with '?user_name=' already added.
     */
    String MY_COIN = "https://m.studyapp.example/api/alliance.php"; // 我的Coin
    String SHIPPING_ADDRESS = "https://m.studyapp.example/personal/api/personal_center_code.php?user_name="; // 收货地址
    String MUST_READ = "https://www.studyapp.example/api/parents_must_read.php?"; // 家长必读
    String MY_LIVELIST = "https://m.studyapp.example/personal/api/live_list.php"; // 我的二级列表
    String CARD_AND_TIME = "https://m.studyapp.example/personal/api/card_end_time.php?user_name="; // 体验投体验结束时间
    String MY_LIST_CARD = "https://m.studyapp.example/alliance/api/experience_card_code.php?user_name="; // 体验卡兑换
    String MOIBLE_INOTICE = "https://www.studyapp.example/flash/moible_inotice.php"; // 背景图片获取
    String ROOM_INFO = "https://www.studyapp.example/tztv/trtc_get_room_info.php"; // 获取直播间人数和老师是否在线
    String TAPED_LIVE_URL = "https://www.studyapp.example/tztv/lubo_action.php"; //拍摄然后按剪辑，上传录播接口
    String NEWLIVE_PREVIEW = "https://www.studyapp.example/tv/action//live_prep_action.php?";
    String SLIDE_IMAGE = "https://m.studyapp.example/login/uverify.php"; // 滑动验证码
    String NEW_HOMEWORK_HELP = "https://m.studyapp.example/query/api_search.php"; // 问答
    String NEW_HOMEWORK_HELP_INFO = "https://ask.studyapp.example/api/ask_search_info.php"; // 问答
    String USER_QUESTION = "https://ask.studyapp.example/api/user_question.php"; // 用户是否可以发送消息
    String RECORD_LAST_URL = "https://reg1.studyapp.example/study_log/recent_study_log.php"; // 判断当前老师以往是否记录过
    /**
     * Same host as LOGIN_URL but names login.php, and it also ends in '?', so query pairs follow
     * directly.
     */
    String NEW_LOGIN_URL = "https://login.studyapp.example/login.php?"; // 登陆
    String NEW_ULOGIN = "https://login.studyapp.example/ulogin.php"; // 新登陆
    String STATISTICS_ACTIVE = "https://www.studyapp.example/space/api/check_visit_active.php"; // 统计活跃度
    /**
     * Unlike the surrounding entries, this names an .xml file rather than a .php script.
     */
    String VERSIVER_UP = "https://m.studyapp.example/android/version.xml"; // 软件升级
    String PERSON_IS_SHOPING = "https://m.studyapp.example/api/shop/app_shop_show.php"; // 商城是否显示
    String PUSH_SWITCH_URL = "https://m.studyapp.example/api/binding_phone.php?"; // 导流提现交互
    /**
     * Its host is not a studyapp.example name, so requests made with it leave the app's own
     * servers; the trailing '?' takes the tracking query.
     */
    String TOUTIAO = "https://ad.toutiao.com/track/activate/?"; // 头条统计
    String REGFULTIME = "https://m.studyapp.example/api/full_time_tutor/index_tur_full_time.php"; // 全职老师列表
    String REG_URL_CONTROL = "https://www.studyapp.example/api/reg_url_control.php"; //登录页入口切换
    String VIDEO_DEFINITION = "https://www.studyapp.example/space/action/play_edit_action.php?"; // 修改网络状态
    /**
     * channel=app is already in the query, so added parameters start with '&'; VIDEO_DEFINITION
     * under the same path ends in '?' instead.
     */
    String ONEVIDEO_DEFINITION = "https://www.studyapp.example/space/action/play_select_action.php?channel=app"; // 查询网络状态
    String VIDEO_CLASS = "https://m.studyapp.example/appv2/classroom.php"; // 网络课堂
    String VIDEO_CLASS2 = "https://m.studyapp.example/appv2/classroom2.php"; // 新网络课堂
    String SPELL_GROUP_ORDER = "https://m.studyapp.example/api/group_buy/group_order.php"; // 拼课订单
    String CLASSINFOR = "https://www.studyapp.example/one_on_one/personal/action/class_information.php?"; // 一对一 课程开结束时间
    String RED_ENVELOPE = "https://m.studyapp.example/personal/api/collar_red_index.php?user_name="; // 领取红包判断
    String RED_ENVELOPE_GET = "https://m.studyapp.example/personal/api/collar_red_envelope.php"; // 领取红包
    String GOREDMONEY = "https://www.studyapp.example/tztv/red_packet.php?"; // 直播间红包
    String NEW_MY_ORDER = "https://www.studyapp.example/space/api/order.php";  // 获取课程订单
    String NEW_MY_ORDER_DETAIL = "https://www.studyapp.example/space/api/order_details.php";  // 获取课程订单详情
    String SEND_CHAT = "https://www.studyapp.example/tztv/ask_action.php"; // 发送问答
    String SYSTEM_INFO_URL = "https://www.studyapp.example/space/new_message_app.php";   //系统消息
    String PERSON_HOMEPAGE = "https://www.studyapp.example/one_on_one/personal/api/index_app.php?";   // 个人中心首页
    String TRTC_ACTION = "https://www.studyapp.example/tztv/trtc_action.php";   // 发送心跳包
    String TZLIVE = "https://www.studyapp.example/tztv/join_mic.php";   // 连麦
    String ONE2ONEGETMICQUEUE = "https://www.studyapp.example/tztv/homework_action.php";   // 获取专辑老师的直播流
    String ONE2ONE_SENDPHOTO = "https://www.studyapp.example/tztv/ask_image_action.php";   // 上传图片
    /**
     * Same URL as ONE2ONE_GETTEACHERURL below; they are independent constants holding one address.
     */
    String ONE2ONEGETTEACHER = "https://www.studyapp.example/tztv/get_homework_stream.php";   // 获取直播间人数和老师是否在
    String ONE2ONE_EVALUATE = "https://www.studyapp.example/tztv/user_ask_action.php";   // 评价上传
    String ONE2ONE_TAKEQUEST = "https://ask.studyapp.example/api/ask_question_live.php";   // 发起请求
    String ONE2ONESTU3 = "https://ask.studyapp.example/api/ask_index.php";   //学生问答模块三
    String ASK_SEARCH = "https://ask.studyapp.example/api/similar_ask_search.php?";   // 同题查询
    /**
     * Reuses the script of LEARNTEXT and ONE2ONESTU3 with get_type=connection fixed in the query,
     * so extra pairs need '&'.
     */
    String ONE2ONE_CHECKLIVE = "https://ask.studyapp.example/api/ask_index.php?get_type=connection";   // 判断双方直播是否在线
    String ONE2ONE_GETTEACHERURL = "https://www.studyapp.example/tztv/get_homework_stream.php";   // 一对一获取老师直播流接口（新）
    /**
     * A different script from ONE2ONE_GETTEACHERURL, although both comments describe fetching the
     * teacher's stream; check which one a caller uses before changing either.
     */
    String ONE2ONE_GETSTREAM = "https://www.studyapp.example/one_on_one/personal/api/search_living_status.php";   // 一对一获取老师直播流接口

    String OPEN_CLOSE_LIVEHELP = "https://www.studyapp.example/tztv/api/voice_status.php?";   // 获取辅导模式

    // new版学分平台
    String NEW_VIDEO_LEARN_RECORD = "https://reg1.studyapp.example/study_log/video_log.php?";     // 视频
    /**
     * Like the study_log endpoints around it, this ends in '?', so callers append their query
     * right after it.
     */
    String NEW_MOCL_EXAM_LEARN_RECORD = "https://reg1.studyapp.example/study_log/exam_log.php?";     // 模考

    String NEW_ASK_LEARN_RECORD = "https://reg1.studyapp.example/study_log/ask_log.php?";     // 问答
    /**
     * Sits under study_log/action/ rather than study_log/, unlike its neighbours.
     */
    String OVER_VIDEO_TIME = "https://reg1.studyapp.example/study_log/action/setVideoLookTime.php?";     // 提交观看时间学分
    String PLAY_LEARN_RECORD_VIDEO = "https://reg1.studyapp.example/study_log/compose_video.php?";     // 推荐视频
    String PLAY_RECORD_RECOMMEND_VIDEO = "https://reg1.studyapp.example/study_log/get_video_url_api.php?";

    /**
     * No trailing '?', whereas SHIPPING_ADDRESS, which points to the same script, ends in
     * '?user_name='.
     */
    String ADD_SHIPPING_ADDRESS = "https://m.studyapp.example/personal/api/personal_center_code.php"; // 添加收货地址
    String TAPED_VIDEO_NUM = "https://www.studyapp.example/tztv/api/watch_num.php?"; // 录播视频观看数
    String USERVIDEO_COMMENT = "https://www.studyapp.example/api/comment/record.php?"; // 录播视频听课评价
    String VIDEO_COMMENT = "https://www.studyapp.example/g15/evaluation.php"; // 评论上传接口
    String NEW_COURSE_LIST = "https://m.studyapp.example/api/get_video.php?"; // 首页课程接口
    String NEWS_GRADES_LIST = "https://m.studyapp.example/api/app_get_list.php?"; // 下面新闻联播列表接口
    /**
     * Same script as SECONDARY_URL but with '?user_name=' appended, so this one expects the name
     * concatenated and SECONDARY_URL does not.
     */
    String SECONDARY_MANAGE = "https://m.studyapp.example/alliance/api/my_secondary_manage.php?user_name="; // 我的二级代理商列表
    String WECHAT_BINDING = "https://m.studyapp.example/api/binding_weixin.php"; // 绑定微信
    String ONETOONE_GET_IMGCODE = "https://www.studyapp.example/login/authimg.php"; // 验证码
    String ONETOONE_SENDCODE = "https://www.studyapp.example/one_on_one/reg/action/reg_action.php?";

    String ORDER_LINE = "https://www.studyapp.example/online/app_order_card.php"; // 排位显示
    String ONE_KEYCONSULT = "https://www.studyapp.example/one_on_one/personal/api/one_key_consultation_app.php"; // 一键咨询接口
    String ONE_STATUS_APP = "https://www.studyapp.example/one_on_one/personal/api/one_key_judge_status_app.php"; // 一键咨询状态判断
    String ONE_REGISTER_CODE = "https://m.studyapp.example/login/ucom_limitblock.php"; // 限制注册

    String SEARCH = "https://ask.studyapp.example/api/image_search.php";
    String SEARCHTWO = "https://ask.studyapp.example/api/image_search_new.php";
    String UPLOAD = "https://ask.studyapp.example/api/upload_image.php";
    String SEARCH_POINT = "https://www.studyapp.example/one_on_one/personal/action/search_point.php?"; // 查询知识点
    String GRADE_URL = "https://ask.studyapp.example/server/evaluation_api.php"; // 评分

    String NEW_ONETOONE_YUYUE_EXPERIENCE = "https://www.studyapp.example/one_on_one/personal/api/check_appointment_app.php?"; // 一对一预约上课(老师的体验时间)

    String GOODS_MALL = "https://m.studyapp.example/api/shop/index.php"; // 购物商城(首页)
    String PROMOLIST = "https://m.studyapp.example/api/promo/promo_list.php"; // 促销商品的列表
    String GETPROMO = "https://m.studyapp.example/api/promo/get_promo.php"; // 点击后的接口

    String ALLPAY = "https://m.studyapp.example/api/app_pay.php"; // 购物商城付款
    String ALLPAY_CANCEL = "https://m.studyapp.example/api/order_cancel.php"; // 取消订单
    String NEW_REGISTER_URL = "https://reg1.studyapp.example/index_appregister.php?"; // 注册
    String NEW_REGISTER = "https://reg1.studyapp.example/index_appreg.php?"; // 注册
    String GROUP_BUY = "https://m.studyapp.example/api/group_buy/index.php"; // 拼团商品列表;

    String WRONG_LEARN_RECORD = "https://www.studyapp.example/study_report/api/error_report.php?"; // 错题库
    /**
     * Identical to WRONG_LEARN_RECORD, so both names reach the same script.
     */
    String WRONG_QUESTION_PAPER = "https://www.studyapp.example/study_report/api/error_report.php?"; // 错题本

    String COMPLETE_COURSE = "https://www.studyapp.example/one_on_one/personal/api/already_app.php?";  // 已完成课程列表
    String CANCEL_COURSE = "https://www.studyapp.example/one_on_one/personal/api/cancel_app.php?";   // 已取消课程
    String FOLLOW_ACTION = "https://www.studyapp.example/one_on_one/personal/action/follow_action.php?";   // 取消或关注老师列表
    String WORD_PROBLEMS_LIST = "https://m.studyapp.example/api/get_video_end.php?";   // 201 5-12岁应用题视频课程列表

    String PROGRAM_COURSES_LIST = "https://m.studyapp.example/api/get_video_two.php?"; // 节目视频列表
    /**
     * PERSONAPI and TUTOR_TIME both end in 'user_name=' under personal/api, so the name is
     * appended as the value.
     */
    String PERSONAPI = "https://m.studyapp.example/personal/api/tutor_info.php?user_name="; // 获取用户基本信息
    String TUTOR_TIME = "https://m.studyapp.example/personal/api/tutor_time.php?user_name="; // 获取用户支付时间
    String REG_SUCCEED_VIDEO = "https://m.studyapp.example/api/get_regsuccess_video.php"; // 注册成功后转向的评论视频

    String FORGET_PWD_SEND_CODE = "https://m.studyapp.example/back/app_retrieve_pwd_phone.php";  //忘记密码之手机号
    String FORGET_PWD_SET_UP = "https://m.studyapp.example/back/app_retrieve_setpwd_phone.php";  //忘记密码之设置密码
    String FORGET_PWD_RETURN_USER = "https://m.studyapp.example/back/app_retrieve_pwd_returnuser.php";  //忘记密码，手机号已注册的用户

    String GET_NUMBER = "https://reg1.studyapp.example/indexsetcoderand.php"; // 获取绑定手机号

    /**
     * type=55 is fixed in the query, so any further pair must follow with '&'.
     */
    String PRESCHOOL_EDUCATION_TITLE = "https://m.studyapp.example/api/app_get_title.php?type=55"; // 获取题目
    /**
     * Same script as PAY_INFO without the method parameter; PAY_INFO and NEW_ONLINE_BUY are
     * identical strings.
     */
    String LEARN_CARD = "https://reg1.studyapp.example/pay_info.php"; // 判断是否老用户
    String PAY_INFO = "https://reg1.studyapp.example/pay_info.php?method=2019"; // 支付信息
    String NEW_ONLINE_BUY = "https://reg1.studyapp.example/pay_info.php?method=2019"; // 在线购买

    String DingGo = "https://reg1.studyapp.example/index_dingdongyuncode.php";
    /**
     * MY_COIN with '?user_name=' appended; the name value is concatenated after it.
     */
    String LEAGUE_HOME = "https://m.studyapp.example/api/alliance.php?user_name="; // 联盟平台(初始页面)

    String PERSONAL_IMAGE = "https://www.studyapp.example/space/action/user_upload_avatar.php"; // 上传头像
    String PERSON_SUGGEST = "https://m.studyapp.example/personal/server/feedback_api.php"; // 意见反馈
    String PERSONALIZE_THEMES_URL = "https://m.studyapp.example/alliance/api/theme_list.php"; // 主题列表
    String GOODS_DEATILS_URL = "https://m.studyapp.example/api/shop/shop_product.php"; // 商品详情
    String GOODS_GET_SKU = "https://m.studyapp.example/api/shop/get_sku.php"; // 库存

    String WEBVIEW_SHARE_LOCAL = "https://m.studyapp.example/alliance/api/activety_conf.php?"; // 分享地址
    /**
     * Same string as SHIPPING_ADDRESS.
     */
    String PERSONAL_DATA = "https://m.studyapp.example/personal/api/personal_center_code.php?user_name="; // 个人资料

    String NEW_HOME_CONTENT = "https://m.studyapp.example/api/home_app_index.php"; //首页内容

    /**
     * Names the same script file as NEW_RECITATION_URL, but on the www host under
     * manager/create_web, and it ends in '?'.
     */
    String RECI_PULL_HEADER_URI = "https://www.studyapp.example/manager/create_web/sprintgkcc.php?"; // 端脚本

    /*** 拼课接口 ***/
    String isSpellGroup = "https://m.studyapp.example/api/group_buy/group_status.php"; //判断当前是否是拼课
    String RECEIVE_GOODS_URL = "https://m.studyapp.example/api/shop/get_product.php"; //领取商品的接口

    String PERSON_MALL_URL = "https://www.studyapp.example/api/personal_shop_control.php"; //个人中心中的联盟控制

    /*** 联盟 ***/
    String SECONDARY_URL = "https://m.studyapp.example/alliance/api/my_secondary_manage.php"; //获取我的二级经销商列表

    String GOODS_SHARE_GET = "https://m.studyapp.example/api/shop/share_status.php"; //获取个人资料分享状态

    /*** 一对一课程 ***/
    String YUYUE_DATA = "https://www.studyapp.example/one_on_one/personal/api/data_app.php"; //通过日期刷新请求
    String YUYUE_TEACHER = "https://www.studyapp.example/one_on_one/personal/api/apponitment_teacher_app.php"; //获取课程老师
    /**
     * Ends in '?', while YUYUE_TEACHER and YUYUE_DATA above end at the script name, so the
     * calendar query goes straight after it.
     */
    String YUYUE_CALENDER = "https://www.studyapp.example/one_on_one/personal/api/apponitment_time_app.php?"; //获取课程时间
    String ONETOONE_EXPERIENCE = "https://www.studyapp.example/one_on_one/order_free/order_free.php?"; //体验课预约

    /**
     * Differs from ONETOONE_EXPERIENCE only by the check_ prefix on the script name.
     */
    String ONETOONE_YUYUE_EXPERIENCE = "https://www.studyapp.example/one_on_one/order_free/check_order_free.php?"; //体验课预约老师状态

    String NEWS_TITILE = "https://www.studyapp.example/manager/solo/api/common/solo_news_title.php?"; // 首页下新闻联播

    /**
     * Shares its comment with FLASH_INDEX but calls a different script under manager/ad.
     */
    String FLASH_INDEX_NEW = "https://www.studyapp.example/manager/ad/api.php?"; // 检查更新用户头像&昵称

    String RECITATION_URL = "https://m.studyapp.example/appv2/general_review.php?";
    String NEW_RECITATION_URL = "https://m.studyapp.example/api/sprintgkcc.php"; // 速记背诵日程接口
    /**
     * Third classroom page after VIDEO_CLASS and VIDEO_CLASS2 on the same path.
     */
    String SUBJECT_CLASS = "https://m.studyapp.example/appv2/classroom3.php";  // 根据科目划分的课程
}
