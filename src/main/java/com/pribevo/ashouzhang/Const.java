/*
 * Shared constants for the app. They hold the API base URL and endpoint paths, a preference key,
 * ad ids, the request and result codes used when writing or editing a note, and a colour palette
 * as packed ARGB ints.
 */
package com.pribevo.ashouzhang;

public interface Const {

    String translate = "XIAOMI";
    String token = "";

    String Privacy_Policy = "http://common.notebook.example/docs/privacy.html"; //隐私政策

    String userName = "username"; //保存用户名

    // 请求参数
    String Login = "/member/login"; //账号登录
    /**
     * Every path starts with "/" and BaseUrl has no trailing slash, so BaseUrl + path gives
     * exactly one separator.
     */
    String UserInfo = "/member/info";//获取用户信息
    String vipData = "/index/goods";//获取会员数据
    String paymentWxpay = "/payment/wxpay";//微信支付
    String alipay = "/payment/alipay";//支付宝支付
    String coverList = "/index/cover-list";//封面列表
    /**
     * This path already carries a query string, so any further parameter has to be joined with
     * "&", not "?".
     */
    String coverListextend = "/index/cover-list?extend=1";//推荐封面列表
    String paintColor = "/index/color";//颜色
    String indexCustomImage = "/index/custom-image";//查询背景颜色
    String accountDetailList = "/account-detail/list";//账本明细列表
    String accountDetailInfo = "/account-detail/info";//账本明细
    /**
     * It is the only path that ends with "/", so a following segment can be appended directly.
     */
    String accountDetailEdit = "/account-detail/edit/";//更新账本明细
    String remove = "/account-detail/remove";//删除账本明细
    String accountDetailAdd = "/account-detail/add";//新增账本明细
    String accountBookEdit = "/account-book/edit";//更新账本
    String accountBookList = "/account-book/list";//所有账本
    String collectList = "/collect/list";//获取收藏列表
    String collectAdd = "/collect/add";//添加收藏信息
    String collectRemove = "/collect/remove";//删除收藏信息
    String unlock = "/index/unlock"; //解锁
    String accountBookAdd = "/account-book/add"; //新增账本

    /**
     * BaseUrl
     */
    String BaseUrl = "https://api.notebook.example";


    String BannerId = "YOUR_BANNER_AD_ID";
    String postId = "YOUR_POST_AD_ID";
    /**
     * These two codes differ, so a result can be told apart from a request in the same handler.
     */
    int NOTE_RESULT_CODE = 666;//修改日记的结果code
    int NOTE_REQUEST_CODE = 465;//写新日记的请求Code
    String NOTE_DATA = "note_data";//日记Key

    /**
     * Each entry is a signed 32-bit ARGB colour. For example, -16777216 is 0xFF000000, which is
     * alpha 255 with red, green and blue all 0.
     */
    Integer[] COLORS = new Integer[]{
            new Integer(-16777216), new Integer(-16091), new Integer(-32085), new Integer(-11365),
            new Integer(-17409), new Integer(-8388652), new Integer(-8575283),
            new Integer(-4128962), new Integer(-32185), new Integer(-52045), new Integer(-65536),
            new Integer(-65281), new Integer(-38294), new Integer(-47872), new Integer(-4076083),
            new Integer(-3742977), new Integer(-13447886), new Integer(-14513374), new Integer(-15132304),
            new Integer(-6606593), new Integer(-7665072), new Integer(-7652806), new Integer(-7637760),
            new Integer(-3742977), new Integer(-14579608), new Integer(-13676721), new Integer(-3318971),
            new Integer(-1149440)
    };
}
