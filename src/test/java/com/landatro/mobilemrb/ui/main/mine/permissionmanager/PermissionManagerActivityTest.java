/*
 * Tests PermissionManagerActivity's list of four permission rows, with only CAMERA granted. Row 0
 * offers to grant and row 2 shows granted. Tapping a row that is not granted requests its
 * permissions, and tapping a granted row opens the app's details settings.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hessian.jxzlyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    private static TextView state(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // measures and lays out the list first.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_permission_state);
    }

    @Test
    public void rowsShowThePermissionsAndRequestOrOpenSettings() {
        // CAMERA is granted before the activity is built, which makes row 2 show as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_permissions);
        // An exact 1080 by 1920 size, so every row used here gets bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("去授权", state(list, 0).getText().toString());
        assertEquals("已授权", state(list, 2).getText().toString());

        state(list, 0).performClick();
        // Row 0 asks for coarse and fine location together in one request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        state(list, 2).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
