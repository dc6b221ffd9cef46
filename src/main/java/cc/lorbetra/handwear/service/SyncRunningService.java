/*
 * Uploads locally stored run records to the server one pending entry at a time. onCreate copies
 * every SyncEntity not yet flagged as syncing from AppContext and lists the files in
 * AppContext.sFilePath, then posts syncData if both lists are non-empty. syncData finds the file
 * named after the current entry's time, reads it as a JSON list of RunningEntity and posts it
 * asynchronously. callBack turns the reply into a SUCCESS_CODE or NEXT_CODE message. The handler
 * flags the matching entry in AppContext on success and, in both cases, advances num and posts
 * syncData again, so entries are sent strictly one after another.
 */
package cc.lorbetra.handwear.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.util.FileUtils;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SyncRunningService extends Service {

    private static final String TAG = "SyncRunningService";
    /**
     * Message codes sent to handler: SUCCESS_CODE marks the current entry as synced, while
     * NEXT_CODE only logs; both lead on to the next entry.
     */
    private static final int SUCCESS_CODE = 501;
    private static final int NEXT_CODE = 505;
    /**
     * Snapshot taken in onCreate of the entries still to upload; num indexes into it, and later
     * changes to AppContext's list are not seen here.
     */
    private List<SyncEntity> syncEntityList = new ArrayList<>();
    private LocalMacEntity localMacEntity;
    private List<File> fileList = new ArrayList<>();
    private Config config;

    /**
     * Index of the entry being uploaded; it is changed only in handler, after a reply for the
     * previous entry arrives.
     */
    private int num;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localMacEntity = AppContext.getInstance().getLocalMacEntity();
        config = AppContext.getInstance().getConfig();
        // With no Config nothing is queued and the service stays idle.
        if (config != null) {
            num = 0;
            // listFilesInDir may give null, which the check before posting guards against.
            fileList = FileUtils.listFilesInDir(AppContext.sFilePath);
            List<SyncEntity> all = AppContext.getInstance().getSyncEntityList();
            for (int x = 0; x < all.size(); x++) {
                SyncEntity syncEntity = all.get(x);
                // The syncing flag is set to true by the success branch of handler, so only
                // entries never uploaded are queued.
                if (!syncEntity.isSyncing()) {
                    syncEntityList.add(syncEntity);
                }
            }
            if (syncEntityList.size() > 0 && fileList != null && fileList.size() > 0) {
                // The handler was built without a Looper argument, so syncData and every later
                // message run on the thread that created the service.
                handler.post(syncData);
            }
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NEXT_CODE) {
                Log.d(TAG, "handleMessage: 失败");
            } else if (msg.what == SUCCESS_CODE) {
                // The entry is matched in AppContext's current list by its time, not by position.
                // Only the first match is flagged, and the whole list is written back so the flag
                // is kept there.
                long time = syncEntityList.get(num).getTime();
                List<SyncEntity> all = AppContext.getInstance().getSyncEntityList();
                for (int x = 0; x < all.size(); x++) {
                    SyncEntity syncEntity = all.get(x);
                    if (syncEntity.getTime() == time) {
                        syncEntity.setSyncing(true);
                        break;
                    }
                }
                Log.d(TAG, "handleMessage: 成功");
                AppContext.getInstance().setSyncEntityList(all);
            }
            // Continues while another entry remains; with three entries and num at 2, 3 <= 2 fails
            // and the chain stops.
            if (num + 1 <= syncEntityList.size() - 1) {
                num++;
                handler.post(syncData);
            } else {
                Log.d(TAG, "handleMessage: 全部同步完成");
            }
            return true;
        }
    });

    Runnable syncData = new Runnable() {
        @Override
        public void run() {
            // If no file matches, or the matched file holds no records, no request is made and the
            // entry counts as failed, so the chain moves on to the next entry.
            if (num <= syncEntityList.size() - 1) {
                long time = syncEntityList.get(num).getTime();
                for (int x = 0; x < fileList.size(); x++) {
                    File file = fileList.get(x);
                    String fileName = file.getName();
                    Log.d(TAG, "initData: " + fileName);
                    // The text before the first dot is compared to the entry's time, so a file
                    // named "1500000000000.txt" matches an entry whose time is 1500000000000.
                    String fileNameStart = (fileName.split("\\."))[0];
                    if (fileNameStart.equals(String.valueOf(time))) {
                        String result = FileIOUtils.readFile2String(file);
                        Type listType = new TypeToken<List<RunningEntity>>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        List<RunningEntity> entityList = gson.fromJson(result, listType);
                        // inSchool stays 1 unless some record with non-zero coordinates lies
                        // inside the Config box, bounds included; a latitudeBegin of 0 skips the
                        // test entirely.
                        int inSchool = 1;
                        if (entityList != null && config != null && config.getLatitudeBegin() != 0) {
                            for (int y = 0; y < entityList.size(); y++) {
                                double latitude = entityList.get(y).getLatitude();
                                double longitude = entityList.get(y).getLongitude();
                                if (latitude != 0 && longitude != 0) {
                                    if (latitude >= config.getLatitudeBegin() && latitude <= config.getLatitudeEnd()
                                            && longitude >= config.getLongitudeBegin() && longitude <= config.getLongitudeEnd()) {
                                        inSchool = 0;
                                        break;
                                    }
                                }
                            }
                        }

                        if (entityList != null && entityList.size() > 0) {
                            RunningEntity runningEntityFirst = entityList.get(0);
                            RunningEntity runningEntityLast = entityList.get(entityList.size() - 1);
                            String mac = AppContext.getInstance().getMac().replaceAll(":", "");
                            // startTime and endTime come from the first and last records, and
                            // recordList carries the file text exactly as read.
                            String param = "startTime=" + runningEntityFirst.getTime() + "&endTime=" + runningEntityLast.getTime()
                                    + "&mac=" + mac + "&phone=" + AppContext.getInstance().getPhone() + "&stuNum=" + localMacEntity.getXh() + "&schoolId=" + localMacEntity.getSchoolId()
                                    + "&campusId=" + localMacEntity.getCampusId() + "&inSchool=" + inSchool + "&recordList=" + result;
                            OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("sync"), param, callBack);
                            // Returning here skips the NEXT_CODE below; the chain then continues
                            // only through callBack, and only the first matching file is sent.
                            return;
                        }
                    }
                }
                handler.sendEmptyMessage(NEXT_CODE);
            }
        }
    };


    OkHttpUtils.CallBack callBack = new OkHttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {
            try {
                Log.d("login", result);
                if (result == null) {
                    handler.sendEmptyMessage(NEXT_CODE);
                    HandleUtil.sendErrorHandler("验证码获取失败,请重试", NEXT_CODE, handler);
                } else {
                    // A reply counts as success only when "code" is 0 and "data" is present; a
                    // missing "code" key or unparsable text ends in the catch and sends NEXT_CODE.
                    JsonObject jsonObject = (JsonObject) (new JsonParser().parse(result));
                    int code = jsonObject.get("code").getAsInt();
                    if (code == 0) {
                        if (jsonObject.get("data") != null) {
                            handler.sendEmptyMessage(SUCCESS_CODE);
                        } else {
                            handler.sendEmptyMessage(NEXT_CODE);
                        }
                    } else {
                        handler.sendEmptyMessage(NEXT_CODE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(NEXT_CODE);
            }
        }

        @Override
        public void onFail() {
            // A failed request also moves the chain on, leaving the entry unflagged for a later
            // run of the service.
            handler.sendEmptyMessage(NEXT_CODE);
        }
    };
}
