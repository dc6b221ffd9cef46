/*
 * Shows the profile tab, with the user's name and picture, a four-row menu and a logout action.
 * initView builds the menu rows and marks the firmware row from the current and new edition
 * strings in the local settings. onItemClick opens a screen by row position, so the two must stay
 * in the same order. Several actions depend on the wristband MAC from AppContext: an empty string
 * sends the user to BluetoothActivity or blocks the firmware update. onResume refreshes the name
 * and picture each time the tab returns.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.MineAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.data.MineEntitiy;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.BluetoothActivity;
import cc.lorbetra.handwear.view.activity.LoginActivity;
import cc.lorbetra.handwear.view.activity.mine.MineElectActivity;
import cc.lorbetra.handwear.view.activity.mine.MineFeedbackActivity;
import cc.lorbetra.handwear.view.activity.mine.MineInfoActivity;
import cc.lorbetra.handwear.view.activity.mine.MineTargetActivity;
import cc.lorbetra.handwear.view.activity.mine.MineUpdateActivity;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMineFragment extends BaseFragment {
    @BindView(R.id.mine_list)
    ListView listView;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_image)
    ImageView mineImage;
    private View view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_mine;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    /**
     * Rows are added in the order that onItemClick's positions 0 to 3 expect.
     */
    private void initView() {
        List<MineEntitiy> mineEntitiyList = new ArrayList<>();
        MineEntitiy mineEntitiyFirst = new MineEntitiy();
        mineEntitiyFirst.setTitle("我的设备");
        mineEntitiyFirst.setImageSrc(R.drawable.item_mine_elect);
        mineEntitiyList.add(mineEntitiyFirst);
        MineEntitiy mineEntitiySecond = new MineEntitiy();
        mineEntitiySecond.setTitle("目标设置");
        mineEntitiySecond.setImageSrc(R.drawable.item_mine_target);
        mineEntitiyList.add(mineEntitiySecond);
        MineEntitiy mineEntitiyThird = new MineEntitiy();
        mineEntitiyThird.setTitle("用户反馈");
        mineEntitiyThird.setImageSrc(R.drawable.item_mine_feedback);
        mineEntitiyList.add(mineEntitiyThird);
        MineEntitiy mineEntitiyForth = new MineEntitiy();
        mineEntitiyForth.setTitle("固件版本");
        mineEntitiyForth.setImageSrc(R.drawable.item_mine_download);
        String nowVersion = AppContext.getInstance().getLocalEntity().getEdition();
        String newVersion = AppContext.getInstance().getLocalEntity().getNewEdition();

        // The flag is set only when a current edition exists. It becomes true when a new edition
        // is present and is neither the text "null" nor "未知". When the current edition is null,
        // the flag keeps the entity's default.
        if (nowVersion != null) {
            String[] array = nowVersion.split("-");
            if (array.length != 0) {
                if (newVersion == null || newVersion.equals("null") || newVersion.equals("未知")) {
                    mineEntitiyForth.setFlag(false);
                } else {
                    mineEntitiyForth.setFlag(true);
                }
            }
        }
        mineEntitiyList.add(mineEntitiyForth);
        // The adapter is built only here, so the firmware flag reflects the settings at view
        // creation and is not recomputed on resume.
        MineAdapter mineAdapter = new MineAdapter(view.getContext(), R.layout.item_mine_list, mineEntitiyList);
        listView.setAdapter(mineAdapter);
    }

    @OnClick({R.id.mine_layout, R.id.mine_exit_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_layout://点击头像跳到个人信息界面
                Intent intent = new Intent(view.getContext(), MineInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_exit_layout://退出该账号
                // Confirming opens LoginActivity, clears the stored phone and finishes the host
                // activity if one is still attached. The negative callback does nothing.
                CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
                    @Override
                    public void pressPositionBtn() {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        AppContext.getInstance().setPhone("");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void pressNegativeBtn() {

                    }
                };
                CustomDialog customDialog = new CustomDialog(view.getContext(), "提示", "确定退出登录吗?", customDialogInterface);
                customDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Positions map to the rows built in initView, and any other position is ignored.
     */
    @OnItemClick(R.id.mine_list)
    public void onItemClick(int position) {
        //点击我的设备
        if (position == 0) {
            String mac = AppContext.getInstance().getMac();
            // With no MAC, the user is sent to pairing first. Otherwise the device screen receives
            // the MAC as the "mac" extra.
            if ("".equals(mac)) {
                Intent intent = new Intent(view.getContext(), BluetoothActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(view.getContext(), MineElectActivity.class);
                intent.putExtra("mac", mac);
                startActivity(intent);
            }
        } else if (position == 1) {//点击目标设置
            Intent intent = new Intent(view.getContext(), MineTargetActivity.class);
            startActivity(intent);
        } else if (position == 2) {//点击用户反馈
            Intent intent = new Intent(view.getContext(), MineFeedbackActivity.class);
            startActivity(intent);
        } else if (position == 3) {
            // The firmware update screen opens only when a MAC is stored. Otherwise a toast says
            // that upgrading is not possible.
            if (AppContext.getInstance().getMac().equals("")) {
                ToastUtil.showToast("您还没有绑定手环,无法升级");
            } else {
                Intent intent = new Intent(view.getContext(), MineUpdateActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume. A null profile or a null name shows the fallback "用户". The picture
        // is loaded from a local file path only when one is stored; otherwise the previous image
        // stays.
        PersonalInfoEntity personalInfoEntity = AppContext.getInstance().getInfo();
        if (personalInfoEntity != null) {
            if (personalInfoEntity.getName() != null) {
                mineName.setText(personalInfoEntity.getName());
            } else {
                mineName.setText("用户");
            }
            if (personalInfoEntity.getImageUrl() != null) {
                mineImage.setImageURI(Uri.fromFile(new File(personalInfoEntity.getImageUrl())));
            }
        } else {
            mineName.setText("用户");
        }
    }
}
