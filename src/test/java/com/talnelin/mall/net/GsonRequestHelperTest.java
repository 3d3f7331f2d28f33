/*
 * Exercises GsonRequestHelper against the server that JobSupport runs. Callbacks are captured in
 * Recorder, and waitFor polls until one of its fields is set. One test posts a form, with one null
 * value, and expects the reply parsed into SendCodeBean with ret 1001. The other sends a GET whose
 * reply cannot be parsed into the bean and expects a ParseError.
 */
package com.talnelin.mall.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talnelin.mall.bean.SendCodeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.jobs.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The Volley helper as the login and register screens use it: send first, set the listener after. */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestHelperTest extends JobSupport {

    /**
     * Keeps the latest argument of each callback. Both fields stay null until a reply arrives,
     * which is what the waitFor conditions test.
     */
    static class Recorder implements GsonRequestHelper.OnResponseListener {
        Object data;
        VolleyError error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }
    }

    @Test
    public void postedFormIsAnsweredWithTheGivenBeanClass() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "12");
        params.put("type", "1");
        // The map carries a null value under is_tts, and the test still expects a parsed reply.
        params.put("is_tts", null);
        GsonRequestHelper helper = new GsonRequestHelper(RuntimeEnvironment.getApplication());
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, params, false, null);
        Recorder recorder = new Recorder();
        // The test passes only if the helper looks up its listener when the reply arrives, not
        // when the request is made.
        helper.setOnResponseListener(recorder);

        waitFor(() -> recorder.data != null || recorder.error != null);
        // If an error arrived instead, data is null, the cast yields null and getRet throws, which
        // fails the test.
        SendCodeBean bean = (SendCodeBean) recorder.data;
        assertEquals(1001, bean.getRet());
    }

    @Test
    public void aReplyThatIsNotJsonArrivesAsParseError() throws Exception {
        GsonRequestHelper helper = new GsonRequestHelper(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        helper.setOnResponseListener(recorder);
        helper.sendGETRequest(ApiDefine.KRAPI_CART, SendCodeBean.class, false, null);

        waitFor(() -> recorder.data != null || recorder.error != null);
        // The assertion message is String.valueOf(error), so a failure prints the actual error, or
        // "null" if none arrived.
        assertTrue(String.valueOf(recorder.error), recorder.error instanceof ParseError);
    }
}
