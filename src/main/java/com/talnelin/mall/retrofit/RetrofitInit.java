package com.talnelin.mall.retrofit;

import com.talnelin.mall.MallApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitApi 的实例：基地址为 MallApp 的 API_URL_BASE + "/"，Gson 解析，RxJava 1 适配，底层 OkHttp。
 * <p>
 * RetrofitApi 的路径都以 "/" 开头，Retrofit 会把它们解析到主机根目录，基地址里的路径（如 "/api"）
 * 就丢了。ApiBasePathInterceptor 把同一主机上、不在 API/H5/聊天基路径下的请求补回 API 基路径，
 * 所以 "/v3/card" 实际请求 API_URL_BASE + "/v3/card"；@Url 传入的完整地址（已带基路径或在别的主机上）不变。
 */
public class RetrofitInit {

    private static RetrofitApi api;

    public static synchronized RetrofitApi getApi() {
        if (api == null) {
            MallApp app = MallApp.getInstance();
            api = create(app.API_URL_BASE, app.WEB_URL_BASE, app.CHART_URL_BASE);
        }
        return api;
    }

    static RetrofitApi create(String apiBase, String... otherBases) {
        HttpUrl base = HttpUrl.parse(apiBase + "/");
        if (base == null) {
            throw new IllegalArgumentException("bad API base: " + apiBase);
        }
        List<String> knownPrefixes = new ArrayList<>();
        knownPrefixes.add(pathPrefix(base));
        for (String other : otherBases) {
            HttpUrl url = other == null ? null : HttpUrl.parse(other + "/");
            if (url != null && url.host().equalsIgnoreCase(base.host()) && url.port() == base.port()) {
                knownPrefixes.add(pathPrefix(url));
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new ApiBasePathInterceptor(base, knownPrefixes))
                .build();
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RetrofitApi.class);
    }

    /** 基地址的路径部分，不带结尾的 "/"（主机根时为 ""） */
    private static String pathPrefix(HttpUrl url) {
        String path = url.encodedPath();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    static class ApiBasePathInterceptor implements Interceptor {
        private final HttpUrl base;
        private final List<String> knownPrefixes;

        ApiBasePathInterceptor(HttpUrl base, List<String> knownPrefixes) {
            this.base = base;
            this.knownPrefixes = knownPrefixes;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            String apiPrefix = knownPrefixes.get(0);
            if (apiPrefix.isEmpty() || !url.host().equalsIgnoreCase(base.host()) || url.port() != base.port()
                    || underKnownPrefix(url.encodedPath())) {
                return chain.proceed(request);
            }
            HttpUrl rewritten = url.newBuilder().encodedPath(apiPrefix + url.encodedPath()).build();
            return chain.proceed(request.newBuilder().url(rewritten).build());
        }

        private boolean underKnownPrefix(String path) {
            for (String prefix : knownPrefixes) {
                if (!prefix.isEmpty() && (path.equals(prefix) || path.startsWith(prefix + "/"))) {
                    return true;
                }
            }
            return false;
        }
    }
}
