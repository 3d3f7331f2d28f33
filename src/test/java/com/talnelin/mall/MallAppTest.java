/*
 * Checks that the Robolectric application is the MallApp singleton and that the login API points
 * at a local host. It also checks that values written through SPHelper, as a login writes them,
 * read back unchanged.
 */
package com.talnelin.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MallAppTest {

    @Test
    public void startedAppKeepsTheLoginStateThatTheLoginScreensWrite() {
        assertSame(RuntimeEnvironment.getApplication(), MallApp.getInstance());
        assertTrue(ApiDefine.KRAPI_LOGIN.startsWith("http://127.0.0.1:"));

        // as LoginWithPasswordFragment stores a login
        SPHelper.setAccess_token("tok-1");
        SPHelper.setUid("42");
        // auth_type is read back with a default of 0, so the assert shows that 1 was stored and
        // not that the default came back.
        SPHelper.setIntValue("auth_type", 1);

        assertEquals("tok-1", SPHelper.getAccess_token());
        assertEquals("42", SPHelper.getUid());
        assertEquals(1, SPHelper.getIntValue("auth_type", 0));
    }
}
