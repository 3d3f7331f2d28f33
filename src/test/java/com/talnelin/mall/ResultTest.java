/*
 * Parses sample reply strings with Result. The braced result part may itself contain braces and
 * semicolons, an empty memo parses to an empty string, and null input leaves resultStatus null.
 */
package com.talnelin.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay reply that OrderActivity and BaseJavascriptInterface test for "9000" / "8000". */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void statusMemoAndResultAreSplitEvenWhenResultHoldsBracesAndSemicolons() {
        // The expected result runs up to the final closing brace, so splitting at the first ';' or
        // '}' would cut it short.
        Result r = new Result("resultStatus={9000};memo={};result={partner=\"2088\";out_trade_no=\"12\"&sign={\"a\":1}}");
        assertEquals("9000", r.resultStatus);
        assertEquals("", r.memo);
        assertEquals("partner=\"2088\";out_trade_no=\"12\"&sign={\"a\":1}", r.result);

        Result cancelled = new Result("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", cancelled.resultStatus);
        assertEquals("用户取消", cancelled.memo);

        assertNull(new Result(null).resultStatus);
    }
}
