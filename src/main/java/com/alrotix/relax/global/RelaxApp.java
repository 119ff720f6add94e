/*
 * Application subclass that sets up the process and its third-party libraries once at startup and
 * then serves as a global access point. onCreate registers with EventBus, initializes image
 * loading, and stores the instance, a main-thread Handler and the main thread into statics before
 * the analytics, push, IM, WeChat, map and HTTP setup runs, since later steps read getContext().
 * Push registration runs on a worker thread and hands the device token to the rest of the app as a
 * sticky EventBus event. The instance also keeps a name-keyed registry of verification-code
 * countdowns that outlives any single activity, which RegisterPresenter uses under "reg_timer".
 */
package com.alrotix.relax.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.main.misc.MiscHolder;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.countdown.VerifyCodeCountdown;
import com.alrotix.relax.util.openimui.ChattingOperation;
import com.alrotix.relax.util.openimui.ChattingUICustomSample;
import com.alrotix.relax.util.openimui.ConversationListOperation;
import com.alrotix.relax.util.openimui.ConversationListUI;
import com.alrotix.relax.util.openimui.NotificationInitSampleHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RelaxApp extends MultiDexApplication {

	public static String RELAX_ENV = "product";
	//https环境true，http环境false
	public static boolean RELAX_HTTPS = true;


	/**
	 * Created in onCreate, which runs on the main thread, so it posts to the main looper; null
	 * until onCreate has run.
	 */
	private  static Handler handler;
	// 获得UIThread
	private static Thread mainThread;
	// 获得mianThreadId
	private static int mainThreadId;
	/**
	 * Assigned in onCreate rather than the constructor, so getContext() and getInstance() return
	 * null until then.
	 */
	private static RelaxApp mInstance;

	/**
	 * Assigned by initWechat during onCreate and then shared with the rest of the app.
	 */
	public static IWXAPI api;

	private PushAgent mPushAgent;
	
	/**
	 * Timers live as long as the process, so a countdown keeps its state when the activity that
	 * started it is recreated; a name maps to at most one timer.
	 */
	private Map<String, VerifyCodeCountdown> mTimers = new HashMap<String, VerifyCodeCountdown>();
	public static Handler getHandler(){
		return handler;
	}
	/**
	 * 获取Context
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mInstance;
	}
	/**
	 * 获取当前线程
	 * 
	 * @return 当前应用的线程
	 */
	public static Thread getMainThread() {
		return mainThread;
	}

	/**
	 * 获得主线程ID
	 * 
	 * @return
	 */
	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static RelaxApp getInstance() {
		return mInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so secondary dex files are loaded before any
		// startup code needs their classes.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册 EventBus
		EventBus.getDefault().register(this);

        //加载框架默认配置来优化 Fresco 框架。
        Fresco.initialize(this);

		RELAX_HTTPS = true;

		// Must run before the SDK initializers below, because SDKInitializer is handed
		// getContext(), which reads this field.
		mInstance = this;
		handler = new Handler();
		mainThread = Thread.currentThread();
		// Records the kernel thread id of the calling thread, which is the main thread here.
		mainThreadId = android.os.Process.myTid();

		//TalkingData SDK集成 トーキングデータ
		initTalkingData();
		
		// Sets the notification click handler on the calling thread, then starts push registration
		// on a separate thread.
		initUmengModular();
		
		// Runs after the statics are set; the process check inside limits IM setup to the main app
		// process.
		initOpenIm();
		initWechat();
		//初始化百度地图
		SDKInitializer.initialize(getContext());

		//初始化网络框架
		initNetModular();
	}

	private void initNetModular() {

		// These headers are added to every request through addCommonHeaders at the end of the
		// chain.
		HttpHeaders headers = new HttpHeaders();
		headers.put("api-version", "3.0.3");
		headers.put("X-REQUESTED-WITH", "XMLHttpRequest");
		headers.put("CLIENT-V", "5");

		OkGo.init(this);//必须调用初始化

		// A failure anywhere in this block is only printed; settings applied before the failing
		// call stay in effect, later ones are skipped, and startup continues.
		try {
			OkGo.a().c(10000L);

			//全局的读取超时时间
			OkGo.a().a(10000L);

			//全局的写入超时时间
			OkGo.a().b(10000L);

			//全局统一设置缓存模式，不使用缓存
			OkGo.a().setCacheMode(CacheMode.NO_CACHE);

			// Each call returns the same configuration object, so the calls chain.
			OkGo.a().d(-1L)         //全局的缓存过期时间,永不过期
					.a(2)
					.setCookieStore(new com.lzy.okgo.cookie.store.a())
					.addCommonHeaders(headers);  //全局公共头
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWechat() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// Registers with the same app id the API object was created with.
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * openIm初始化，仅在主进程（非TCMS服务进程）中进行
	 */	
	private void initOpenIm(){
		SysUtil.setApplication(this);
		
		// onCreate runs again in every process the app starts, so without this check the IM
		// service process would also bind the UI customizations and initialize the IM client.
		if (!SysUtil.isTCMSServiceProcess(this) && SysUtil.isMainProcess()) { 
			// The UI and operation customization classes are bound to their pointcuts before
			// YWAPI.init.
			AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUI.class);
			AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperation.class);
			AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
			AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperation.class);
			AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
			
			YWAPI.init(this, "YOUR_OPENIM_APP_KEY");
		}
	}
	
	/**
	 * 初始化umeng模块
	 */
	private void initUmengModular(){
		mPushAgent = PushAgent.getInstance(this);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Reads the "event" value from the push payload's extras; it is null when the
				// payload has no such key and is passed on to MainActivity unchanged.
				String message = msg.extra.get("event");
				Intent intent = new Intent(context, MainActivity.class);
				// Needed because the activity is started from the Application context, which has
				// no task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("event",message);
				RelaxApp.this.startActivity(intent);
			}
		};
		// Installed before registration starts on the worker thread.
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		// Registration runs off the main thread so onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initUmenPush(mPushAgent);
			}
		}).start();
	}
	
	/**
	 * TalkingData SDK集成 トーキングデータ
	 */
	private void initTalkingData(){
		TCAgent.LOG_ON = false;
		// Init comes before the exception-reporting setting is applied.
		TCAgent.init(this);
		// 上报未捕获的异常
		TCAgent.setReportUncaughtExceptions(true);

		// 初始化 トーキングデータ CPA  
		TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "default");
		TalkingDataAppCpa.setVerboseLogDisable();
	}
	
	private void initUmenPush(PushAgent mPushAgent) {
		mPushAgent.setDebugMode(false);
		mPushAgent.setPushCheck(false);
		// 注册推送服务，每次调用register方法都会回调该接口
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				LogUtil.log("myToken======",deviceToken);
				// Posted sticky so subscribers that register after this callback still receive the
				// latest token on registration.
				MiscHolder miscHolder = new MiscHolder(deviceToken);
				EventBus.getDefault().postSticky(miscHolder);
			}
			// A failed registration posts nothing, so no token event reaches subscribers.
			@Override
			public void onFailure(String s, String s1) {
			}
		});
	}

	/**
		添加倒计时
	*/
	public void addTimer(String timerName, VerifyCodeCountdown timer)
	{
		// Replaces any timer already stored under the same name.
		mTimers.put(timerName, timer);
	}

	/**
	 	删除定时器
	 */
	public void removeTimer(String timerName)
	{
		// Unknown names are ignored.
		if (mTimers.containsKey(timerName))
		{
			mTimers.remove(timerName);
		}
	}

	/**
		获取指定的计时器
	*/
	public VerifyCodeCountdown getTimer(String timerName)
	{
		// Returns null when nothing is stored under the name; callers null-check the result.
		if (mTimers.containsKey(timerName)) {
			return mTimers.get(timerName);
		}

		return null;
	}


	/**
	 * Takes Object, so with EventBus's default event inheritance it receives every event posted
	 * while the app is registered and drops it.
	 */
	@Subscribe
	public void onMessageEvent(Object message) {

	}

	public String getVersion() {
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			// Flags 0 requests only the basic package info, which is enough for versionName.
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return info.versionName;
	}
}
