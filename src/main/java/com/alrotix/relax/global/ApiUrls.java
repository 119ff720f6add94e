/*
 * Builds every backend address from one base. Because BASE_URL comes from a method call, none of
 * these fields is a compile-time constant. Other classes therefore read them at run time rather
 * than inlining them. The property is read only once, at class initialization, so a value set
 * after that is never seen. Many fields are aliases that hold the very same string as another
 * field under a second name, so callers using either name reach one endpoint.
 */
package com.alrotix.relax.global;

/**
 * The backend's addresses. All hang on one base URL, read from the system property relax.api
 * (default http://localhost:8080/); pages sit under the base, the API under base/api/.
 */
public class ApiUrls {
    /**
     * Strips any run of trailing slashes, so every suffix below can start with its own slash and a
     * property given with or without one yields the same addresses. For example, the default loses
     * its final slash and LOGIN becomes the base followed by /api/user/login.
     */
    public static final String BASE_URL = System.getProperty("relax.api", "http://localhost:8080/").replaceAll("/+$", "");
    /**
     * baseUrl and webBaseUrl are plain aliases of BASE_URL and refer to the same string object.
     */
    public static final String baseUrl = BASE_URL;
    public static final String webBaseUrl = BASE_URL;
    /**
     * Private, so callers get API addresses only through the named fields; it ends in a slash, so
     * the paths below start without one.
     */
    private static final String API = BASE_URL + "/api/";

    // pages
    public static final String USER_PROTOCOL_URL = BASE_URL + "/protocol";
    public static final String MONTH_INCOME_HISTORY_URL = BASE_URL + "/income/month";
    public static final String RECHARGE_BACK_MONEY_URL = BASE_URL + "/recharge/rebate";
    public static final String INVITE_SUCCESS_URL = BASE_URL + "/invite/success";
    public static final String GET_CASH_HISTORY_URL = BASE_URL + "/cash/history";
    /**
     * Ends with uid= and no value, so the address is only complete once a uid is appended.
     */
    public static final String SHARE_URL = BASE_URL + "/share?uid=";

    // account
    public static final String LOGIN = API + "user/login";
    /**
     * Alias of LOGIN.
     */
    public static final String loginUrl = LOGIN;
    /**
     * USER_LOGOUT (user/logout) and LOGOUT (account/logout) are different paths, not aliases.
     */
    public static final String USER_LOGOUT = API + "user/logout";
    public static final String WX_LOGIN = API + "user/login/wechat";
    public static final String REGISTER_NUMBER = API + "user/register/mobile";
    public static final String registerNumUrl = REGISTER_NUMBER;
    public static final String REGISTER_EMAIL = API + "user/register/email";
    public static final String registerEmailUrl = REGISTER_EMAIL;
    /**
     * getCodeUrl and SEND_CODE_URL both alias this, so all three names reach captcha/send;
     * VERIFY_CAPTCHA and CHECK_CODE below are separate paths.
     */
    public static final String SEND_CAPTCHA = API + "captcha/send";
    public static final String getCodeUrl = SEND_CAPTCHA;
    public static final String SEND_CODE_URL = SEND_CAPTCHA;
    public static final String VERIFY_CAPTCHA = API + "captcha/verify";
    public static final String CHECK_CODE = API + "code/check";
    public static final String RESET_PASSWORD_URL = API + "user/password/reset";
    public static final String resetPwUrl = RESET_PASSWORD_URL;
    /**
     * GET_USER_INFO below aliases this path.
     */
    public static final String USER_INFO = API + "user/info";
    public static final String GET_USER_INFO = USER_INFO;
    /**
     * Points at user/verify, and VERIFY_USER_INFO and USER_ACTION_URL reuse it, so all three names
     * reach the same endpoint.
     */
    public static final String UPDATE_USER_INFO = API + "user/verify";
    public static final String VERIFY_USER_INFO = UPDATE_USER_INFO;
    public static final String USER_ACTION_URL = UPDATE_USER_INFO;
    public static final String UPLOAD_AVATAR = API + "user/avatar";
    public static final String DELETE_PHOTO = API + "user/photo";
    public static final String DEVICE_TOKEN = API + "user/device-token";
    public static final String LOCATION = API + "user/location";
    /**
     * VERIFY_INVITOR aliases this, so both names reach user/invitor.
     */
    public static final String INVITOR = API + "user/invitor";
    public static final String VERIFY_INVITOR = INVITOR;
    public static final String ACCOUNT_INFO = API + "account/info";
    public static final String ACCOUNT_CAPTCHA = API + "account/captcha";
    public static final String VERIFY_ACCOUNT_CAPTCHA = API + "account/captcha/verify";
    public static final String CHECK_ACCOUNT = API + "account/check";
    public static final String CHANGE_ACCOUNT = API + "account/change";
    public static final String CANCEL_ACCOUNT = API + "account/cancel";
    public static final String LOGOUT = API + "account/logout";
    public static final String ACCOUNT_BY_NAME = API + "account/by-name";
    public static final String COMMON_BY_ACCOUNT = API + "account/common";
    public static final String COMMON_CONFIG = API + "config";

    // catalogue
    public static final String CITY_LIST = API + "cities";
    public static final String COUNTRY_CODES = API + "countries";
    public static final String BANNERS = API + "banners";
    /**
     * ALL_JOBS_URL, ORDER_URL and url all alias this, so each addresses the jobs path; the orders
     * path is ORDER_LIST.
     */
    public static final String ALL_JOBS = API + "jobs";
    public static final String ALL_JOBS_URL = ALL_JOBS;
    public static final String ORDER_URL = ALL_JOBS;
    public static final String url = ALL_JOBS;
    public static final String JOBS_OF_CITY = API + "jobs/city";
    public static final String SERVICE_BEANS = API + "services";
    /**
     * SERVER_ADDRESS_URL aliases this path.
     */
    public static final String SERVER_ADDRESSES = API + "addresses";
    public static final String SERVER_ADDRESS_URL = SERVER_ADDRESSES;
    public static final String PROMOTIONS = API + "promotions";

    // skills and helpers
    public static final String USER_JOBS = API + "user/jobs";
    public static final String USER_JOBS_URL = USER_JOBS;
    public static final String UPLOAD_JOB_IMAGE = API + "user/jobs/image";
    public static final String USER_SKILL = API + "user/skill";
    public static final String DELETE_SKILL = API + "user/skill/delete";
    public static final String EVALUATES = API + "evaluates";

    // quests, services and trades
    public static final String ROB_LIST = API + "quests/open";
    public static final String ALL_QUESTS = API + "quests";
    public static final String PUBLISH_QUEST = API + "quest/publish";
    /**
     * The bare quest path; the action paths after it extend it.
     */
    public static final String QUEST_INFO = API + "quest";
    public static final String CANCEL_QUEST = API + "quest/cancel";
    public static final String CANCEL_QUEST_ORDER = API + "quest/order/cancel";
    public static final String CONFIRM_QUEST_STEP = API + "quest/step/confirm";
    public static final String FINISH_QUEST = API + "quest/finish";
    public static final String REPORT_QUEST = API + "quest/report";
    public static final String UPLOAD_QUEST_IMAGES = API + "quest/images";
    public static final String QUEST_CHARGE = API + "quest/charge";
    public static final String PAY_QUEST = API + "quest/pay";
    public static final String SUBMIT_PAYMENT = API + "quest/payment";
    public static final String REQUIRE_LIST = API + "requires";
    public static final String ORDER_LIST = API + "orders";
    public static final String LAST_ORDER = API + "orders/last";
    public static final String SERVICE_LIST = API + "services/list";
    /**
     * SERVER_INFO (service) and SERVICE_INFO (service/info) are distinct paths despite the similar
     * names.
     */
    public static final String SERVER_INFO = API + "service";
    public static final String SERVICE_INFO = API + "service/info";
    public static final String CREATE_SERVICE_ORDER = API + "service/order";
    public static final String REPORT_SERVICE = API + "service/report";
    public static final String APPEAL = API + "appeal";
    public static final String APPEALS = API + "appeals";
    public static final String CREATE_TRADE_ORDER = API + "trade/order";
    public static final String CONFIRM_TRADE = API + "trade/confirm";
    public static final String DISPUTE_TRADE = API + "trade/dispute";
    public static final String RATE_TRADE = API + "trade/rate";
    public static final String PAY_TRADE = API + "trade/pay";
    public static final String TRADE_CHARGE = API + "trade/charge";
    /**
     * Under trade/payment, not quest/payment as SUBMIT_PAYMENT is.
     */
    public static final String CONFIRM_PAYMENT = API + "trade/payment/confirm";
    public static final String REFUND_ORDER = API + "trade/refund";
    public static final String REQUEST_REFUND = API + "trade/refund/request";
    public static final String CANCEL_REFUND = API + "trade/refund/cancel";

    // messages
    public static final String MESSAGES = API + "messages";
    public static final String UNREAD_MESSAGES = API + "messages/unread";

    // wallet
    public static final String DAIBI_PRICE = API + "daibi/price";
    public static final String PAY_DAIBI = API + "daibi/pay";
    public static final String CREATE_CHARGE = API + "daibi/charge";
    public static final String USER_DEPOSIT = API + "deposit";
    public static final String CREATE_DEPOSIT = API + "deposit/create";
    public static final String WITHDRAW_DEPOSIT = API + "deposit/withdraw";
    public static final String WITHDRAW_BALANCE = API + "balance/withdraw";
    public static final String BIND_ALIPAY = API + "alipay/bind";
    public static final String TRANSFER_ALIPAY = API + "alipay/transfer";
    public static final String AMOUNT_RECORD = API + "amount/record";
    public static final String COUPONS = API + "coupons";

    // enterprises
    public static final String ENTERPRISE = API + "ent";
    public static final String ENTERPRISE_OWNER = API + "ent/owner";
    public static final String ENTERPRISE_EMPLOYEES = API + "ent/employees";
    public static final String ENTERPRISE_CHARGE = API + "ent/charge";
    public static final String EMPLOYEE = API + "ent/employee";
    public static final String EMPLOYEE_REVIEW = API + "ent/employee/review";
    public static final String STAFF_INFO = API + "ent/staff";
    public static final String FETCHED_EMPLOYEES = API + "ent/staff/fetched";
    /**
     * A separate path from FETCHED_EMPLOYEES, not an alias: staff/completed versus staff/fetched.
     */
    public static final String FETCHED_EMPLOYEES_ALT = API + "ent/staff/completed";
    public static final String BANK_INFO = API + "ent/bank";
}
