/*
 * Shows the user's stored profile and lets the user pick a new avatar from the gallery. The
 * profile is shown as a name, an avatar and four rows: sex, birth date, height and weight.
 * initView reads the profile from AppContext, fills the list adapter, sets up a single-image
 * gallery picker and asks for storage write permission. When the picker reports a chosen image,
 * iHandlerCallBack shows it and writes the updated profile back to AppContext.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.InfoAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.data.InfoEntity;
import cc.lorbetra.handwear.util.GlideImageLoader;
import cc.lorbetra.handwear.util.ToastUtil;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineInfoActivity extends BaseActivity {

    /**
     * Holds this activity for the gallery picker's open call in the click handler.
     */
    private Activity activity;
    @BindView(R.id.info_list)
    ListView infoList;
    @BindView(R.id.info_image)
    ImageView infoImage;
    @BindView(R.id.info_name)
    TextView infoName;

    private PersonalInfoEntity personalInfoEntity;
    private InfoAdapter infoAdapter;
    /**
     * Rows for the adapter, filled once in initView.
     */
    private List<InfoEntity> infoEntityList = new ArrayList<>();
    private GalleryConfig galleryConfig;

    private static final int PERMISSIONS_REQUEST_STORAGE = 8;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
    }

    /**
     * Receives the gallery picker's events; only onSuccess acts on them.
     */
    IHandlerCallBack iHandlerCallBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // Only the first path is used, matching the picker's one-image limit; an empty list
            // leaves the profile unchanged.
            if (photoList.size() >= 1) {
                personalInfoEntity.setImageUrl(photoList.get(0));
                infoImage.setImageURI(Uri.fromFile(new File(photoList.get(0))));
                // The profile is stored again with the new image path set, together with its other
                // fields.
                AppContext.getInstance().setInfo(personalInfoEntity);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {
        }
    };


    private void initView() {
        personalInfoEntity = AppContext.getInstance().getInfo();
        // With no stored profile an empty one is used, so the getters below run on a fresh object
        // instead of null.
        if (personalInfoEntity == null) {
            personalInfoEntity = new PersonalInfoEntity();
        }
        // The order of these rows is the order shown in the list.
        InfoEntity infoEntity1 = new InfoEntity("性别", personalInfoEntity.getSex());
        InfoEntity infoEntity2 = new InfoEntity("出生日期", personalInfoEntity.getBirthDate());
        InfoEntity infoEntity3 = new InfoEntity("身高", personalInfoEntity.getHeight());
        InfoEntity infoEntity4 = new InfoEntity("体重", personalInfoEntity.getWeight());
        infoEntityList.add(infoEntity1);
        infoEntityList.add(infoEntity2);
        infoEntityList.add(infoEntity3);
        infoEntityList.add(infoEntity4);
        // The name and avatar keep their layout defaults when the profile has none.
        if (personalInfoEntity.getName() != null) {
            infoName.setText(personalInfoEntity.getName());
        }
        if (personalInfoEntity.getImageUrl() != null) {
            // The image URL is treated as a local file path, in the same form the gallery picker
            // returns.
            infoImage.setImageURI(Uri.fromFile(new File(personalInfoEntity.getImageUrl())));
        }
        infoAdapter = new InfoAdapter(this, R.layout.item_info_list, infoEntityList);
        infoList.setAdapter(infoAdapter);

        //yancy-gallery
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.lorbetra.provider")   // provider
                .multiSelect(false)                      // 是否多选
                .maxSize(1)                             // 配置选择图片的最大数
                .isShowCamera(false)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        //权限获取
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // If the system says a rationale is due, the user is only pointed to the settings by a
            // toast and no request is made. Otherwise the permission is requested with
            // PERMISSIONS_REQUEST_STORAGE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.showToast("请在 设置-应用管理 中开启此应用的储存授权。");
            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSIONS_REQUEST_STORAGE);
            }

        }
    }


    @OnClick({R.id.info_back, R.id.info_image_layout, R.id.info_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_back:
                finish();
                break;
            case R.id.info_image_layout:
                // Opens the picker with the config built in initView, whose callback handles the
                // chosen image.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);
                break;
            case R.id.info_set:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }
}
