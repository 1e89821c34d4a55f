package cn.melvirio.supin.ui;

import cn.melvirio.aframework.constant.AfConstant;

/**
 * Final, so it cannot be subclassed further; the constants inherited from AfConstant are reachable
 * through this class too.
 */
public final class Constant extends AfConstant {

    public static final String ALI_APPID = ""; // 阿里支付AppId
    public static final String ALI_PID = ""; // 阿里支付PID
    public static final String ALI_TARGET_ID = ""; // 阿里支付target id
    public static final String ALI_RSA_PRIVATE = ""; // 阿里支付RSA PRIVATE
    public static final String ALI_RSA2_PRIVATE = ""; // 阿里支付RSA2 PRIVATE

    public static final String WX_APP_ID = ""; // 微信 APP ID
    public static final String WX_MCH_ID = ""; // 微信 商户号MCH ID
    public static final String WX_API_KEY = ""; // 微信 开发者密钥KEY

    /**
     * The string value itself acts as the key, so changing it changes which entry is referenced.
     */
    public static final String USER_IS_VIP = "user_is_vip";

}
