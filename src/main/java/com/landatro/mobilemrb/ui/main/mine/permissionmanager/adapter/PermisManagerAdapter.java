/*
 * Adapts a list of PermissionInfo rows to a RecyclerView, each row showing a permission
 * description and a tappable state label whose text and colour depend on whether the permission is
 * granted. Taps on the label are passed to one OnItemClickListener along with the grant state read
 * at bind time; the adapter itself never changes the data.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean.PermissionInfo;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.ResUtils;

import java.util.List;

public class PermisManagerAdapter extends RecyclerView.Adapter<PermisManagerAdapter.PermisManagerVH> {

    private List<PermissionInfo> permissionList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PermissionInfo permissionInfo, boolean isGrantPer);
    }

    public PermisManagerAdapter(List<PermissionInfo> permissionList) {
        // Keeps the caller's list reference, so in-place changes to that list followed by
        // notifyDataSetChanged are shown without creating a new adapter.
        this.permissionList = permissionList;
    }

    @Override
    public PermisManagerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        return new PermisManagerVH(itemView);
    }

    @Override
    public void onBindViewHolder(PermisManagerVH holder, int position) {
        final PermissionInfo permissionInfo = permissionList.get(position);

        holder.txt_permission_des.setText(permissionInfo.getPermissionDes());

        // Captured per bind: the click handler reports this value, so after the data changes the
        // row has to be rebound before a click reports the new state.
        final boolean isGrantPer = permissionInfo.isGrantPermission();
        holder.txt_permission_state.setText(isGrantPer ? "已授权" : "去授权");
        holder.txt_permission_state.setTextColor(ResUtils.getColor(isGrantPer ? R.color.gray : R.color.colorPrimary));

        holder.txt_permission_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked at click time rather than at bind time, so a listener set after
                // construction works, and with no listener a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(permissionInfo, isGrantPer);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    class PermisManagerVH extends RecyclerView.ViewHolder {

        TextView txt_permission_des, txt_permission_state;

        public PermisManagerVH(View itemView) {
            super(itemView);

            txt_permission_des = itemView.findViewById(R.id.txt_permission_des);
            txt_permission_state = itemView.findViewById(R.id.txt_permission_state);
        }
    }
}
