/*
 * Checks that code 258 asks the user to bind a phone number while other codes, negative ones too,
 * are shown inside a retry message.
 */
package com.bravatro.dragon.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorMessageUtilTest {

    @Test
    public void bindPhoneStateAsksForAPhoneOthersShowTheirCode() {
        assertEquals("请先绑定手机号", ErrorMessageUtil.getErrorMessage(258));
        assertEquals("操作失败（259），请重试", ErrorMessageUtil.getErrorMessage(259));
        assertEquals("操作失败（-1），请重试", ErrorMessageUtil.getErrorMessage(-1));
    }
}
