/*
 * Shows a screen listing four runtime permissions (location, storage, camera, microphone) with
 * their current grant state, and lets the user request a missing one or open app settings for a
 * granted one. refreshData rebuilds the shared permissionInfos list in place, the adapter renders
 * it, and the adapter's click callback either opens app settings or runs a PermissionUtils request
 * whose result updates that row. onResume re-reads grant states whenever the screen returns to the
 * foreground, so changes made in system settings appear. onResume dereferences the adapter that
 * initData creates, so initData has to have run before the first onResume.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.CommonDialogUtil;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.adapter.PermisManagerAdapter;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean.PermissionInfo;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.PermissionUtils;
import com.dorredor.baseframe.utils.ResUtils;
import com.dorredor.baseframe.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerActivity extends BaseAppActivity {

    @BindView(R.id.status_bar)
    View mStatusBar;
    /**
     * Not bound through the view binding; it is created in initView instead.
     */
    ToolbarHelper mToolbarHelper;
    @BindView(R.id.recycler_permissions)
    RecyclerView recyclerView;

    private PermisManagerAdapter permisManagerAdapter;

    /**
     * Handed by reference to the adapter; refreshData clears and refills this same instance, so
     * the adapter always sees the current rows without being rebuilt.
     */
    private List<PermissionInfo> permissionInfos = new ArrayList<>();

    /**
     * Extra key put on the splash-screen intent when this screen is recreated from saved state.
     */
    public static String FLAG_PERMISSION_MANAGER_RESTART = "flag_permission_manager_restart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored after process death: restart the app from the splash screen
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, FlashActivity.class);
            intent.putExtra(FLAG_PERMISSION_MANAGER_RESTART, true);
            // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so the
            // app restarts from the splash screen instead of resuming here; super.onCreate still
            // runs after the intent is sent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_permission_manager;
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_permission_manager_activity_title));
    }

    @Override
    public void initData() {

        // The list is filled before the adapter is built, so the first layout already has all four
        // rows.
        refreshData();
        permisManagerAdapter = new PermisManagerAdapter(permissionInfos);
        permisManagerAdapter.setOnItemClickListener(new PermisManagerAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(final PermissionInfo permissionInfo, boolean isGrant) {

                if (isGrant) {
                    PermissionUtils.openAppSettings(PermissionManagerActivity.this);
                } else {
                    // The declaration map is static state inside PermissionUtils; clearing it
                    // first leaves only this row's entry, keyed by a title formatted from the
                    // row's description.
                    PermissionUtils.permissionDeclarations.clear();
                    String des = String.format("申请%s权限", permissionInfo.getPermissionDes());
                    PermissionUtils.permissionDeclarations.put(des, permissionInfo.getPermissionDeclaration());
                    // All names in the row are requested together; for the location row that means
                    // coarse and fine location in one request.
                    PermissionUtils.request(PermissionManagerActivity.this, permissionInfo.getPermissionNames(), new PermissionUtils.OnResultListener() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> unGrantedList) {
                            // If any requested permission is refused, a dialog offers to open app
                            // settings; the negative button is given no callback.
                            if (!allGranted) {

                                CommonDialogUtil.showDialog(PermissionManagerActivity.this,
                                        R.string.dialog_permission_cancle_title,
                                        R.string.dialog_permission_cancle_des,
                                        R.string.dialog_permission_cancle_positivetxt,
                                        R.string.dialog_permission_cancle_negativetxt,
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                PermissionUtils.openAppSettings(PermissionManagerActivity.this);
                                            }
                                        }, null);
                            } else {
                                // Marks the row granted in place and rebinds, which also makes the
                                // row's click handler capture isGrant as true.
                                permissionInfo.setGrantPermission(true);
                                permisManagerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        // Vertical list with a 1dp divider in the bg_home colour between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(this, ResUtils.getColor(R.color.bg_home), DensityUtil.dp2px(1.0F)));
        recyclerView.setAdapter(permisManagerAdapter);

    }

    private void refreshData() {
        // Builds the four rows from scratch in a fixed order (location, storage, camera,
        // microphone); clearing first keeps repeated calls from onResume from duplicating rows.
        permissionInfos.clear();
        PermissionInfo locationInfo = new PermissionInfo();
        locationInfo.setPermissionNames(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        locationInfo.setPermissionDes("位置");
        locationInfo.setPermissionDeclaration(ResUtils.getString(R.string.location_permission_desc));
        // The location row's state comes from the coarse permission alone, although both location
        // permissions are requested.
        locationInfo.setGrantPermission(PermissionUtils.isGranted(PermissionManagerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION));
        permissionInfos.add(locationInfo);

        PermissionInfo storageInfo = new PermissionInfo();
        storageInfo.setPermissionNames(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        storageInfo.setPermissionDes("存储");
        storageInfo.setPermissionDeclaration(ResUtils.getString(R.string.image_write_external_storage_permission_desc));
        storageInfo.setGrantPermission(PermissionUtils.isGranted(PermissionManagerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionInfos.add(storageInfo);

        PermissionInfo cameraInfo = new PermissionInfo();
        cameraInfo.setPermissionNames(new String[]{Manifest.permission.CAMERA});
        cameraInfo.setPermissionDes("相机");
        cameraInfo.setPermissionDeclaration(ResUtils.getString(R.string.photo_permission_desc));
        cameraInfo.setGrantPermission(PermissionUtils.isGranted(PermissionManagerActivity.this, Manifest.permission.CAMERA));
        permissionInfos.add(cameraInfo);

        PermissionInfo recordInfo = new PermissionInfo();
        recordInfo.setPermissionNames(new String[]{Manifest.permission.RECORD_AUDIO});
        recordInfo.setPermissionDes("麦克风");
        recordInfo.setPermissionDeclaration(ResUtils.getString(R.string.record_permission_desc));
        recordInfo.setGrantPermission(PermissionUtils.isGranted(PermissionManagerActivity.this, Manifest.permission.RECORD_AUDIO));
        permissionInfos.add(recordInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; grant changes made in app settings are picked up by onResume when the
        // screen comes back.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads every grant state each time the screen returns, for example after the user
        // toggles a permission in system settings, then redraws all rows.
        refreshData();
        permisManagerAdapter.notifyDataSetChanged();
    }
}
