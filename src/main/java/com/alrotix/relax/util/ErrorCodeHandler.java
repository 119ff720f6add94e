/*
 * Maps numeric server error codes to Chinese toast messages. 100xx codes cover accounts and
 * registration, 300xx request parameters, 400xx permissions, orders, payments and companies, 500xx
 * server-side failures, and 60001 an outdated app. A code not listed shows nothing.
 */
package com.alrotix.relax.util;

public class ErrorCodeHandler {
    /**
     * Each matching case shows one toast and breaks. Case order does not matter, so the company
     * codes placed after 60001 still match. Codes in the gaps, such as 30002, 40002, 50010 or
     * 50012, pass through the switch without any message.
     */
    public static void showErrorMessage(int code) {
        switch (code) {
            // 10001: the user is already logged in.
            case 10001:
                ToastUtil.showToast("已经登录了");
                break;
            // ActivityStack.handleLoginError treats 10006 and 40008 as a lost login and logs the
            // user out. Here they only show a toast.
            case 10006:
                ToastUtil.showToast("需要登录");
                break;
            // 10007 to 10009: user not found, email not registered, phone number not registered.
            case 10007:
                ToastUtil.showToast("用户不存在");
                break;
            case 10008:
                ToastUtil.showToast("邮箱尚未注册");
                break;
            case 10009:
                ToastUtil.showToast("手机号尚未注册");
                break;
            // 10010 to 10014 reject a username that is taken, empty, of bad length, forbidden or
            // badly formatted.
            case 10010:
                ToastUtil.showToast("用户名已经被注册了");
                break;
            case 10011:
                ToastUtil.showToast("用户名为空");
                break;
            case 10012:
                ToastUtil.showToast("用户名长度不合法");
                break;
            case 10013:
                ToastUtil.showToast("用户名被禁止使用");
                break;
            case 10014:
                ToastUtil.showToast("用户名格式错误");
                break;
            // 10015 to 10018 apply the same checks to an email address, and 10019 to 10022 apply
            // them to a phone number.
            case 10015:
                ToastUtil.showToast("邮箱已经注册了");
                break;
            case 10016:
                ToastUtil.showToast("邮箱不能为空");
                break;
            case 10017:
                ToastUtil.showToast("邮箱长度不合法");
                break;
            case 10018:
                ToastUtil.showToast("邮箱格式错误");
                break;
            case 10019:
                ToastUtil.showToast("手机号已经注册了");
                break;
            case 10020:
                ToastUtil.showToast("手机号不能为空");
                break;
            case 10021:
                ToastUtil.showToast("手机号长度不合法");
                break;
            case 10022:
                ToastUtil.showToast("手机号格式错误");
                break;
            // 10023 is for input that is neither a valid email nor a valid phone number.
            case 10023:
                ToastUtil.showToast("邮箱或手机号格式错误");
                break;
            // 10024 to 10026 cover password input: empty, shorter than six characters, or two
            // entries that differ.
            case 10024:
                ToastUtil.showToast("密码不能为空");
                break;
            case 10025:
                ToastUtil.showToast("密码长度不得小于6位");
                break;
            case 10026:
                ToastUtil.showToast("两次密码不一致");
                break;
            // 10027 to 10029 concern third-party accounts: not bound to a local account, already
            // bound to another account, or the phone number already bound. 10030 and 10031 report
            // an email mismatch and an existing user.
            case 10027:
                ToastUtil.showToast("三方账号未和本地账号绑定，无法登陆");
                break;
            case 10028:
                ToastUtil.showToast("该账号已经与其他账号绑定,不能重复绑定");
                break;
            case 10029:
                ToastUtil.showToast("该手机号已经被绑定了");
                break;
            case 10030:
                ToastUtil.showToast("邮箱不一致");
                break;
            case 10031:
                ToastUtil.showToast("用户已存在");
                break;
            // 30000 to 30005 reject request data: invalid parameters, a missing parameter, a wrong
            // verification code, a negative amount, or an amount that is zero or negative.
            case 30000:
                ToastUtil.showToast("请求参数不合法");
                break;
            case 30001:
                ToastUtil.showToast("缺少参数");
                break;
            case 30003:
                ToastUtil.showToast("验证码错误");
                break;
            case 30004:
                ToastUtil.showToast("金额不能为负数");
                break;
            case 30005:
                ToastUtil.showToast("金额不能为零或负数");
                break;
            // 40000 to 40005 are authorisation failures: insufficient permission, not an ajax
            // request, unauthorised, invalid token, or expired access token.
            case 40000:
                ToastUtil.showToast("权限不足");
                break;
            case 40001:
                ToastUtil.showToast("不是ajax请求");
                break;
            case 40003:
                ToastUtil.showToast("未授权");
                break;
            case 40004:
                ToastUtil.showToast("无效token");
                break;
            case 40005:
                ToastUtil.showToast("accessToken 无效(已过期)");
                break;
            // 40006 and 40007: verification codes requested too often, or sending failed.
            case 40006:
                ToastUtil.showToast("验证码发送过于频繁");
                break;
            case 40007:
                ToastUtil.showToast("验证码发送失败");
                break;
            case 40008:
                ToastUtil.showToast("登陆已失效");
                break;
            // 40009 to 40014 guard orders: a locked order, a payer mismatch, payment keys not
            // configured on the server, and changes by someone who is not the creator or owner.
            case 40009:
                ToastUtil.showToast("订单锁定中,不能选择该服务方/等待对方付款");
                break;
            case 40010:
                ToastUtil.showToast("订单付款方不一致");
                break;
            case 40011:
                ToastUtil.showToast("ping++ api key未设置");
                break;
            case 40012:
                ToastUtil.showToast("ping++ rsa private pem 未设置");
                break;
            case 40013:
                ToastUtil.showToast("不是创建者,无权操作");
                break;
            case 40014:
                ToastUtil.showToast("不是你的订单,修改被拒绝");
                break;
            // 40015 to 40020 report fund problems: missing account, transaction errors,
            // insufficient balance, and frozen or withdrawal amount errors.
            case 40015:
                ToastUtil.showToast("用户的资金账户不存在");
                break;
            case 40016:
                ToastUtil.showToast("账户交易异常");
                break;
            // 40017 shows the same text as 40016, so the toast alone does not tell the two apart.
            case 40017:
                ToastUtil.showToast("账户交易异常");
                break;
            case 40018:
                ToastUtil.showToast("账户余额不足");
                break;
            case 40019:
                ToastUtil.showToast("冻结金额异常");
                break;
            case 40020:
                ToastUtil.showToast("提现金额异常");
                break;
            // 40021 to 40030 cover order state: a service order cancelled, expired or completed,
            // state or amount mismatches, price changes blocked during payment, an expired payment
            // window, a refund mismatch, or an order that cannot be reviewed.
            case 40021:
                ToastUtil.showToast("服务订单已经被取消");
                break;
            case 40022:
                ToastUtil.showToast("服务订单已经过期");
                break;
            case 40023:
                ToastUtil.showToast("服务订单已经完成");
                break;
            case 40024:
                ToastUtil.showToast("服务订单状态不一致,修改被拒绝");
                break;
            case 40025:
                ToastUtil.showToast("交易订单状态不一致,修改被拒绝");
                break;
            case 40026:
                ToastUtil.showToast("对方付款中,不能修改价格");
                break;
            case 40027:
                ToastUtil.showToast("交易订单金额不一致");
                break;
            case 40028:
                ToastUtil.showToast("支付时间过期");
                break;
            case 40029:
                ToastUtil.showToast("退款金额不一致");
                break;
            case 40030:
                ToastUtil.showToast("订单不能被点评");
                break;
            // 40031 to 40034: a missing or abnormal bill record, already reviewed, or a bill with
            // a zero payment amount.
            case 40031:
                ToastUtil.showToast("账单记录不存在");
                break;
            case 40032:
                ToastUtil.showToast("账单记录异常");
                break;
            case 40033:
                ToastUtil.showToast("已经评价");
                break;
            case 40034:
                ToastUtil.showToast("账单支付金额为零");
                break;
            // 40035 to 40038 concern order grabbing: participant limit reached, service not
            // approved, duplicate grab, or the user not yet a service provider.
            case 40035:
                ToastUtil.showToast("抢单人数已达上限");
                break;
            case 40036:
                ToastUtil.showToast("服务未通过审核,不能提供该服务");
                break;

            case 40037:
                ToastUtil.showToast("重复抢单");
                break;
            case 40038:
                ToastUtil.showToast("您尚未成为服务者");
                break;
            // 40039 to 40047 cover virtual-coin balances and orders, redemption and invitation
            // codes, an empty image list, and a wallet belonging to someone else.
            case 40039:
                ToastUtil.showToast("代币余额不足");
                break;
            case 40040:
                ToastUtil.showToast("邮箱未激活");
                break;
            case 40041:
                ToastUtil.showToast("代币订单不存在");
                break;
            case 40042:
                ToastUtil.showToast("兑换码不存在");
                break;
            case 40043:
                ToastUtil.showToast("兑换码已经被使用了");
                break;
            case 40044:
                ToastUtil.showToast("图片列表为空");
                break;
            case 40045:
                ToastUtil.showToast("邀请码无效");
                break;
            case 40046:
                ToastUtil.showToast("不是你的账户(钱包)");
                break;
            case 40047:
                ToastUtil.showToast("该账号已经绑定邀请码");
                break;
            // 40048 to 40055: amount too low, demand order state mismatch, deposit balance errors,
            // payment not possible, refund larger than payment, not a city partner, or demand
            // cancelled.
            case 40048:
                ToastUtil.showToast("金额过低");
                break;
            case 40049:
                ToastUtil.showToast("需求订单状态不一致,修改被拒绝");
                break;
            case 40050:
                ToastUtil.showToast("保证金余额异常");
                break;
            case 40051:
                ToastUtil.showToast("保证金余额不足");
                break;
            case 40052:
                ToastUtil.showToast("不可支付");
                break;
            case 40053:
                ToastUtil.showToast("退款金额超过支付金额");
                break;
            case 40054:
                ToastUtil.showToast("不是城市合伙人");
                break;
            case 40055:
                ToastUtil.showToast("需求已被取消");
                break;
            // 50001 to 50013 are server-side failures: generic, registration, resource, page or
            // address not found, a database error, a missing demand, service or trade order, a
            // closed order, and demands posted too often.
            case 50001:
                ToastUtil.showToast("通用失败");
                break;
            case 50002:
                ToastUtil.showToast("用户注册失败");
                break;
            case 50003:
                ToastUtil.showToast("请求的资源不存在");
                break;
            case 50004:
                ToastUtil.showToast("请求的页面不存在");
                break;
            case 50005:
                ToastUtil.showToast("数据库错误");
                break;
            case 50006:
                ToastUtil.showToast("请求的地址不存在");
                break;
            case 50007:
                ToastUtil.showToast("需求订单不存在");
                break;
            case 50008:
                ToastUtil.showToast("服务订单不存在");
                break;
            case 50009:
                ToastUtil.showToast("交易订单不存在");
                break;
            case 50011:
                ToastUtil.showToast("订单已经被关闭");
                break;
            case 50013:
                ToastUtil.showToast("需求发布过于频繁");
                break;
            // 60001 asks the user to upgrade an outdated app version.
            case 60001:
                ToastUtil.showToast("App版本过低,请尽快升级");
                break;
            // 40056 to 40061 concern companies: already an owner or not an owner, not an employee,
            // employee already present or missing, or already joined.
            case 40056:
                ToastUtil.showToast("已经是企业主");
                break;
            case 40057:
                ToastUtil.showToast("不是企业主");
                break;
            case 40058:
                ToastUtil.showToast("不是企业员工");
                break;
            case 40059:
                ToastUtil.showToast("员工已经存在");
                break;
            case 40060:
                ToastUtil.showToast("员工不存在");
                break;
            case 40061:
                ToastUtil.showToast("已经加入企业");
                break;
            // 40062 to 40064: not a service provider (close in meaning to 40038), a payment error,
            // or an invalid coupon.
            case 40062:
                ToastUtil.showToast("不是服务者");
                break;
            case 40063:
                ToastUtil.showToast("支付异常");
                break;
            case 40064:
                ToastUtil.showToast("优惠券无效");
                break;
        }
    }
}
