/*
 * Shows one finished run from the record list held in AppContext. It fills summary views from the
 * first and last records, draws the route on a Baidu map as heart-rate-colored segments with start
 * and end markers, and centres the map on the mean of the fixed points. If the run's sync entry is
 * still pending and every check passes, it posts the whole record list to the sync endpoint. The
 * asynchronous reply goes through callBack, which turns it into SYNC_SUCCESS or SYNC_FAIL messages
 * for handler. On success, handler marks the matching sync entry. initMap has to run before
 * initData, because drawing needs baiduMap.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.NetConnectUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RunningHistoryActivity extends BaseActivity{
    private static final String TAG = "RunningHistoryActivity";
    MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Records which map type is shown so the change button can toggle it; initMap sets it to true
     * to match the normal map it selects.
     */
    private boolean isNormal;


    @BindView(R.id.history_step)
    TextView historyStep;
    @BindView(R.id.history_step_distance)
    TextView historyStepDistance;
    @BindView(R.id.history_distance)
    TextView historyDistance;
    @BindView(R.id.history_step_rate)
    TextView historyStepRate;
    @BindView(R.id.history_duration)
    TextView historyDuration;
    @BindView(R.id.history_speed)
    TextView historySpeed;
    @BindView(R.id.history_heart)
    TextView historyHeart;
    @BindView(R.id.history_time)
    TextView historyTime;

    /**
     * Time of the last record. It is the key that links this run to its SyncEntity, both when
     * initData decides whether to upload and when handler marks success.
     */
    private long fileTime;

    private static final int SYNC_SUCCESS = 101;//后台同步成功
    private static final int SYNC_FAIL = 104;
    /**
     * Created along with the activity on the UI thread, so messages sent from callBack are handled
     * there, where toasts and list updates belong.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SYNC_SUCCESS:
                    List<SyncEntity> syncEntityList = AppContext.getInstance().getSyncEntityList();
                    // Flags the first sync entry whose time equals fileTime as syncing. initData
                    // treats a flagged entry as already uploaded, so reopening this run does not
                    // post it again.
                    for (int x=0;x<syncEntityList.size();x++){
                        SyncEntity syncEntity = syncEntityList.get(x);
                        if (syncEntity.getTime()==fileTime){
                            syncEntity.setSyncing(true);
                            break;
                        }
                    }
                    // Writes the list back to AppContext after the in-place change to the entry.
                    AppContext.getInstance().setSyncEntityList(syncEntityList);
                    ToastUtil.showToast("同步成功");
                    break;
                case SYNC_FAIL:
                    // Shows the text stored under "error" in the message bundle.
                    String data = msg.getData().getString("error");
                    ToastUtil.showToast(data);
                    break;
            }
            return true;
        }
    });
    /**
     * Receives the server's reply to the sync post and turns every outcome into a message to
     * handler instead of touching views directly.
     */
    OkHttpUtils.CallBack callBack = new OkHttpUtils.CallBack(){
        @Override
        public void onRequestComplete(String result) {
            try {
                Log.d("login", String.valueOf(result));
                if (result == null) {
                    HandleUtil.sendErrorHandler("同步失败,错误原因:结果为空", SYNC_FAIL, handler);
                } else {
                    // Success needs code 0 and a data member, e.g. {"code":0,"data":{}} sends
                    // SYNC_SUCCESS, while {"code":3,"msg":"x"} sends a failure ending in x. A
                    // reply that is not a JSON object, or lacks code (or msg on failure), throws
                    // and is reported as a parse error.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    int code = jsonObject.get("code").getAsInt();
                    if (code==0&&jsonObject.get("data")!=null) {
                        handler.sendEmptyMessage(SYNC_SUCCESS);
                    } else {
                        String msg = jsonObject.get("msg").getAsString();
                        HandleUtil.sendErrorHandler("同步失败,错误原因:"+msg, SYNC_FAIL, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HandleUtil.sendErrorHandler("同步失败,错误原因:解析错误", SYNC_FAIL, handler);
            }
        }
        @Override
        public void onFail() {
            HandleUtil.sendErrorHandler("同步失败,错误原因:无法连接服务器", SYNC_FAIL, handler);
        }
    };
    @Override
    public int getContentViewId() {
        return R.layout.activity_running_history;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
         // initMap comes first because initData adds overlays to baiduMap. Any exception from
         // initData is only printed, leaving the views as far as they were filled.
         initMap();
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() throws Exception {
        int totalHeart = 0;
        int num = 0;
        double totalLat = 0;
        double totalLon = 0;
        fileTime = 0;
        List<RunningEntity> runningEntityList = AppContext.getInstance().getRunningEntityList();
        LocalMacEntity localMacEntity = AppContext.getInstance().getLocalMacEntity();
        Config config = AppContext.getInstance().getConfig();
        // A missing or empty list only logs: no view is filled, nothing is drawn and nothing is
        // uploaded.
        if ( runningEntityList == null || runningEntityList.size() == 0) {
            Log.d(TAG, "initData: 跑步信息初始化错误,请重试");
        } else {
            // first supplies the start time and the start marker. last supplies duration, steps,
            // stride, step rate, distance, speed and the end marker.
            RunningEntity first = runningEntityList.get(0);
            RunningEntity last = runningEntityList.get(runningEntityList.size()-1);
            List<SyncEntity> syncEntityList = AppContext.getInstance().getSyncEntityList();
            fileTime = runningEntityList.get(runningEntityList.size()-1).getTime();
            // skipUpload stays true unless a matching entry exists that is not yet marked syncing;
            // a run with no entry is never uploaded.
            boolean skipUpload = true;
            for (int x=0;x<syncEntityList.size();x++){
                SyncEntity syncEntity = syncEntityList.get(x);
                if (syncEntity.getTime()==fileTime && !syncEntity.isSyncing()){
                    skipUpload = false;
                    break;
                }
            }
            // Each summary view is set only when its value is non-zero (for speed, non-null);
            // otherwise the layout's default text stays.
            if (first.getTime() != 0) {
                String time = "";
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                Date date = new Date(first.getTime());
                time = sdf.format(date);
                historyTime.setText(time);
            }

             // Splits seconds into hours, minutes and seconds, e.g. 3725 gives hh=1, mm=125/60=2,
             // second=5, shown as "01:02:05".
             if (last.getDuration() != 0) {
                int second = last.getDuration();
                long hh = second/3600;
                long mm = (second%3600)/60;
                 second = second%60;
                historyDuration.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d", hh, mm, second));
            }

             if (last.getStep() != 0) {
                historyStep.setText(String.valueOf(last.getStep()));
            }

             if (last.getStride() != 0) {
                // "#0.0" gives one decimal with at least one integer digit, e.g. 0.754 becomes
                // "0.8". Distance below uses two decimals, e.g. 3.456 becomes "3.46".
                historyStepDistance.setText(new DecimalFormat("#0.0").format(last.getStride()));
            }

             if (last.getStepRate() != 0) {
                historyStepRate.setText(String.valueOf(last.getStepRate()));
            }

             if (last.getDistance() != 0) {
                historyDistance.setText(new DecimalFormat("#0.00").format(last.getDistance()));
            }

             if (last.getSpeed() != null) {
                historySpeed.setText(last.getSpeed());
            }

             // Starts at 1 because each segment joins record x-1 to record x. Record 0 therefore
             // adds to neither the averages nor a segment of its own.
             for (int x=1;x<runningEntityList.size();x++){
                 // Only points with heart, latitude and longitude all non-zero count toward the
                 // averages and get a segment, drawn only when the previous point has a fix too.
                 if (runningEntityList.get(x).getHeart() != 0 && runningEntityList.get(x).getLatitude() != 0 && runningEntityList.get(x).getLongitude() != 0){
                     int heart = runningEntityList.get(x).getHeart();
                     totalHeart += heart;
                     double latitude = runningEntityList.get(x).getLatitude();
                     totalLat += latitude;
                     double longitude = runningEntityList.get(x).getLongitude();
                     totalLon += longitude;
                     num++;

                     List<LatLng> points = new ArrayList<>(); //定义点集合
                     points.add(new LatLng(runningEntityList.get(x-1).getLatitude(), runningEntityList.get(x-1).getLongitude()));
                     points.add(new LatLng(runningEntityList.get(x).getLatitude(), runningEntityList.get(x).getLongitude()));

                     // 按暂停状态和心率选择线段颜色
                     int color;
                     // Pause wins over heart rate. Otherwise heart ≤120, heart ≥160 and the
                     // 121–159 band each get their own color, e.g. heart 130 on an unpaused record
                     // takes the last branch.
                     if (runningEntityList.get(x).isPause() == 1){
                         color = 0xFF999999;
                     }else if (runningEntityList.get(x).getHeart() <= 120)
                         color = 0xFF38D0FE;
                     else if (runningEntityList.get(x).getHeart() >= 160)
                         color  = 0xFFFD6262 ;
                     else
                         color = 0xFFFFFD47;
                     OverlayOptions ooPolyline = new PolylineOptions().width(10).color(color).points(points);
                     // The segment is built either way but added only when the previous record
                     // also has a fix, so a gap in positions draws no line to 0,0.
                     if (runningEntityList.get(x-1).getLatitude() != 0 && runningEntityList.get(x-1).getLongitude() != 0) {
                         baiduMap.addOverlay(ooPolyline);
                     }
                 }
             }

             // Markers are placed only for end points with a non-zero position; the start marker
             // uses first and the end marker uses last.
             if (first.getLongitude() != 0 && first.getLatitude() != 0){
                 LatLng point = new LatLng(first.getLatitude(), first.getLongitude());
                 BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_run_start_point);
                 OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                 baiduMap.addOverlay(option);
             }
             if (last.getLongitude() != 0 && last.getLatitude() != 0){
                 LatLng point = new LatLng(last.getLatitude(), last.getLongitude());
                 BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_run_end_point);
                 OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                 baiduMap.addOverlay(option);
             }
             // num counts the points summed above; with none, the map is not centred and the heart
             // view is left as is. Division truncates, e.g. hearts 130, 141 and 150 total 421, and
             // 421/3 gives 140.
             if (num!=0){
                 int average = totalHeart/num;
                 double averageLat = totalLat/num;
                 double averageLon = totalLon/num;
                 try {
                     // The mean position is wrapped in a BDLocation only to pass it to
                     // setPosition2Center.
                     BDLocation bdLocation = new BDLocation();
                     bdLocation.setLatitude(averageLat);
                     bdLocation.setLongitude(averageLon);
                     setPosition2Center(baiduMap, bdLocation);
                 }catch (Exception e1) {
                     e1.printStackTrace();
                 }

                 historyHeart.setText(String.valueOf(average));
                 try {
                     // Overwrites the last record's heart with the average before the list is
                     // serialised for upload, so recordList carries it.
                     runningEntityList.get(runningEntityList.size()-1).setHeart(average);
                 }catch (Exception e1) {
                     e1.printStackTrace();
                 }
             }
             if (skipUpload){
                 Log.d(TAG, "本次跑步数据已同步");
                 return;
             }
             // The upload checks run in this order and each stops with a toast: identity fields
             // from localMacEntity, non-zero steps, distance above 0.01, then more than two
             // records.
             if ( localMacEntity.getSchoolId() == null || localMacEntity.getCampusId() == null ||localMacEntity.getXh() == null){
                 ToastUtil.showToast("同步失败,错误原因:无法获取该手环所在机构");
                 return;
             }
             if (last.getStep()==0){
                 ToastUtil.showToast("同步失败,错误原因:步数过少");
                 return;
             }
             if (last.getDistance() <= 0.01){
                 ToastUtil.showToast("同步失败,错误原因:距离过短");
                 return;
             }
             if (runningEntityList.size() <=2){
                 ToastUtil.showToast("同步失败,错误原因:数据过少");
                 return;
             }

             // inSchool starts at 1 and becomes 0 as soon as any record with a fix lies inside the
             // config latitude and longitude ranges, bounds included. With no config, or with
             // latitudeBegin 0, it stays 1.
             int inSchool = 1;
             if (config!=null&&config.getLatitudeBegin() != 0) {
                 for (int x=0;x<runningEntityList.size();x++){
                     double latitude = runningEntityList.get(x).getLatitude();
                     double longitude = runningEntityList.get(x).getLongitude();
                     if (latitude != 0 && longitude !=0){
                         if (latitude >= config.getLatitudeBegin() && latitude <= config.getLatitudeEnd() && longitude >= config.getLongitudeBegin() && longitude <= config.getLongitudeEnd()) {
                             inSchool = 0;
                             break;
                         }
                     }
                 }
             }
             // The TypeToken gives Gson the generic list type for serialising the full record list
             // into recordList.
             Type type = new TypeToken<List<RunningEntity>>() {
             }.getType();
             Gson gson = new GsonBuilder().create();
             String jsonListTest = gson.toJson(runningEntityList, type);
             // Colons are stripped from the MAC, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
             String mac = AppContext.getInstance().getMac().replaceAll(":", "");
             // All fields are joined into one form-style body; the start and end times come from
             // the first and last records.
             String param = "startTime=" + first.getTime() + "&endTime=" + last.getTime() + "&mac=" + mac + "&phone=" + AppContext.getInstance().getPhone() + "&stuNum=" + localMacEntity.getXh() + "&schoolId=" +localMacEntity.getSchoolId()+ "&campusId=" + localMacEntity.getCampusId() + "&inSchool=" + inSchool + "&recordList=" + jsonListTest;
             // Returns at once; the reply arrives later through callBack.
             OkHttpUtils.doPostAsyn(NetConnectUtil.getAddress("sync"), param, callBack);

        }

    }
    /**
     * Looks up the map view directly rather than through the bindings. Zoom is held between 12 and
     * 19, so the 18 used when centring stays in range.
     */
    public void initMap() {
        mapView = findViewById(R.id.run_history_map);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);      //支持普通地图，卫星图
        isNormal = true;
        baiduMap.setTrafficEnabled(true);  //开启交通图
        baiduMap.setMaxAndMinZoomLevel(19,12);

        mapView.showZoomControls(false);    //取消缩放控件显示

        baiduMap.setMyLocationEnabled(true);    //显示自己位置
    }

    /**
     * Pans to the given position and then zooms to 18, both as animated updates on baiduMap.
     */
    public void setPosition2Center(BaiduMap map, BDLocation bdLocation) {
        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(u);
        u=MapStatusUpdateFactory.zoomTo(18f);
        baiduMap.animateMapStatus(u);
    }

    /**
     * The map view's onResume, onPause and onDestroy are called from the matching activity
     * callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location display is turned off before the map view is destroyed. mapView is nulled
        // afterwards, so no map call may follow onDestroy.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

    }

    @OnClick({R.id.run_history_back_btn, R.id.run_history_change_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.run_history_back_btn:
                finish();
                break;
            case R.id.run_history_change_btn:
                try {
                    // Toggles between normal and satellite according to isNormal. If setMapType
                    // throws, the exception is printed and the flag keeps its previous value.
                    if (isNormal){
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        isNormal = false;
                    }
                    else {
                        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        isNormal = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
