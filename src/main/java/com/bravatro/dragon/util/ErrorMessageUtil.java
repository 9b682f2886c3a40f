package com.bravatro.dragon.util;

/**
 * 服务器状态码对应的提示
 */
public class ErrorMessageUtil {

    private static final int STATE_NEED_BIND_PHONE = 258;

    /**
     * State 258 asks for a bound phone number; any other state gets a general failure with its
     * code.
     */
    public static String getErrorMessage(int state) {
        if (state == STATE_NEED_BIND_PHONE) {
            return "请先绑定手机号";
        }
        return "操作失败（" + state + "），请重试";
    }
}
