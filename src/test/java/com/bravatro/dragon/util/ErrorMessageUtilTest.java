package com.bravatro.dragon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorMessageUtilTest {

    @Test
    public void bindPhoneStateAsksForAPhoneOthersShowTheirCode() {
        assertEquals("请先绑定手机号", ErrorMessageUtil.getErrorMessage(258));
        assertTrue(ErrorMessageUtil.getErrorMessage(259).contains("259"));
    }
}
