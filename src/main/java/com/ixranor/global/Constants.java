/*
 * Shared app-wide values: int codes that tell requests, permission prompts and handler messages
 * apart, plus static fields that any class can read or reassign while the app runs. The int codes
 * mean nothing beyond their values. The non-final statics act as process-wide state with no
 * synchronization.
 */
package com.ixranor.global;

public class Constants {

	public final static String USER_PHOTO = "http://www.photohost.example";
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * This has no initializer, so it stays null until some code assigns it.
	 */
	public static String MCH_ID;// 微信支付分配的商户号
	public static final int UPDATE_NUM=3;
	/**
	 * Starts false and is not final, so any class can flip it.
	 */
	public static boolean isFirst=false;
	public static final int MESSAGE_WS = 7;     //即时聊天
	public static final int MOBD= 6;
	public static final int CALL_PHONE_CODE = 5;
	
	public static boolean isShow = true; // video播放时是否显示控制器
	public static final int PHOTO_RESULT = 14;// 结果
	public static final int PICK_PHOTO = 15;// 从相册取得
	public static final int PHOTO_REQUEST_SEND = 16;// 发送职位请求信息
	public static final int PICK_PHOTO_SEND = 17;// 从相册取得 发送图片
	public static final int PHOTO_CAPTURE = 17;// 调用相机
	public static final int IMAGE_CODE = 19;// 使用系统图库
	/**
	 * Most permission request codes sit in the 102 to 108 range.
	 */
	public static final int WRITE_EXTERNAL_STORAGE_CODE = 102;//保存图片的权限
	public static final int CAMERA_CODE = 103;//相机启动的权限
	public static final int ACCESS_FINE_LOCATION_CODE = 104;////定位请求的权限
	public static final int ACCESS_FINE_SMS_CODE = 105;//发送短信请求的权限
	public static final int ACCESS_RECEIVE_SMS_CODE = 106;//接收短信请求的权限
	public static final int READ_PHONE_STATE_CODE = 29;//系统信息获取
	public static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 107;//权限授权框
	public static final int RECORD_AUDIO_CODE = 108;//录音对话框
	public static final int READ_EXTERNAL_STORAGE = 107;//读取 视频、图片
	/**
	 * Null until assigned.
	 */
	public static String phoneTag;
	
    /**
     * These message codes run one after another from 109 to 120.
     */
    public static final int FINSH = 109;							//结束
    public static final int HIND_IMAGE = 110;							//隐藏列表
    public static final int ONE2ONE_MESSAGE_WS = 111;						//开启对话
    public static final int CLOSE_PROGRESS = 112;						//关闭进度条
    public static final int MSG_HIDE_CONTROLOR = 113;					//隐藏控制
	public static final int PHOTO_REQUEST = 114;					//图片请求
	public static final int LIVE_PLAY = 115;					//直播
	public static final int ALiPayTag = 116;					//阿里支付
	public static final int STARTACTIVITY = 117;					//启动一个Acitvity
	public static final int RECONNECT_WS = 118;					//重新启动车程通讯
	public static final int LEARNTIMEORDER_REQUEST = 119;			//学时订单列表
	public static final int LEARNORDER_REQUEST = 120;			//学时订单列表
	
	public static boolean ISSHOPEING=true;
	//测试华为的APP ID ：扫二维码支付
		//开发测试id
		public static String HW_APPID="YOUR_HW_APP_ID";	
		//开发测试id
		public static String HW_PAY_ID="YOUR_HW_PAY_ID";
		
}
