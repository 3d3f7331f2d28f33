/*
 * Downloads an app package from a URL into app.apk and reports progress and errors to the view.
 * The Handler is created on the calling thread and every view callback is posted to it, so the
 * view is updated on that thread while the copy loop reports once per chunk read.
 */
package com.talnelin.mall.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.view.UpdateAppV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppP extends BasePresenter<UpdateAppV> {

    public UpdateAppP(Context context) {
        super(context);
    }

    public void upDateApp(String url) {
        // Handler() binds to the current thread's Looper, so this method must be called from a
        // thread that has one.
        final Handler mHandler = new Handler();
        RetrofitInit.getApi().updateApp(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    // Tries a kr121app folder under the public Downloads directory first; when it
                    // does not exist and mkdirs fails, falls back to the same folder name under
                    // the app's external cache dir. An existing app.apk there is overwritten.
                    File pathf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/kr121app");
                    if (!pathf.exists()) {
                        boolean result = pathf.mkdirs();
                        if (!result) {
                            pathf = new File(MallApp.getInstance().getExternalCacheDir() + "/kr121app");
                        }
                    }
                    File file = new File(pathf, "app.apk");
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = response.body().byteStream();
                    final long fileLength = response.body().contentLength();
                    byte[] buffer = new byte[10 * 1024];
                    int len;
                    long curLength = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        curLength += len;
                        // A final copy is needed for the posted Runnable and fixes the count at
                        // this chunk; e.g. after three full 10 KiB reads of a 102400-byte body it
                        // reports 30720 and a fraction of 0.3.
                        final long finalCurLength = curLength;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getMvpView().onResponse(finalCurLength, (float) finalCurLength / fileLength, fileLength);

                            }
                        });
                    }
                    is.close();
                    fos.close();

                } catch (final Exception e) {
                    // Failures while writing are tagged "catchException", while network failures
                    // below pass null, so the view can tell the two apart.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getMvpView().onError(e.toString(), "catchException");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getMvpView().onError(t.toString(), null);
                    }
                });


            }
        });
    }
}
