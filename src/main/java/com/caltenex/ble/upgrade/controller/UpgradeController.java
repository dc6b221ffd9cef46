/*
 * Checks a firmware server for a newer version and, if one exists while an upgrade listener is
 * registered, downloads the image for UpgradeManager. OkHttp delivers results on its own threads;
 * everything that reaches callbacks or listeners is posted to the main thread. The registered
 * listener also serves as a cancel token: a download result is used only if the same listener is
 * still registered.
 */
package com.caltenex.ble.upgrade.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.caltenex.ble.conn.bean.CRPFirmwareVersionInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.task.TaskScheduler;
import com.caltenex.ble.upgrade.manager.UpgradeManager;
import com.caltenex.ble.util.Logger;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 向固件服务器（应用 meta-data com.caltenex.ble.FIRMWARE_SERVER）查询新版本：
 * GET firmware/latest?version=&type= 返回 {"newer":true,"version":"..."}；有新版本且已注册升级监听时
 * 下载 GET firmware/image/版本 并交给 UpgradeManager。网络结果回到主线程处理。
 */
public class UpgradeController {
    /**
     * Application meta-data key whose string value is the server base URL.
     */
    private static final String SERVER_KEY = "com.caltenex.ble.FIRMWARE_SERVER";
    private static final UpgradeController instance = new UpgradeController();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Must be set before startUpgrade, since serverUrl reads the package manager through it.
     */
    private Context context;
    private CRPBleFirmwareUpgradeListener upgradeListener;

    public static UpgradeController getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUpgradeListener(CRPBleFirmwareUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public void abort() {
        upgradeListener = null;
        UpgradeManager.getInstance().abort();
    }

    /**
     * Slashes split the path, so firmware/latest adds two segments; missing meta-data, a missing
     * key or a non-http URL make this throw.
     */
    private HttpUrl.Builder serverUrl(String path) throws PackageManager.NameNotFoundException {
        String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(SERVER_KEY);
        return HttpUrl.get(server).newBuilder().addPathSegments(path);
    }

    /**
     * Returns at once; the callback runs later on an OkHttp thread.
     */
    private void get(HttpUrl url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public void startUpgrade(String firmwareVersion, int upgradeType,
                             final CRPDeviceFirmwareVersionCallback callback) {
        HttpUrl url;
        // Any exception here, including a missing or malformed server entry, ends the check
        // through checkFailed.
        try {
            url = serverUrl("firmware/latest").addQueryParameter("version", firmwareVersion)
                    .addQueryParameter("type", String.valueOf(upgradeType)).build();
        } catch (Exception e) {
            checkFailed("no firmware server: " + e);
            return;
        }
        get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                checkFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JSONObject json;
                try {
                    // The HTTP status is not examined: any body that parses as JSON counts as an
                    // answer.
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                    checkFailed(e.toString());
                    return;
                }
                TaskScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // optBoolean defaults to false, so a missing newer field reads as up to
                        // date.
                        if (!json.optBoolean("newer")) {
                            callback.onLatestVersion();
                            return;
                        }
                        CRPFirmwareVersionInfo info = new CRPFirmwareVersionInfo(json.optString("version"));
                        callback.onNewFirmwareVersion(info);
                        // Read on the main thread now; a listener registered later does not start
                        // a download for this answer.
                        if (upgradeListener != null) {
                            download(info.getVersion(), upgradeListener);
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * The firmware check failed: logged, and an upgrade that waits on the check gets onError with the reason.
     */
    private void checkFailed(String reason) {
        Logger.log("firmware check failed: " + reason);
        // Read once so the check and the call see one object; the version callback gets no call on
        // failure.
        CRPBleFirmwareUpgradeListener listener = upgradeListener;
        if (listener != null) {
            downloaded(listener, null, reason);
        }
    }

    /**
     * onFirmwareDownloadStarting fires before the URL is built, so a later failure still follows a
     * start event.
     */
    private void download(String version, final CRPBleFirmwareUpgradeListener listener) {
        listener.onFirmwareDownloadStarting();
        HttpUrl url;
        try {
            // addPathSegment encodes version as one segment, escaping any slash in it.
            url = serverUrl("firmware/image").addPathSegment(version).build();
        } catch (PackageManager.NameNotFoundException e) {
            // Reported directly, bypassing the listener check in downloaded.
            listener.onError(1, e.toString());
            return;
        }
        get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloaded(listener, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses count; the whole image is read into memory.
                if (response.isSuccessful()) {
                    downloaded(listener, response.body().bytes(), null);
                } else {
                    downloaded(listener, null, "HTTP " + response.code());
                }
            }
        });
    }

    /**
     * On the main thread: hands the image to UpgradeManager, or reports the error when there is none,
     * unless the upgrade was aborted meanwhile.
     */
    private void downloaded(final CRPBleFirmwareUpgradeListener listener, final byte[] image,
                            final String error) {
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drops the result once abort cleared the listener or a different one was
                // registered.
                if (listener != upgradeListener) {
                    return;
                }
                if (image == null) {
                    // Network, server and parse failures all share error type 1.
                    listener.onError(1, error);
                    return;
                }
                listener.onFirmwareDownloadComplete();
                UpgradeManager.getInstance().start(image, listener);
            }
        }, 0);
    }
}
