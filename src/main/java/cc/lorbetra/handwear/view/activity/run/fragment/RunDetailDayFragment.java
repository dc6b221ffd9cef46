/*
 * Shows one day's running records as a list and opens the detail screen for a tapped record. On
 * each resume, initData lists the files under AppContext.sFilePath and keeps the .txt files whose
 * numeric name falls on the day taken from the host activity's "date" extra. Gson parses each kept
 * file into a list of RunningEntity, and the lists fill runEntityList, which backs both the
 * RunDayAdapter and onItemClick. The history callback parses a server reply and reports the
 * outcome to handler through HandleUtil.
 */
package cc.lorbetra.handwear.view.activity.run.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.RunDayAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.util.DateUtil;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.util.FileUtils;
import cc.lorbetra.handwear.util.HandleUtil;
import cc.lorbetra.handwear.util.OkHttpUtils;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.run.RunningHistoryActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunDetailDayFragment extends BaseFragment {

  private static final String TAG = "RunDetailDayFragment";

  @BindView(R.id.run_detail_day_list) ListView runDetailDayList;

  @BindView(R.id.run_detail_day_blank) ImageView runDetailDayBlank;

  @BindView(R.id.run_detail_day_blank_text) TextView runDetailDayBlankText;

  /**
   * One entry per matching record file. The same list object is handed to RunDayAdapter, so row
   * positions index straight into it.
   */
  private List<List<RunningEntity>> runEntityList = new ArrayList<>();

  private View view;

  private static final int SUCCESS_CODE = 101;

  private static final int FAIL_CODE = 104;

  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case SUCCESS_CODE:
          break;

        case FAIL_CODE:

          break;
      }
      return true;
    }
  });

  OkHttpUtils.CallBack history = new OkHttpUtils.CallBack() {
    @Override
    public void onRequestComplete(String result) {
      try {
        if (result == null) {
          HandleUtil.sendErrorHandler("历史信息获取失败", FAIL_CODE, handler);
        } else {
          // The reply must be a JSON object with an integer code. Code 0 with a data member counts
          // as success. Any other reply must carry msg, which is forwarded as the error text.
          // Malformed JSON or a missing field throws and lands in the catch below, which sends the
          // fixed failure text.
          JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
          int code = jsonObject.get("code").getAsInt();
          if (code == 0 && jsonObject.get("data") != null) {
            handler.sendEmptyMessage(SUCCESS_CODE);
            jsonObject.get("data").getAsJsonArray();
          } else {
            String msg = jsonObject.get("msg").getAsString();
            HandleUtil.sendErrorHandler(msg, FAIL_CODE, handler);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        HandleUtil.sendErrorHandler("历史信息获取失败", FAIL_CODE, handler);
      }
    }

    @Override
    public void onFail() {
      HandleUtil.sendErrorHandler("历史信息获取失败", FAIL_CODE, handler);
    }
  };

  @Override
  public int getContentViewId() {
    return R.layout.fragment_data_run_day;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = super.onCreateView(inflater, container, savedInstanceState);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Any exception from initData, such as a non-numeric file name or bad JSON, is printed and
    // swallowed here so the fragment stays up.
    try {
      initData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnItemClick(R.id.run_detail_day_list)
  public void onItemClick(int position) {
    // Guards against a position past the loaded lists, for example after initData cleared them and
    // returned early.
    if (runEntityList.size() > position) {
      List<RunningEntity> onItemList = runEntityList.get(position);
      // The chosen list travels through the AppContext singleton rather than the Intent, so
      // RunningHistoryActivity must read it from there.
      AppContext.getInstance().setRunningEntityList(onItemList);
      Intent intent = new Intent(view.getContext(), RunningHistoryActivity.class);
      startActivity(intent);
    } else {
      ToastUtil.showToast("数据异常,无法获取历史数据");
    }
  }

  private void initData() throws Exception {
    // Cleared first because onResume runs this again each time the fragment returns, and the old
    // lists would otherwise be added twice.
    runEntityList.clear();
    long time = System.currentTimeMillis();
    if (getActivity() != null) {
      Intent intent = getActivity().getIntent();
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // Bundle.getLong returns 0 when the extras lack "date". In that case the day compared
        // against is the one holding timestamp 0, not today.
        time = bundle.getLong("date");
      }
    }
    List<File> files = FileUtils.listFilesInDir(AppContext.sFilePath);
    if (files == null) {
      runDetailDayBlank.setVisibility(View.VISIBLE);
      runDetailDayBlankText.setVisibility(View.VISIBLE);
      return;
    } else if (files.size() == 0) {
      runDetailDayBlank.setVisibility(View.VISIBLE);
      runDetailDayBlankText.setVisibility(View.VISIBLE);
      return;
    } else {
      runDetailDayBlankText.setVisibility(View.INVISIBLE);
      runDetailDayBlank.setVisibility(View.INVISIBLE);
    }
    // Keep only .txt records whose timestamp name falls on the selected day
    for (Iterator<File> iterator = files.iterator(); iterator.hasNext(); ) {
      File file = iterator.next();
      String fileName = file.getName();
      Log.d(TAG, "initData: " + fileName);
      // Uses contains rather than endsWith, so a name like 123.txt.bak is kept too.
      if (!fileName.contains(".txt")) {
        iterator.remove();
        continue;
      }
      // Takes the text before the first dot, so 12345.txt gives 12345, which is compared as a
      // millisecond timestamp. A non-numeric prefix makes parseLong throw and stops the whole
      // load.
      String fileNameStart = fileName.split("\\.")[0];
      if (!DateUtil.isSameToday(Long.parseLong(fileNameStart), time)) {
        iterator.remove();
      }
    }
    if (files.size() == 0) {
      runDetailDayBlank.setVisibility(View.VISIBLE);
      runDetailDayBlankText.setVisibility(View.VISIBLE);
      return;
    }
    // Walks the filtered files from the end, so rows appear in the reverse of the order
    // listFilesInDir returned.
    for (int i = files.size() - 1; i >= 0; i--) {
      File file = files.get(i);
      String result = FileIOUtils.readFile2String(file);
      List<RunningEntity> runningEntityList = new ArrayList<>();
      Type type = new TypeToken<List<RunningEntity>>() {}.getType();
      Gson gson = new GsonBuilder().create();
      runningEntityList = gson.fromJson(result, type);
      runEntityList.add(runningEntityList);
      Log.d(TAG, "initData: " + result);
    }
    RunDayAdapter runDayAdapter = new RunDayAdapter(view.getContext(), R.layout.item_run_detail_day_list, runEntityList);
    runDetailDayList.setAdapter(runDayAdapter);
  }
}
