/*
 * Wraps each server endpoint the app calls in one method of a single shared RelaxApi object, so
 * callers pass arguments and a listener and never touch the HTTP client themselves. Every method
 * builds a request through OkGo against an ApiUrls constant (or, in requestUrl, a caller-supplied
 * URL), adds any named parameters, and hands over an anonymous callback. In that callback,
 * convertSuccess reads the response body as a string once and turns it into a bean with GsonUtils.
 * For most methods, onSuccess then passes the bean's status to ActivityStack.handleLoginError
 * before giving the bean to the listener. onError forwards the exception to the listener's failure
 * method. Nothing is returned to the caller: results arrive only through the listener, and apart
 * from the singleton the only state touched is the preference store written by getUserInfo.
 */
package com.alrotix.relax.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.model.listener.OnEmailRegisterListener;
import com.alrotix.relax.login.model.listener.OnNumRegisterListener;
import com.alrotix.relax.main.homepage.bean.AllQuestBean;
import com.alrotix.relax.main.homepage.bean.BannerListBean;
import com.alrotix.relax.main.homepage.bean.CityBean;
import com.alrotix.relax.main.homepage.bean.CityListBean;
import com.alrotix.relax.main.homepage.bean.JopsOfCityBean;
import com.alrotix.relax.main.homepage.bean.ServiceBean;
import com.alrotix.relax.main.homepage.bean.ServiceBeanList;
import com.alrotix.relax.main.list.bean.ListResponseBean;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.messagecenter.bean.LastOrderBean;
import com.alrotix.relax.main.myorder.bean.OrderListFragmentBean;
import com.alrotix.relax.main.myorder.bean.QuestInfoBean;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.mywallet.bean.CouponListBean;
import com.alrotix.relax.main.mywallet.bean.EmployeeFetchedListBean;
import com.alrotix.relax.main.mywallet.bean.EmployeeInfoBean;
import com.alrotix.relax.main.mywallet.bean.EmployeeReVeiwBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceBankInfoBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceEmployeeListBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceInfoBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceOwner;
import com.alrotix.relax.main.mywallet.bean.UserDepositBean;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.personal.bean.AppealListBean;
import com.alrotix.relax.main.personal.bean.AppealMessageBean;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.personal.bean.DaibiPriceBean;
import com.alrotix.relax.main.personal.bean.EvaluateBean;
import com.alrotix.relax.main.personal.bean.PromotionBean;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.bean.CountryCodeBean;
import com.alrotix.relax.main.roblist.bean.InvitorBean;
import com.alrotix.relax.main.roblist.bean.MessageBean;
import com.alrotix.relax.main.roblist.bean.RobListResponseBean;
import com.alrotix.relax.main.roblist.bean.ServerAddressBean;
import com.alrotix.relax.main.roblist.bean.UnReadMessage;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.bean.UserJobsResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;
import com.alrotix.relax.main.setting.bean.ChangeFirstAccount;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RelaxApi {
  /**
   * Created lazily by getInstance and shared by all callers. The class has no other fields, so
   * each request method works only from its own arguments and the listener it is given.
   */
  private static RelaxApi instance;

  /**
   * Private, so getInstance is the only way to obtain the object.
   */
  private RelaxApi() {
  }

  public static RelaxApi getInstance() {
    // The object is built on the first call only, and each later call returns that same object.
    // Every request method also passes this object to its builder through a(this).
    if (instance == null) {
      instance = new RelaxApi();
    }

    return instance;
  }

  //会话中的接口
  public void getUserInfo(final OnDownDataListener listener) {
    // Asks USER_INFO for the current user with album set to 1 and no uid. getUserInfoByService
    // sends uid and service_sn to the same URL. Results go to OnDownDataListener's downDataSuccess
    // and downDataFailed instead of the onSuccess/onFailed pair that most methods use.
    OkGo.a(ApiUrls.USER_INFO)
        .a(this)
        .a("album", 1)
        .a(new ApiCallback<UserInfoBean>() {
          @Override
          public void onSuccess(UserInfoBean bean, Call call, Response response) {
            // The status reaches handleLoginError before the listener runs, so whatever that call
            // does for a given status has already happened when downDataSuccess receives the bean.
            // onSuccess never filters on status: every parsed bean, whatever its status, is handed
            // on.
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            // The listener is notified before the preferences below are written. Code it triggers
            // that reads openim_username or uid in the same turn still sees the values from the
            // previous fetch.
            listener.downDataSuccess(bean);

            // Both the data object and its username must be non-null before anything is stored. If
            // either is missing, the earlier openim_username and uid preferences are left
            // unchanged.
            if (bean.getData() != null) {
              if (bean.getData().getUsername() != null) {
                PreferenceUtil.putPreference("openim_username",
                                             bean.getData().getUsername());
                // uid is stored only together with a non-null username, never on its own, so the
                // two preferences are always updated as a pair.
                PreferenceUtil.putPreference("uid", bean.getData().getUid());
              }
            }
          }

          @Override
          public UserInfoBean convertSuccess(Response response) throws Exception {
            // An OkHttp response body can be read only once, so the string is held in a local and
            // used for both the cache and the parse.
            String bodyStr = response.body().string();
            // The raw JSON is cached under userinfo before parsing. It is therefore stored even
            // when the parse below throws, and whatever status the body carries.
            PreferenceUtil.putPreference("userinfo", bodyStr);
            return GsonUtils.fromJson(bodyStr, UserInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            // The inherited onError runs before downDataFailed, the same order used in every
            // callback in this class that calls super.onError.
            super.onError(call, response, e);
            listener.downDataFailed(e);
          }
        });
  }

  /**
   * Fetches ALL_JOBS with no parameters and delivers an AllJobsResponseBean. getUserJobs has the
   * same shape and differs only in endpoint and bean type.
   */
  public void getAllJobs(final OnDownLoadListener<AllJobsResponseBean> listener) {
    OkGo.a(ApiUrls.ALL_JOBS)
        .a(this)
        .a(new ApiCallback<AllJobsResponseBean>() {
          @Override
          public AllJobsResponseBean convertSuccess(Response response) throws Exception {
            // convertSuccess is where the body becomes a bean. If the parse throws, there is no
            // bean for onSuccess to receive.
            return GsonUtils.fromJson(response.body().string(), AllJobsResponseBean.class);
          }

          @Override
          public void onSuccess(AllJobsResponseBean allJobsResponseBean, Call call,
                                Response response) {
            // The listener gets the bean whatever its status, so a failure reported inside a
            // successful HTTP reply must be detected by the listener from the bean itself.
            ActivityStack.getInstance().handleLoginError(allJobsResponseBean.getStatus());
            listener.onSuccess(allJobsResponseBean);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /**
   * Fetches USER_JOBS with no parameters. onSuccess is declared above convertSuccess here, but the
   * order in which overrides appear in source does not affect when they run.
   */
  public void getUserJobs(final OnDownLoadListener<UserJobsResponseBean> listener) {
    OkGo.a(ApiUrls.USER_JOBS)
        .a(this)
        .a(new ApiCallback<UserJobsResponseBean>() {
          @Override
          public void onSuccess(UserJobsResponseBean userJobsResponseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(userJobsResponseBean.getStatus());
            listener.onSuccess(userJobsResponseBean);
          }

          @Override
          public UserJobsResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), UserJobsResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /**
   * Requests one page of ROB_LIST. page is sent exactly as given with no check here, so the page
   * numbering base and any upper bound are settled between the caller and the server.
   */
  public void getRobList(int page, final OnDownLoadListener<RobListResponseBean> listener) {
    OkGo.a(ApiUrls.ROB_LIST)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<RobListResponseBean>() {
          @Override
          public void onSuccess(RobListResponseBean robListResponseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(robListResponseBean.getStatus());
            listener.onSuccess(robListResponseBean);
          }

          @Override
          public RobListResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), RobListResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /**
   * Sends quest_sn to CANCEL_QUEST using OkGo.b rather than the OkGo.a used by the fetch methods
   * above. The reply is parsed as the shared CommonResponseBean.
   */
  public void cancelQuest(final String quest_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    OkGo.b(ApiUrls.CANCEL_QUEST)
        .a(this)
        .a("quest_sn",  quest_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean responseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /**
   * Sends price, quest_sn and the int flags is_worker_margined and is_ent to SUBMIT_PAYMENT. The
   * flags are forwarded unchanged, so their allowed values are whatever the caller and server
   * agree on. listener is not declared final but is never reassigned, and Java 8 and later accept
   * that for capture by the anonymous callback.
   */
  public void submitPayment(float price,
                            String quest_sn,
                            int is_worker_margined,
                            int is_ent,
                            OnDownLoadListener<CommonResponseBean> listener) {
    OkGo.b(ApiUrls.SUBMIT_PAYMENT)
        .a(this)
        .a("price",              price)
        .a("quest_sn",           quest_sn)
        .a("is_worker_margined", is_worker_margined)
        .a("is_ent",             is_ent)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /**
   * Requests one page of SERVICE_LIST and delivers a ListResponseBean. The page is passed through
   * as given, as in getRobList.
   */
  public void getServiceList(int page, OnDownLoadListener<ListResponseBean> listener) {
    OkGo.a(ApiUrls.SERVICE_LIST)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<ListResponseBean>() {
          @Override
          public void onSuccess(ListResponseBean listResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(listResponseBean.getStatus());
            listener.onSuccess(listResponseBean);
          }

          @Override
          public ListResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ListResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createServiceOrder(float price,
                                 String service_sn,
                                 OnDownLoadListener<CommonResponseBean> listener) {
    // Sends price and service_sn to CREATE_SERVICE_ORDER. createTradeOrder below has the same
    // shape but keys the order by trade_sn and uses its own URL.
    OkGo.b(ApiUrls.CREATE_SERVICE_ORDER)
        .a(this)
        .a("price", price)
        .a("service_sn", service_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createTradeOrder(float price,
                               String trade_sn,
                               OnDownLoadListener<CommonResponseBean> listener) {
    // Sends price and trade_sn to CREATE_TRADE_ORDER. The reply is parsed as CommonResponseBean
    // rather than a dedicated order bean, so only what that bean exposes is available to the
    // listener.
    OkGo.b(ApiUrls.CREATE_TRADE_ORDER)
        .a(this)
        .a("price", price)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getServerInfo(String service_sn, OnDownLoadListener<ServerInfoBean> listener) {
    // Looks up one service by service_sn with OkGo.a and parses the reply into ServerInfoBean.
    OkGo.a(ApiUrls.SERVER_INFO)
        .a(this)
        .a("service_sn", service_sn)
        .a(new ApiCallback<ServerInfoBean>() {
          @Override
          public void onSuccess(ServerInfoBean serverInfoBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(serverInfoBean.getStatus());
            listener.onSuccess(serverInfoBean);
          }

          @Override
          public ServerInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ServerInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void confirmTrade(String trade_sn, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends only trade_sn to CONFIRM_TRADE. disputeTrade below sends the same single field to
    // DISPUTE_TRADE and handles the result the same way.
    OkGo.b(ApiUrls.CONFIRM_TRADE)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void disputeTrade(String trade_sn, OnDownLoadListener<CommonResponseBean> listener) {
    // Same request and handling as confirmTrade, pointed at DISPUTE_TRADE.
    OkGo.b(ApiUrls.DISPUTE_TRADE)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void rateTrade(String trade_sn, int star, String content, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn, an int star value and free-text content to RATE_TRADE. star is not clamped
    // and content is not checked for emptiness here, so any range or length rule must be enforced
    // before the call.
    OkGo.b(ApiUrls.RATE_TRADE)
        .a(this)
        .a("trade_sn", trade_sn)
        .a("star", star)
        .a("content", content)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getUserInfoByService(int uid,
                                   String service_sn,
                                   final OnDownDataListener listener) {
    // Reuses USER_INFO with uid, service_sn and album=1 to load the profile of the given uid.
    // Unlike getUserInfo it neither caches the body nor writes preferences, so loading another
    // user's profile never overwrites the stored openim_username, uid or userinfo values.
    OkGo.a(ApiUrls.USER_INFO)
        .a(this)
        .a("uid", uid)
        .a("service_sn", service_sn)
        .a("album", 1)
        .a(new ApiCallback<UserInfoBean>() {
          @Override
          public void onSuccess(UserInfoBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.downDataSuccess(bean);}

          @Override
          public UserInfoBean convertSuccess(Response response) throws Exception {
            // The body is parsed directly with no side effects, unlike getUserInfo's
            // convertSuccess, which also stores it.
            return GsonUtils.fromJson(response.body().string(), UserInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.downDataFailed(e);
          }
        });
  }

  public void payTrade(float price,
                       String trade_sn,
                       OnDownLoadListener<CommonResponseBean> listener) {
    // Sends a float price and trade_sn to PAY_TRADE. payQuest further down sends the same two
    // values to PAY_QUEST.
    OkGo.b(ApiUrls.PAY_TRADE)
        .a(this)
        .a("price", price)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getAccountInfo(OnDownLoadListener<AccountInfoBean> listener) {
    // Fetches ACCOUNT_INFO with no parameters into AccountInfoBean.
    OkGo.a(ApiUrls.ACCOUNT_INFO)
        .a(this)
        .a(new ApiCallback<AccountInfoBean>() {
          @Override
          public void onSuccess(AccountInfoBean accountInfoBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(accountInfoBean.getStatus());
            listener.onSuccess(accountInfoBean);
          }

          @Override
          public AccountInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), AccountInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void bindAlipay(String alipay_email,
                         String alipay_realname,
                         OnDownLoadListener<CommonResponseBean> listener) {
    // Sends the alipay_email and alipay_realname fields to BIND_ALIPAY. transferAlipay sends the
    // same two fields plus an amount to its own URL.
    OkGo.b(ApiUrls.BIND_ALIPAY)
        .a(this)
        .a("alipay_email", alipay_email)
        .a("alipay_realname", alipay_realname)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void withdrawBalance(float amount, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends one float amount to WITHDRAW_BALANCE. withdrawDeposit below is identical except for
    // its URL, so choosing between them is the only thing that separates the two withdrawals.
    OkGo.b(ApiUrls.WITHDRAW_BALANCE)
        .a(this)
        .a("amount", amount)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void withdrawDeposit(float amount, OnDownLoadListener<CommonResponseBean> listener) {
    // Same single float amount as withdrawBalance, sent to WITHDRAW_DEPOSIT.
    OkGo.b(ApiUrls.WITHDRAW_DEPOSIT)
        .a(this)
        .a("amount", amount)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void checkCode(String code, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends code to CHECK_CODE and reports the parsed CommonResponseBean. The code string is sent
    // as given, with no trimming or format check here.
    OkGo.b(ApiUrls.CHECK_CODE)
        .a(this)
        .a("code", code)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getDaibiPrice(OnDownLoadListener<DaibiPriceBean> listener) {
    // Fetches DAIBI_PRICE with no parameters into DaibiPriceBean.
    OkGo.a(ApiUrls.DAIBI_PRICE)
        .a(this)
        .a(new ApiCallback<DaibiPriceBean>() {
          @Override
          public void onSuccess(DaibiPriceBean daibiPriceBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(daibiPriceBean.getStatus());
            listener.onSuccess(daibiPriceBean);
          }

          @Override
          public DaibiPriceBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), DaibiPriceBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createCharge(int daibi,
                           String channel,
                           int use_relax_pay,
                           String price,
                           OnDownLoadListener<ChargeBean> listener) {
    // Requests a ChargeBean from CREATE_CHARGE using an int daibi count, a channel string, an int
    // use_relax_pay flag and price as a String. payDaibi sends the same three named fields but
    // with use_relax_pay as a String and price as a float.
    OkGo.b(ApiUrls.CREATE_CHARGE)
        .a(this)
        .a("daibi",         daibi)
        .a("channel",       channel)
        .a("use_relax_pay", use_relax_pay)
        .a("price",         price)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean chargeBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(chargeBean.getStatus());
            listener.onSuccess(chargeBean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void cancelAccount(OnDownLoadListener<CommonResponseBean> listener) {
    // Sends no parameters to CANCEL_ACCOUNT. It is told apart from logoutAccount and logout only
    // by its URL.
    OkGo.b(ApiUrls.CANCEL_ACCOUNT)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void logoutAccount(OnDownLoadListener<CommonResponseBean> listener) {
    // Sends no parameters to LOGOUT. The parsed status passes through handleLoginError before the
    // listener sees it.
    OkGo.b(ApiUrls.LOGOUT)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  /** Ends the session (退出登录); logoutAccount and cancelAccount switch order taking off and on. */
  public void logout(OnDownLoadListener<CommonResponseBean> listener) {
    // Sends no parameters to USER_LOGOUT, a different URL from logoutAccount's LOGOUT, so the two
    // methods cannot be swapped.
    OkGo.b(ApiUrls.USER_LOGOUT)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void checkAccount(String account, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account to CHECK_ACCOUNT. The account string is not checked locally, so an empty value
    // is still sent.
    OkGo.b(ApiUrls.CHECK_ACCOUNT)
        .a(this)
        .a("account", account)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void verifyAccountCaptcha(String account,
                                  String captcha,
                                  OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account and captcha to VERIFY_ACCOUNT_CAPTCHA and routes the status through
    // handleLoginError. verifyCaptcha sends the same pair to VERIFY_CAPTCHA without that step.
    OkGo.b(ApiUrls.VERIFY_ACCOUNT_CAPTCHA)
        .a(this)
        .a("account", account)
        .a("captcha", captcha)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getCommonConfig(OnDownLoadListener<CommonResponseBean> listener) {
    // Fetches COMMON_CONFIG with no parameters and parses it into CommonResponseBean, so
    // configuration values reach the listener only through the fields that bean declares.
    OkGo.a(ApiUrls.COMMON_CONFIG)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void payDaibi(int daibi,
                       float price,
                       String use_relax_pay,
                       OnDownLoadListener<CommonResponseBean> listener) {
    // Sends daibi, use_relax_pay and price to PAY_DAIBI. Here use_relax_pay is a String and price
    // a float, the reverse of createCharge's types, so callers converting between the two must
    // change both.
    OkGo.b(ApiUrls.PAY_DAIBI)
        .a(this)
        .a("daibi", daibi)
        .a("use_relax_pay", use_relax_pay)
        .a("price", price)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getPromotions(OnDownLoadListener<PromotionBean> listener) {
    // Fetches PROMOTIONS with no parameters into PromotionBean.
    OkGo.a(ApiUrls.PROMOTIONS)
        .a(this)
        .a(new ApiCallback<PromotionBean>() {
          @Override
          public void onSuccess(PromotionBean promotionBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(promotionBean.getStatus());
            listener.onSuccess(promotionBean);
          }

          @Override
          public PromotionBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), PromotionBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void searchCountryCodes(String query, final  OnDownLoadListener<CountryCodeBean> listener) {
    // Searches COUNTRY_CODES with the query under the key q. The query is sent as given, so an
    // empty query is passed through rather than skipped.
    OkGo.a(ApiUrls.COUNTRY_CODES)
        .a(this)
        .a("q", query)
        .a(new ApiCallback<CountryCodeBean>() {
          @Override
          public void onSuccess(CountryCodeBean countryCodeBean, Call call, Response response) {
            // This onSuccess skips handleLoginError, so whatever status the bean carries is never
            // routed there and only the listener sees it.
            listener.onSuccess(countryCodeBean);
          }

          @Override
          public CountryCodeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CountryCodeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getMessages(int page, final OnDownLoadListener<MessageBean> listener) {
    // Requests one page of MESSAGES into MessageBean, with the page passed through unchecked.
    OkGo.a(ApiUrls.MESSAGES)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<MessageBean>() {
          @Override
          public void onSuccess(MessageBean messageBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(messageBean.getStatus());
            listener.onSuccess(messageBean);
          }

          @Override
          public MessageBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), MessageBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getUnreadMessages(final OnDownLoadListener<UnReadMessage> listener) {
    // Fetches UNREAD_MESSAGES with no parameters into UnReadMessage.
    OkGo.a(ApiUrls.UNREAD_MESSAGES)
        .a(this)
        .a(new ApiCallback<UnReadMessage>() {
          @Override
          public void onSuccess(UnReadMessage message, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(message.getStatus());
            listener.onSuccess(message);
          }

          @Override
          public UnReadMessage convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), UnReadMessage.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEvaluates(int uid, String whose, int page,
                      final OnDownLoadListener<EvaluateBean> listener) {
    // Requests one page of evaluations for uid from EVALUATES. The whose argument is sent under
    // the key type, so the value the server reads as type comes from whose.
    OkGo.a(ApiUrls.EVALUATES)
        .a(this)
        .a("uid", uid)
        .a("type", whose)
        .a("page", page)
        .a(new ApiCallback<EvaluateBean>() {
          @Override
          public void onSuccess(EvaluateBean evaluateBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(evaluateBean.getStatus());
            listener.onSuccess(evaluateBean);
          }

          @Override
          public EvaluateBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EvaluateBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getInvitor(OnDownLoadListener<InvitorBean> listener) {
    // Fetches INVITOR with no parameters into InvitorBean.
    OkGo.a(ApiUrls.INVITOR)
        .a(this)
        .a(new ApiCallback<InvitorBean>() {
          @Override
          public void onSuccess(InvitorBean invitorBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(invitorBean.getStatus());
            listener.onSuccess(invitorBean);
          }

          @Override
          public InvitorBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), InvitorBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void updateProfile(String displayname,
                            int gender,
                            int birthday,
                            String introduction,
                            OnDownLoadListener<CommonResponseBean> listener) {
    // Sends displayname, gender, birthday and introduction to USER_INFO through OkGo.b, the same
    // URL that getUserInfo reads through OkGo.a. Here gender and birthday are ints.
    // updateDisplayName sends gender as a String, and verifyUserInfo sends birthday as a String.
    OkGo.b(ApiUrls.USER_INFO)
        .a(this)
        .a("displayname",  displayname)
        .a("gender",       gender)
        .a("birthday",     birthday)
        .a("introduction", introduction)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }


  public void uploadAvatar(String fileStr, final OnUpDataListener listener) {
    // Sends the avatar under the key file as a String, not as a file object, so whatever the
    // caller placed in fileStr (a path or an encoded image) is sent as that text. Results go to
    // OnUpDataListener's upDataSuccess and upDataFailed.
    OkGo.b(ApiUrls.UPLOAD_AVATAR)
        .a(this)
        .a("file", fileStr)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            // The status is copied to a local before routing. This has the same effect as passing
            // bean.getStatus() directly, as most other methods do.
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.upDataSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            String body = response.body().string();
            // The raw body is logged under a fixed tag before parsing, so the server's reply is
            // recorded even when the parse then throws.
            LogUtil.log("用户头像", body);
            return GsonUtils.fromJson(body, CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.upDataFailed(e);
          }
        });
  }

  public void getRequireList(int page, final OnDownLoadListener<RequireListBean> listener) {
    // Requests one page of REQUIRE_LIST into RequireListBean, with the page passed through
    // unchecked.
    OkGo.a(ApiUrls.REQUIRE_LIST)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<RequireListBean>() {
          @Override
          public void onSuccess(RequireListBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public RequireListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), RequireListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createQuestCharge(String quest_sn, float amount, String channel,
                                final OnDownLoadListener<ChargeBean> listener) {
    // Requests a ChargeBean from QUEST_CHARGE for quest_sn with a float amount and a channel
    // string. Unlike createTradeCharge it has no use_relax_pay or coupon_id field.
    OkGo.b(ApiUrls.QUEST_CHARGE)
        .a(this)
        .a("quest_sn", quest_sn)
        .a("amount",  amount)
        .a("channel", channel)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void confirmQuestStep(String quest_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends only quest_sn to CONFIRM_QUEST_STEP. finishQuest and cancelQuestOrder below take the
    // same single argument to FINISH_QUEST and CANCEL_QUEST_ORDER, so the method chosen decides
    // which step the server applies.
    OkGo.b(ApiUrls.CONFIRM_QUEST_STEP)
        .a(this)
        .a("quest_sn", quest_sn)
        .a(new ApiCallback<CommonResponseBean>() {

          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void finishQuest(String quest_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends only quest_sn to FINISH_QUEST. Apart from the URL and the deeper indentation, it is
    // the same request and handling as confirmQuestStep.
    OkGo.b(ApiUrls.FINISH_QUEST)
          .a(this)
          .a("quest_sn", quest_sn)
          .a(new ApiCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
              int status = commonResponseBean.getStatus();
              ActivityStack.getInstance().handleLoginError(status);
              listener.onSuccess(commonResponseBean);
            }

            @Override
            public CommonResponseBean convertSuccess(Response response) throws Exception {
              return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
              super.onError(call, response, e);
              listener.onFailed(e);
            }
          });
  }

  public void cancelQuestOrder(String quest_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends quest_sn to CANCEL_QUEST_ORDER, a different URL from the CANCEL_QUEST used by
    // cancelQuest, even though both take only quest_sn.
    OkGo.b(ApiUrls.CANCEL_QUEST_ORDER)
        .a(this)
        .a("quest_sn", quest_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getQuestInfo(String quest_sn, final OnDownLoadListener<QuestInfoBean> listener) {
    // Loads one quest by quest_sn with OkGo.a and parses it into QuestInfoBean.
    OkGo.a(ApiUrls.QUEST_INFO)
        .a(this)
        .a("quest_sn", quest_sn)
        .a(new ApiCallback<QuestInfoBean>() {
          @Override
          public void onSuccess(QuestInfoBean questInfoBean, Call call, Response response) {
            int status = questInfoBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(questInfoBean);
          }

          @Override
          public QuestInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), QuestInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void uploadQuestImages(ArrayList<String> list,
                                final OnDownLoadListener<CommonResponseBean> listener) {
    // Passes the whole image list through c under the key data[], the same bracketed naming used
    // by every list field in this class. The list is handed over as is, with no size or emptiness
    // check here.
    OkGo.b(ApiUrls.UPLOAD_QUEST_IMAGES)
        .a(this)
        .c("data[]", list)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getOrderList(int page, final OnDownLoadListener<OrderListFragmentBean> listener) {
    // Requests one page of ORDER_LIST into OrderListFragmentBean, with the page passed through
    // unchecked.
    OkGo.a(ApiUrls.ORDER_LIST)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<OrderListFragmentBean>() {
          @Override
          public void onSuccess(OrderListFragmentBean orderListFragmentBean, Call call, Response response) {
            int status = orderListFragmentBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(orderListFragmentBean);
          }

          @Override
          public OrderListFragmentBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), OrderListFragmentBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void refundOrder(String trade_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn to REFUND_ORDER. requestRefund and cancelRefund further down also take only
    // trade_sn but go to REQUEST_REFUND and CANCEL_REFUND.
    OkGo.b(ApiUrls.REFUND_ORDER)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createTradeCharge(String trade_sn, float amount, String channel,
                                int use_relax_pay, int coupon_id, OnDownLoadListener<ChargeBean> listener) {
    // Requests a ChargeBean from TRADE_CHARGE with trade_sn, a float amount, channel, an int
    // use_relax_pay flag and an int coupon_id. Because createTradeChargeSimple omits coupon_id,
    // calling that variant leaves the field absent rather than sending a zero.
    OkGo.b(ApiUrls.TRADE_CHARGE)
        .a(this)
        .a("trade_sn",      trade_sn)
        .a("amount",        amount)
        .a("channel",       channel)
        .a("use_relax_pay", use_relax_pay)
        .a("coupon_id",     coupon_id)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createTradeChargeSimple(String trade_sn, float amount, String channel,
                                int use_relax_pay, OnDownLoadListener<ChargeBean> listener) {
    // Same URL and fields as createTradeCharge minus coupon_id, so the server receives no coupon
    // field at all instead of a placeholder value.
    OkGo.b(ApiUrls.TRADE_CHARGE)
        .a(this)
        .a("trade_sn",      trade_sn)
        .a("amount",        amount)
        .a("channel",       channel)
        .a("use_relax_pay", use_relax_pay)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void confirmPayment(String trade_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn to CONFIRM_PAYMENT and reports the CommonResponseBean after status routing.
    OkGo.b(ApiUrls.CONFIRM_PAYMENT)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void requestRefund(String trade_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn to REQUEST_REFUND. cancelRefund below sends the same field to CANCEL_REFUND.
    OkGo.b(ApiUrls.REQUEST_REFUND)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void cancelRefund(String trade_sn, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn to CANCEL_REFUND. It copies the status to a local before routing, which
    // changes nothing compared with requestRefund.
    OkGo.b(ApiUrls.CANCEL_REFUND)
        .a(this)
        .a("trade_sn", trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void payQuest(String trade_sn, float price, final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends trade_sn and a float price to PAY_QUEST. Although the URL constant mentions quest, the
    // key sent is trade_sn, not quest_sn.
    OkGo.b(ApiUrls.PAY_QUEST)
        .a(this)
        .a("trade_sn", trade_sn)
        .a("price",    price)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void reportQuest(String reason, String trade_sn,
                          final OnDownLoadListener<CommonResponseBean> listener) {
    // Sends a free-text reason and trade_sn to REPORT_QUEST. reason is forwarded without length or
    // emptiness checks, so validation belongs to the caller.
    OkGo.b(ApiUrls.REPORT_QUEST)
        .a(this)
        .a("reason", reason)
        .a("trade_sn",    trade_sn)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //用户发任务的国家和城市
  public void getCityList(String query, OnDownLoadListener<CityListBean> listener) {
    // Searches CITY_LIST with the query under q. The body is read as a bare list of CityBean and
    // wrapped in a CityListBean built here, instead of being parsed as a whole bean the way most
    // endpoints are.
    OkGo.a(ApiUrls.CITY_LIST)
        .a(this)
        .a("q", query)
        .a(new ApiCallback<CityListBean>() {
          @Override
          public void onSuccess(CityListBean listBean, Call call, Response response) {
            // There is no handleLoginError here because the wrapper is built locally and gets only
            // its data list. There is no status from the body on it to route.
            listener.onSuccess(listBean);
          }

          @Override
          public CityListBean convertSuccess(Response response) throws Exception {
            // fromJsonList reads the entire body as a list, so this endpoint's reply must be an
            // array at its top level, not the status-wrapped object that other endpoints return.
            List<CityBean> list = GsonUtils.fromJsonList(response.body().string(), CityBean.class);
            // setData is the only call made on the new wrapper, so every other field that
            // CityListBean declares stays at its default value.
            CityListBean cityListBean= new CityListBean();
            cityListBean.setData(list);
            return cityListBean;
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getBanners(String city_id, String country_id,
                         final OnDownLoadListener<BannerListBean> listener) {
    // Fetches banners for city_id and country_id, both sent as Strings. As in getCityList, the
    // top-level array is parsed into Banner items, which are wrapped here with setList.
    OkGo.a(ApiUrls.BANNERS)
        .a(this)
        .a("city_id",    city_id)
        .a("country_id", country_id)
        .a(new ApiCallback<BannerListBean>() {
          @Override
          public void onSuccess(BannerListBean bannerListBean, Call call, Response response) {
            // The bean goes straight to the listener with no status routing, because the locally
            // built wrapper carries only the list.
            listener.onSuccess(bannerListBean);
          }

          @Override
          public BannerListBean convertSuccess(Response response) throws Exception {
            List<BannerListBean.Banner> list = GsonUtils.fromJsonList(response.body().string(), BannerListBean.Banner.class);
            BannerListBean bannerListBean = new BannerListBean();
            bannerListBean.setList(list);
            return bannerListBean;
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getJobsOfCity(String city_id, String country_id,
                            final OnDownLoadListener<JopsOfCityBean> listener) {
    // Fetches jobs for a city_id and country_id pair. The top-level array is parsed into Jops
    // items and wrapped in a JopsOfCityBean built here, as getBanners does for banners.
    OkGo.a(ApiUrls.JOBS_OF_CITY)
        .a(this)
        .a("city_id",    city_id)
        .a("country_id", country_id)
        .a(new ApiCallback<JopsOfCityBean>() {
          @Override
          public void onSuccess(JopsOfCityBean jopsOfCityBean, Call call, Response response) {
            listener.onSuccess(jopsOfCityBean);
          }

          @Override
          public JopsOfCityBean convertSuccess(Response response) throws Exception {
            List<JopsOfCityBean.Jops> list = GsonUtils.fromJsonList(response.body().string(), JopsOfCityBean.Jops.class);
            JopsOfCityBean jopsOfCityBean = new JopsOfCityBean();
            jopsOfCityBean.setList(list);
            return jopsOfCityBean;
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getAllQuests(String job_id, final OnDownLoadListener<AllQuestBean> listener) {
    // Fetches ALL_QUESTS for one job_id. Unlike the list wrappers above, the body is parsed as a
    // full AllQuestBean, yet onSuccess still skips handleLoginError.
    OkGo.a(ApiUrls.ALL_QUESTS)
        .a(this)
        .a("job_id", job_id)
        .a(new ApiCallback<AllQuestBean>() {
          @Override
          public void onSuccess(AllQuestBean allQuestBean, Call call, Response response) {
            // The parsed bean is passed on without status routing, so the listener alone decides
            // what to do with an error status in it.
            listener.onSuccess(allQuestBean);
          }

          @Override
          public AllQuestBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), AllQuestBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void publishQuest(String contact_account, String job_id, String questjson,
                           OnDownLoadListener<CommonResponseBean> listener) {
    // Publishes a quest for job_id with the caller's contact_account. The quest body must already
    // be serialized into questjson, which is sent under the key quest_json, so this method does no
    // JSON building of its own.
    OkGo.b(ApiUrls.PUBLISH_QUEST)
        .a(this)
        .a("client_type", 5)
        .a("contact_account", contact_account)
        .a("expiration", "259200")
        .a("job_id", job_id)
        .a("quest_json", questjson)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getServiceBeans(String query, OnDownLoadListener<ServiceBeanList> listener) {
    // Searches SERVICE_BEANS with the query under q. The top-level array is parsed into
    // ServiceBean items and wrapped in a ServiceBeanList, with no status routing.
    OkGo.a(ApiUrls.SERVICE_BEANS)
        .a(this)
        .a("q", query)
        .a(new ApiCallback<ServiceBeanList>() {
          @Override
          public void onSuccess(ServiceBeanList bean, Call call, Response response) {
            listener.onSuccess(bean);
          }

          @Override
          public ServiceBeanList convertSuccess(Response response) throws Exception {
            List<ServiceBean> list = GsonUtils.fromJsonList(response.body().string(), ServiceBean.class);
            ServiceBeanList serviceBeanList = new ServiceBeanList();
            serviceBeanList.setList(list);
            return serviceBeanList;
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getUserDeposit(OnDownLoadListener<UserDepositBean> listener) {
    // Fetches USER_DEPOSIT without parameters. It is one of the whole-bean fetches whose onSuccess
    // skips handleLoginError.
    OkGo.a(ApiUrls.USER_DEPOSIT)
        .a(this)
        .a(new ApiCallback<UserDepositBean>() {
          @Override
          public void onSuccess(UserDepositBean bean, Call call, Response response) {
            listener.onSuccess(bean);
          }

          @Override
          public UserDepositBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), UserDepositBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createDeposit(float amount, String channel,
                            OnDownLoadListener<ChargeBean> listener) {
    // Requests a ChargeBean from CREATE_DEPOSIT with a float amount and a channel string, and
    // routes its status before notifying the listener.
    OkGo.b(ApiUrls.CREATE_DEPOSIT)
        .a(this)
        .a("amount", amount)
        .a("channel", channel)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void transferAlipay(String alipay_email, String alipay_realname, float amount,
                             OnDownLoadListener<CommonResponseBean> listener) {
    // Sends the alipay_email and alipay_realname fields with a float amount to TRANSFER_ALIPAY,
    // the same two account fields that bindAlipay stores.
    OkGo.b(ApiUrls.TRANSFER_ALIPAY)
        .a(this)
        .a("alipay_email", alipay_email)
        .a("alipay_realname", alipay_realname)
        .a("amount", amount)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getServerAddresses(String query, OnDownLoadListener<ArrayList<ServerAddressBean>> listener) {
    // Searches SERVER_ADDRESSES with q and hands the listener a raw ArrayList rather than a
    // wrapper bean, so there is no status to route and none is checked.
    OkGo.a(ApiUrls.SERVER_ADDRESSES)
        .a(this)
        .a("q", query)
        .a(new ApiCallback<ArrayList<ServerAddressBean>>() {
          @Override
          public void onSuccess(ArrayList<ServerAddressBean> beans, Call call, Response response) {
            listener.onSuccess(beans);
          }

          @Override
          public ArrayList<ServerAddressBean> convertSuccess(Response response) throws Exception {
            // The cast holds only when fromJsonList returns an ArrayList instance. Any other List
            // implementation would raise ClassCastException here, inside convertSuccess.
            return (ArrayList<ServerAddressBean>) GsonUtils
                              .fromJsonList(response.body().string(), ServerAddressBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            // Unlike most methods, this onError does not call super.onError. Only the listener
            // learns of the failure, and whatever the inherited onError would do is skipped.
            listener.onFailed(e);
          }
        });
  }

  //用户发布的技能
  public void getUserSkill(int uid, OnDownLoadListener<UserSkilBean> listener) {
    // Fetches the skills of uid from USER_SKILL with OkGo.a. addSkill, setSkillAvailable and
    // getSkillDetail reuse the same URL through b, c and d, so the builder method, not the URL,
    // tells these calls apart.
    OkGo.a(ApiUrls.USER_SKILL)
        .a(this)
        .a("uid", uid)
        .a(new ApiCallback<UserSkilBean>() {
          @Override
          public void onSuccess(UserSkilBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public UserSkilBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), UserSkilBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void addSkill(int job_id, String skill_title, String price, String skill_intro,
                        ArrayList<String> images, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends a new skill to USER_SKILL through OkGo.b: an int job_id, skill_title, price as a
    // String, skill_intro, and the image list through c under images[].
    OkGo.b(ApiUrls.USER_SKILL)
        .a(this)
        .a("job_id", job_id)
        .a("skill_title", skill_title)
        .a("price", price)
        .a("skill_intro", skill_intro)
        .c("images[]", images)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void setSkillAvailable(int id, int is_available,
                                OnDownLoadListener<CommonResponseBean> listener) {
    // The id argument is sent under the key job_id together with is_available, so the caller must
    // pass whatever value the server reads as job_id for this call.
    OkGo.c(ApiUrls.USER_SKILL)
        .a(this)
        .a("job_id", id)
        .a("is_available", is_available)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void deleteSkill(int id, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends id to DELETE_SKILL through OkGo.d. It is the only skill method with its own URL
    // instead of USER_SKILL.
    OkGo.d(ApiUrls.DELETE_SKILL)
        .a(this)
        .a("id", id)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getSkillDetail(int job_id, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends job_id to USER_SKILL through OkGo.d and parses the reply as CommonResponseBean, so
    // skill details reach the listener only through the fields that bean declares.
    OkGo.d(ApiUrls.USER_SKILL)
        .a(this)
        .a("job_id", job_id)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //交易的Service
  public void reportService(String quest_sn, String service_sn, String reason,
                            OnDownLoadListener<CommonResponseBean> listener) {
    // Sends quest_sn, service_sn and a free-text reason together to REPORT_SERVICE. All three are
    // forwarded unchecked.
    OkGo.b(ApiUrls.REPORT_SERVICE)
        .a(this)
        .a("quest_sn", quest_sn)
        .a("service_sn",service_sn)
        .a("reason", reason)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void rejectService(String service_sn, String reason,
                            OnDownLoadListener<CommonResponseBean> listener) {
    // Sends service_sn and reason to APPEAL through OkGo.b. getAppealMessages reads the same URL
    // through a, and deleteAppeal uses d.
    OkGo.b(ApiUrls.APPEAL)
        .a(this)
        .a("service_sn", service_sn)
        .a("reason", reason)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //申诉
  public void getAppeals(int page, OnDownLoadListener<AppealListBean> listener) {
    // Requests one page of APPEALS into AppealListBean, with the page passed through unchecked.
    OkGo.a(ApiUrls.APPEALS)
        .a(this)
        .a("page", page)
        .a(new ApiCallback<AppealListBean>() {
          @Override
          public void onSuccess(AppealListBean appealListBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(appealListBean.getStatus());
            listener.onSuccess(appealListBean);
          }

          @Override
          public AppealListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), AppealListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getAppealMessages(int appeal_id, OnDownLoadListener<AppealMessageBean> listener) {
    // Loads one appeal's messages from APPEAL by its int appeal_id, parsed into AppealMessageBean.
    OkGo.a(ApiUrls.APPEAL)
        .a(this)
        .a("appeal_id", appeal_id)
        .a(new ApiCallback<AppealMessageBean>() {
          @Override
          public void onSuccess(AppealMessageBean appealMessageBean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(appealMessageBean.getStatus());
            listener.onSuccess(appealMessageBean);
          }

          @Override
          public AppealMessageBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), AppealMessageBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void deleteAppeal(int appeal_id, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends appeal_id to APPEAL through OkGo.d, the third builder used on that URL in this class.
    OkGo.d(ApiUrls.APPEAL)
        .a(this)
        .a("appeal_id", appeal_id)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void bindDeviceToken(String device_token, OnDownLoadListener<CommonResponseBean> listener) {
    // Registers device_token with client_type fixed at 5, the same value publishQuest sends.
    // Unlike registration, no tablet check is made here.
    OkGo.b(ApiUrls.DEVICE_TOKEN)
        .a(this)
        .a("device_token", device_token)
        .a("client_type", 5)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getLastOrder(String consumer_uid, String worker_uid,
                           OnDownLoadListener<LastOrderBean> listener) {
    // Fetches LAST_ORDER for a pair of users: consumer_uid is sent under consumer and worker_uid
    // under worker, so passing the arguments the other way round swaps the roles the server sees.
    OkGo.a(ApiUrls.LAST_ORDER)
        .a(this)
        .a("consumer", consumer_uid)
        .a("worker", worker_uid)
        .a(new ApiCallback<LastOrderBean>() {
          @Override
          public void onSuccess(LastOrderBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public LastOrderBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), LastOrderBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getServiceInfo(String service_sn, String info_type,
                             OnDownLoadListener<CommonResponseBean> listener) {
    // Reads SERVICE_INFO for service_sn and info_type. getServiceInfoByType below builds exactly
    // the same request and callback, so the two can be used interchangeably.
    OkGo.a(ApiUrls.SERVICE_INFO)
        .a(this)
        .a("service_sn", service_sn)
        .a("info_type", info_type)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });

  }

  public void getServiceInfoByType(String service_sn, String info_type,
                                   OnDownLoadListener<CommonResponseBean> listener) {
    // Identical in request and handling to getServiceInfo: same builder, URL, two fields and
    // result type.
    OkGo.a(ApiUrls.SERVICE_INFO)
        .a(this)
        .a("service_sn", service_sn)
        .a("info_type", info_type)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void updateServiceInfo(String service_sn, String info_type, int agree, String mobile,
                                 String wechat, OnDownLoadListener<CommonResponseBean> listener) {
    // Writes to SERVICE_INFO through OkGo.b with service_sn, info_type, an int agree, and the
    // mobile and wechat strings. agreeService sends only the first three fields.
    OkGo.b(ApiUrls.SERVICE_INFO)
        .a(this)
        .a("service_sn", service_sn)
        .a("info_type", info_type)
        .a("agree", agree)
        .a("mobile", mobile)
        .a("wechat", wechat)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void agreeService(String service_sn, String info_type, int agree,
                           OnDownLoadListener<CommonResponseBean> listener) {
    // Sends service_sn, info_type and agree to SERVICE_INFO. Because mobile and wechat are left
    // out, they are absent from the request rather than sent empty.
    OkGo.b(ApiUrls.SERVICE_INFO)
        .a(this)
        .a("service_sn", service_sn)
        .a("info_type", info_type)
        .a("agree", agree)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void updateLocation(double latitude, double longitude,
                             OnDownLoadListener<CommonResponseBean> listener) {
    // Sends latitude and longitude as doubles with no range check, so values outside -90..90 or
    // -180..180 reach the server exactly as given.
    OkGo.b(ApiUrls.LOCATION)
        .a(this)
        .a("latitude", latitude)
        .a("longitude", longitude)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void requestUrl(String url, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends a request with no parameters to any caller-supplied URL through OkGo.b and parses the
    // reply as CommonResponseBean. The URL is used exactly as passed and is not joined to anything
    // in ApiUrls here.
    OkGo.b(url)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            int status = commonResponseBean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //会话外的接口
  public void login(String account, String scenario, OnDownLoadListener<Object> listener) {
    // Sends account and scenario to LOGIN. The reply can take three shapes, so the listener
    // receives a plain Object and must test its class before using it.
    OkGo.b(ApiUrls.LOGIN)
        .a(this)
        .a("account", account)
        .a("scenario", scenario)
        .a(new ApiCallback<Object>() {
          @Override
          public void onSuccess(Object object, Call call, Response response) {
            // The object is handed on uncast and without status routing. It is a
            // CommonResponseBean, NumRegisterFailBean or EmailRegResponse, depending on the branch
            // taken in convertSuccess.
            listener.onSuccess(object);
          }

          @Override
          public Object convertSuccess(Response response) throws Exception {
            String repsonseJson = response.body().string();
            // The shape of "info" decides which bean the response is parsed into
            JsonElement json    = new JsonParser().parse(repsonseJson);
            // info must be present and be either a primitive or an object. A missing member makes
            // info null and the next call throws, and an array or JSON null makes getAsJsonObject
            // throw.
            JsonElement info    = json.getAsJsonObject().get("info");
            // Example: {"info":"some text"} has a primitive info and becomes a CommonResponseBean;
            // {"info":{"mobile":"x"}} becomes a NumRegisterFailBean; {"info":{}} lacks mobile and
            // so falls through to EmailRegResponse.
            if (info.isJsonPrimitive()) {
              return GsonUtils.fromJson(repsonseJson, CommonResponseBean.class);
            } else if (info.getAsJsonObject().has("mobile")) {
              return GsonUtils.fromJson(repsonseJson, NumRegisterFailBean.class);
            } else {
              return GsonUtils.fromJson(repsonseJson, EmailRegResponse.class);
            }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            // No super.onError call here, so only the listener hears of the failure. The same
            // holds for every method from here through registerNumber.
            listener.onFailed(e);
          }
        });
  }

  public void loginWithAction(String account, String scenario, String action,
                              OnDownLoadListener<Object> listener) {
    // Same request as login with an added action field, and the same three-way parse. Any change
    // to the branching must be made in both methods, and in the two register methods that repeat
    // it.
    OkGo.b(ApiUrls.LOGIN)
        .a(this)
        .a("account", account)
        .a("scenario", scenario)
        .a("action", action)
        .a(new ApiCallback<Object>() {
          @Override
          public void onSuccess(Object object, Call call, Response response) {
            listener.onSuccess(object);
          }

          @Override
          public Object convertSuccess(Response response) throws Exception {
            String repsonseJson = response.body().string();
            // The shape of "info" decides which bean the response is parsed into
            JsonElement json    = new JsonParser().parse(repsonseJson);
            JsonElement info    = json.getAsJsonObject().get("info");
            // A primitive info takes the first branch before any object access, so only
            // object-shaped info values reach the mobile test.
            if (info.isJsonPrimitive()) {
              return GsonUtils.fromJson(repsonseJson, CommonResponseBean.class);
            } else if (info.getAsJsonObject().has("mobile")) {
              return GsonUtils.fromJson(repsonseJson, NumRegisterFailBean.class);
            } else {
              return GsonUtils.fromJson(repsonseJson, EmailRegResponse.class);
            }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            listener.onFailed(e);
          }
        });
  }

  public void sendCaptcha(String account, String scenario,
                          OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account, with the scenario argument placed under the key captcha, to SEND_CAPTCHA. The
    // server reads the scenario from that field. onSuccess skips handleLoginError.
    OkGo.b(ApiUrls.SEND_CAPTCHA)
        .a(this)
        .a("account", account)
        .a("captcha", scenario)
        .a(new ApiCallback<CommonResponseBean>() {

          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            listener.onFailed(e);
          }
        });
  }

  public void verifyCaptcha(String account, String captcha,
                     OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account and captcha to VERIFY_CAPTCHA without routing the status. verifyAccountCaptcha
    // sends the same pair to another URL and does route it.
    OkGo.b(ApiUrls.VERIFY_CAPTCHA)
        .a(this)
        .a("account", account)
        .a("captcha", captcha)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            listener.onFailed(e);
          }
        });
  }

  public void registerEmail(String reg_type, String account, String captcha,
                            String password, final OnEmailRegisterListener listener) {
    // Sends reg_type, account, captcha and the password to REGISTER_EMAIL. The password goes out
    // twice, as password and password_confirmation, so the two always match by construction, and
    // any check that two typed entries agree must happen before this call.
    OkGo.b(ApiUrls.REGISTER_EMAIL)
        .a(this)
        .a("client_type",           DisplayUtil.isTablet(RelaxApp.getContext()) ? 6 : 5)
        .a("captcha",               captcha)
        .a("reg_type",             reg_type)
        .a("account",                account)
        .a("password",              password)
        .a("password_confirmation", password)
        .a(new ApiCallback<Object>() {
          @Override
          public Object convertSuccess(Response response) throws Exception {
            // Same three-way parse as login, so the Object passed to registerSuccess may be any of
            // the three bean types and the listener must check which.
            String repsonseJson = response.body().string();
            // The shape of "info" decides which bean the response is parsed into
            JsonElement json    = new JsonParser().parse(repsonseJson);
            JsonElement info    = json.getAsJsonObject().get("info");
            if (info.isJsonPrimitive()) {
              return GsonUtils.fromJson(repsonseJson, CommonResponseBean.class);
            } else if (info.getAsJsonObject().has("mobile")) {
              return GsonUtils.fromJson(repsonseJson, NumRegisterFailBean.class);
            } else {
              return GsonUtils.fromJson(repsonseJson, EmailRegResponse.class);
            }

          }

          @Override
          public void onSuccess(Object object, Call call, Response response) {
            // The result goes to OnEmailRegisterListener's registerSuccess, not an onSuccess
            // method, and without status routing.
            listener.registerSuccess(object);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            listener.registerFailed(e);
          }
        });
  }

  public void registerNumber(String reg_type, String account, String captcha,
                            String password, final OnNumRegisterListener listener) {
    // Differs from registerEmail only in the REGISTER_NUMBER URL, the order in which fields are
    // added, and the OnNumRegisterListener it reports to. The fields sent and the parse are the
    // same.
    OkGo.b(ApiUrls.REGISTER_NUMBER)
        .a(this)
        .a("client_type",           DisplayUtil.isTablet(RelaxApp.getContext()) ? 6 : 5)
        .a("reg_type",             reg_type)
        .a("account",                account)
        .a("captcha",               captcha)
        .a("password",              password)
        .a("password_confirmation", password)
        .a(new ApiCallback<Object>() {
          @Override
          public Object convertSuccess(Response response) throws Exception {
            String repsonseJson = response.body().string();
            // The shape of "info" decides which bean the response is parsed into
            JsonElement json    = new JsonParser().parse(repsonseJson);
            JsonElement info    = json.getAsJsonObject().get("info");
            if (info.isJsonPrimitive()) {
              return GsonUtils.fromJson(repsonseJson, CommonResponseBean.class);
            } else if (info.getAsJsonObject().has("mobile")) {
              return GsonUtils.fromJson(repsonseJson, NumRegisterFailBean.class);
            } else {
              return GsonUtils.fromJson(repsonseJson, EmailRegResponse.class);
            }

          }

          @Override
          public void onSuccess(Object object, Call call, Response response) {
            // registerSuccess receives whichever of the three beans the parse produced.
            listener.registerSuccess(object);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            listener.registerFailed(e);
          }
        });
  }

  //信息修改的接口
  public void  updateDisplayName(String displayname, String gender,
                                 OnDownLoadListener<CommonResponseBean> listener) {
    // Sends displayname and gender to USER_INFO through OkGo.b, like updateProfile but with gender
    // as a String and with no birthday or introduction fields.
    OkGo.b(ApiUrls.USER_INFO)
        .a(this)
        .a("displayname", displayname)
        .a("gender", gender)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void changeAccountStep(String step,
                                String captchaOld,
                                String accountOld,
                                OnDownLoadListener<ChangeFirstAccount> listener) {
    // Sends step, captchaOld under the key captcha, and accountOld under account_old to
    // CHANGE_ACCOUNT, parsing the reply as ChangeFirstAccount. changeAccount uses the same URL but
    // moves the old captcha to captcha_old and puts the new captcha under captcha.
    OkGo.b(ApiUrls.CHANGE_ACCOUNT)
        .a(this)
        .a("step",        step)
        .a("captcha",     captchaOld)
        .a("account_old", accountOld)
        .a(new ApiCallback<ChangeFirstAccount>() {
          @Override
          public void onSuccess(ChangeFirstAccount responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public ChangeFirstAccount convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(),
                ChangeFirstAccount.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void changeAccount(String step,
                            String captcha,
                            String captchaOld,
                            String accountOld,
                            String accountNew,
                            String sign,
                            String key,
                            OnDownLoadListener<CommonResponseBean> listener) {
    // Sends step, captcha, captcha_old, account_new, account_old, sign and key to CHANGE_ACCOUNT.
    // sign and key are passed through untouched, because this method neither builds nor checks
    // them.
    OkGo.b(ApiUrls.CHANGE_ACCOUNT)
        .a(this)
        .a("step",        step)
        .a("captcha",     captcha)
        .a("captcha_old", captchaOld)
        .a("account_new", accountNew)
        .a("account_old", accountOld)
        .a("sign",        sign)
        .a("key",         key)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(),
                                      CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void sendAccountCaptcha(String account, String step,
                                  OnDownLoadListener<CommonResponseBean> listener) {
    // As in sendCaptcha, the step argument goes out under the key captcha. Unlike sendCaptcha,
    // this method routes the status through handleLoginError and calls super.onError on failure.
    OkGo.b(ApiUrls.ACCOUNT_CAPTCHA)
        .a(this)
        .a("account", account)
        .a("captcha", step)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean commonResponseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(commonResponseBean.getStatus());
            listener.onSuccess(commonResponseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //企业账户的接口
  public void updateEnterprise(String name,
                               String name_short,
                               String ent_license,
                               String ent_lp_sn,
                               ArrayList<String> ent_license_images,
                               ArrayList<String> ent_lp_sn_images,
                            OnDownLoadListener<CommonResponseBean> listener) {
    // Sends name, name_short, ent_license and ent_lp_sn with two image lists, each passed through
    // c under its own bracketed key, ent_license_images[] and ent_lp_sn_images[].
    OkGo.b(ApiUrls.ENTERPRISE)
        .a(this)
        .a("name", name)
        .a("name_short", name_short)
        .a("ent_license", ent_license)
        .a("ent_lp_sn", ent_lp_sn)
        .c("ent_license_images[]", ent_license_images)
        .c("ent_lp_sn_images[]", ent_lp_sn_images)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(),
                                      CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEnterpriseInfo(OnDownLoadListener<EnterPriceInfoBean> listener) {
    // Reads ENTERPRISE through OkGo.a, the same URL that updateEnterprise writes through OkGo.b,
    // and parses the reply into EnterPriceInfoBean.
    OkGo.a(ApiUrls.ENTERPRISE)
        .a(this)
        .a(new ApiCallback<EnterPriceInfoBean>() {
          @Override
          public void onSuccess(EnterPriceInfoBean responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public EnterPriceInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(),
                                      EnterPriceInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEnterpriseOwner(OnDownLoadListener<EnterPriceOwner> listener) {
    // Fetches ENTERPRISE_OWNER with no parameters into EnterPriceOwner.
    OkGo.a(ApiUrls.ENTERPRISE_OWNER)
        .a(this)
        .a(new ApiCallback<EnterPriceOwner>() {
          @Override
          public void onSuccess(EnterPriceOwner responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public EnterPriceOwner convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(),
                                      EnterPriceOwner.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void   inviteCode(String invitor_code,
                           OnDownLoadListener<CommonResponseBean> listener) {
    // Sends invitor_code to EMPLOYEE through OkGo.b. submitStaffUids and getStaffUidList use the
    // same URL through d, and getEmployeeInfo uses a.
    OkGo.b(ApiUrls.EMPLOYEE)
        .a(this)
        .a("invitor_code", invitor_code)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean responseBean, Call call,
                                Response response) {
            ActivityStack.getInstance().handleLoginError(responseBean.getStatus());
            listener.onSuccess(responseBean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEnterpriseEmployees(OnDownLoadListener<EnterPriceEmployeeListBean> listener) {
    // Fetches ENTERPRISE_EMPLOYEES with no parameters into EnterPriceEmployeeListBean.
    OkGo.a(ApiUrls.ENTERPRISE_EMPLOYEES)
        .a(this)
        .a(new ApiCallback<EnterPriceEmployeeListBean>() {
          @Override
          public void onSuccess(EnterPriceEmployeeListBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EnterPriceEmployeeListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EnterPriceEmployeeListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void createEnterpriseCharge(int daibi, String channel, String price,
                                     OnDownLoadListener<ChargeBean> listener) {
    // Like createCharge but without use_relax_pay, sent to ENTERPRISE_CHARGE. price again travels
    // as a String and daibi as an int.
    OkGo.b(ApiUrls.ENTERPRISE_CHARGE)
        .a(this)
        .a("daibi", daibi)
        .a("channel", channel)
        .a("price", price)
        .a(new ApiCallback<ChargeBean>() {
          @Override
          public void onSuccess(ChargeBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public ChargeBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), ChargeBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  //员工账户的接口
  public void getStaffInfo(String staff_uid, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends staff_uid to STAFF_INFO through OkGo.b. getStaffInfoOther sends the same field to the
    // same URL through d.
    OkGo.b(ApiUrls.STAFF_INFO)
        .a(this)
        .a("staff_uid", staff_uid)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getStaffInfoOther(String staff_uid, OnDownLoadListener<CommonResponseBean> listener) {
    // Same URL, field and result type as getStaffInfo. Only the builder method differs, d instead
    // of b.
    OkGo.d(ApiUrls.STAFF_INFO)
        .a(this)
        .a("staff_uid", staff_uid)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void submitStaffUids(ArrayList<String> staff_uids, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends the uid list through c under staff_uid[] on OkGo.d to EMPLOYEE. The list is passed as
    // given, with no emptiness or duplicate check.
    OkGo.d(ApiUrls.EMPLOYEE)
        .a(this)
        .c("staff_uid[]", staff_uids)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getStaffUidList(OnDownLoadListener<CommonResponseBean> listener) {
    // Same builder and URL as submitStaffUids but with no parameters, so the presence of
    // staff_uid[] is the only thing that tells the two requests apart.
    OkGo.d(ApiUrls.EMPLOYEE)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getAccountByName(String account, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account to ACCOUNT_BY_NAME through OkGo.b and reports a CommonResponseBean.
    OkGo.b(ApiUrls.ACCOUNT_BY_NAME)
        .a(this)
        .a("account", account)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEmployeeInfo(OnDownLoadListener<EmployeeInfoBean> listener) {
    // Reads EMPLOYEE through OkGo.a with no parameters into EmployeeInfoBean.
    OkGo.a(ApiUrls.EMPLOYEE)
        .a(this)
        .a(new ApiCallback<EmployeeInfoBean>() {
          @Override
          public void onSuccess(EmployeeInfoBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EmployeeInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EmployeeInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void verifyUserInfo(String real_name, int gender, String birthday, String role,
                             String mobile, String email,
                             String wechat, int country_id, int month_at_local,
                             String contact_address, String service_location, String introduction,
                             ArrayList<String> images,
                             OnDownLoadListener<CommonResponseBean> listener) {
    // Sends action_type, always verify_userinfo, followed by twelve caller fields and the image
    // list under images[] through c. birthday is a String here, unlike updateProfile's int. The
    // callback is created directly as com.lzy.okgo.a.a instead of as ApiCallback, the only such
    // case in this class, so super.onError below resolves to that type's method.
    OkGo.b(ApiUrls.VERIFY_USER_INFO)
        .a(this)
        .a("action_type", "verify_userinfo")
        .a("real_name", real_name)
        .a("gender", gender)
        .a("birthday", birthday)
        .a("role", role)
        .a("mobile", mobile)
        .a("email", email)
        .a("wechat", wechat)
        .a("country_id", country_id)
        .a("month_at_local", month_at_local)
        .a("contact_address", contact_address)
        .a("service_location", service_location)
        .a("introduction", introduction)
        .c("images[]", images)
        .a(new com.lzy.okgo.a.a<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            int status = bean.getStatus();
            ActivityStack.getInstance().handleLoginError(status);
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }


  public void getFetchedEmployees(final String ent_uid,
                                  OnDownLoadListener<EmployeeFetchedListBean> listener) {
    // Sends ent_uid under the key uid. Here the parameter is added before a(this); the other
    // methods add a(this) first. getFetchedEmployeesAlt sends the same field and parses the same
    // bean, differing only in its URL.
    OkGo.a(ApiUrls.FETCHED_EMPLOYEES)
        .a("uid", ent_uid)
        .a(this)
        .a(new ApiCallback<EmployeeFetchedListBean>() {
          @Override
          public void onSuccess(EmployeeFetchedListBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EmployeeFetchedListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EmployeeFetchedListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getFetchedEmployeesAlt(final String ent_uid, OnDownLoadListener<EmployeeFetchedListBean> listener) {
    // Same request shape, bean and handling as getFetchedEmployees, pointed at
    // FETCHED_EMPLOYEES_ALT.
    OkGo.a(ApiUrls.FETCHED_EMPLOYEES_ALT)
        .a("uid", ent_uid)
        .a(this)
        .a(new ApiCallback<EmployeeFetchedListBean>() {
          @Override
          public void onSuccess(EmployeeFetchedListBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EmployeeFetchedListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EmployeeFetchedListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getEmployeeReview(String staff_uid, OnDownLoadListener<EmployeeReVeiwBean> listener) {
    // Sends staff_uid under the key uid to EMPLOYEE_REVIEW and parses the reply into
    // EmployeeReVeiwBean.
    OkGo.a(ApiUrls.EMPLOYEE_REVIEW)
        .a("uid", staff_uid)
        .a(this)
        .a(new ApiCallback<EmployeeReVeiwBean>() {
          @Override
          public void onSuccess(EmployeeReVeiwBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EmployeeReVeiwBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EmployeeReVeiwBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getCommonByAccount(String account,
                                 OnDownLoadListener<CommonResponseBean> listener) {
    // Sends account to COMMON_BY_ACCOUNT through OkGo.a into CommonResponseBean. getAccountByName
    // sends the same field through OkGo.b to a different URL.
    OkGo.a(ApiUrls.COMMON_BY_ACCOUNT)
        .a("account", account)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getAmountRecord(String amount, OnDownLoadListener<CommonResponseBean> listener) {
    // Sends amount as a String through OkGo.b to AMOUNT_RECORD, unlike the withdraw methods, which
    // take a float.
    OkGo.b(ApiUrls.AMOUNT_RECORD)
        .a("amount", amount)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void saveBankInfo(String bank_username, String bank_name, String bank_account,
                                 OnDownLoadListener<CommonResponseBean> listener) {
    // Sends bank_username, bank_name and bank_account to BANK_INFO through OkGo.b. getBankInfo
    // reads the same URL through OkGo.a.
    OkGo.b(ApiUrls.BANK_INFO)
        .a("bank_username", bank_username)
        .a("bank_name", bank_name)
        .a("bank_account", bank_account)
        .a(this)
        .a(new ApiCallback<CommonResponseBean>() {
          @Override
          public void onSuccess(CommonResponseBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CommonResponseBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getBankInfo(OnDownLoadListener<EnterPriceBankInfoBean> listener) {
    // Reads BANK_INFO with no parameters and parses the reply into EnterPriceBankInfoBean.
    OkGo.a(ApiUrls.BANK_INFO)
        .a(this)
        .a(new ApiCallback<EnterPriceBankInfoBean>() {
          @Override
          public void onSuccess(EnterPriceBankInfoBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public EnterPriceBankInfoBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), EnterPriceBankInfoBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }

  public void getCoupons( OnDownLoadListener<CouponListBean> listener) {
    // Fetches COUPONS with no parameters into CouponListBean, routing the status before the
    // listener runs.
    OkGo.a(ApiUrls.COUPONS)
        .a(this)
        .a(new ApiCallback<CouponListBean>() {
          @Override
          public void onSuccess(CouponListBean bean, Call call, Response response) {
            ActivityStack.getInstance().handleLoginError(bean.getStatus());
            listener.onSuccess(bean);
          }

          @Override
          public CouponListBean convertSuccess(Response response) throws Exception {
            return GsonUtils.fromJson(response.body().string(), CouponListBean.class);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            listener.onFailed(e);
          }
        });
  }
}
