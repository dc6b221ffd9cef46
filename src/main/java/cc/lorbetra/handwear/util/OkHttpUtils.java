package cc.lorbetra.handwear.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests. The callback runs on OkHttp's worker thread: callers hand the result to a Handler.
 */
public final class OkHttpUtils {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final OkHttpClient client = new OkHttpClient();

    private OkHttpUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface CallBack {
        /**
         * The reply body, whatever the HTTP status.
         */
        void onRequestComplete(String result);

        /**
         * No reply: connection error or timeout.
         */
        void onFail();
    }

    /**
     * POST of params as given ("k=v&k=v", not encoded here; may be empty).
     */
    public static void doPostAsyn(String url, String params, CallBack callBack) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(FORM, params)).build(), callBack);
    }

    public static void doGetAsyn(String url, CallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    private static void enqueue(Request request, final CallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callBack.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callBack.onRequestComplete(response.body().string());
            }
        });
    }
}
