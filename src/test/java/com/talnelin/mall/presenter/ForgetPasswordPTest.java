/*
 * Runs ForgetPasswordP.sendLoginCode2 with a RecordingView attached and checks which view callback
 * the server's reply reaches. The send helper builds the presenter, attaches the view, makes the
 * call and polls until either errorTag or sent is set. The last test drives MapServerResponseFunc
 * and OnErrorHttpResponseFunc directly, with in-memory Observables and no server.
 */
package com.talnelin.mall.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.jobs.JobSupport;
import com.talnelin.mall.retrofit.Transformers;
import com.talnelin.mall.view.ForgetPasswordV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/**
 * ForgetPasswordP.sendLoginCode2 against the stand-in server: a reply with ret != 0 goes through
 * MapServerResponseFunc and OnErrorHttpResponseFunc into NewSubscriber.onError(ApiException).
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordPTest extends JobSupport {

    /**
     * onError stores its first argument in errorMessage and its second in errorTag. The assertions
     * below expect the first to contain the code text and the second to be the tag given to
     * sendLoginCode2.
     */
    static class RecordingView implements ForgetPasswordV {
        String errorMessage;
        String errorTag;
        BaseLatestBean<BaseDataBean> sent;

        @Override
        public void onError(String code, String msg) {
            errorMessage = code;
            errorTag = msg;
        }

        @Override
        public void sendLoginCode(BaseLatestBean<BaseDataBean> bean) {
            sent = bean;
        }

        @Override
        public void modifyPwdByPhone(BaseLatestBean<RegisterBean.RegisterDataBean> bean) {
        }
    }

    private RecordingView send(String mobile) throws InterruptedException {
        ForgetPasswordP presenter = new ForgetPasswordP(RuntimeEnvironment.getApplication());
        final RecordingView view = new RecordingView();
        presenter.attachView(view);
        // The final argument "sendLoginCode" is the tag that comes back as the second onError
        // argument.
        presenter.sendLoginCode2(mobile, "5", null, false, "sendLoginCode");
        // Either callback ends the wait: errorTag for the error path, sent for the success path.
        waitFor(() -> view.errorTag != null || view.sent != null);
        return view;
    }

    @Test
    public void unknownUserRetBecomesApiExceptionWithTheServerMessage() throws Exception {
        RecordingView view = send("13900000000");

        assertNull(view.sent);
        assertEquals("sendLoginCode", view.errorTag);
        // The message is errorMessage itself, so a failure shows the text that lacked
        // "code=10001".
        assertTrue(view.errorMessage, view.errorMessage.contains("code=10001"));
        // The error path also shows a toast, whose text must equal the server's message.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownUserGetsTheReplyOnNext() throws Exception {
        RecordingView view = send("13800138000");

        assertNull(view.errorTag);
        assertNotNull(view.sent);
        // ret 0 is the reply that reaches sendLoginCode instead of onError.
        assertEquals(0, view.sent.getRet());
    }

    @Test
    public void stringRetAndFailuresOutsideTheEnvelopeAreMappedToo() {
        // A one-element array lets the lambdas and the anonymous subscriber write the result
        // despite Java's effectively-final rule.
        Transformers.ApiException[] caught = new Transformers.ApiException[1];
        // Only the protected onError(ApiException) hook records anything; onNext and onCompleted
        // are left empty because only the error path is tested.
        NewSubscriber<BaseLatestBean<BaseDataBean>> subscriber = new NewSubscriber<BaseLatestBean<BaseDataBean>>() {
            @Override
            protected void onError(Transformers.ApiException e) {
                caught[0] = e;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BaseLatestBean<BaseDataBean> bean) {
            }
        };
        // Here ret is a JSON string "1005", not a number, and the test expects code 1005 with
        // data.msg as the display message. The error lambda casts to ApiException, so any other
        // exception type would throw ClassCastException.
        Observable.just(new com.google.gson.Gson().fromJson("{\"ret\":\"1005\",\"data\":{\"msg\":\"验证码不匹配\"}}",
                        com.google.gson.JsonObject.class))
                .map(new MapServerResponseFunc<com.google.gson.JsonObject>())
                .subscribe(o -> { }, e -> caught[0] = (Transformers.ApiException) e);
        assertEquals(1005, caught[0].getCode());
        assertEquals("验证码不匹配", caught[0].getDisplayMessage());

        // An IOException from outside the server envelope goes through onErrorResumeNext. It
        // reaches the subscriber's ApiException hook and overwrites caught[0] with the network
        // error code.
        Observable.<BaseLatestBean<BaseDataBean>>error(new java.io.IOException("refused"))
                .onErrorResumeNext(new OnErrorHttpResponseFunc<BaseLatestBean<BaseDataBean>>())
                .subscribe(subscriber);
        assertEquals(com.talnelin.mall.constant.ErrorCode.NETWORD_ERROR, caught[0].getCode());
    }
}
