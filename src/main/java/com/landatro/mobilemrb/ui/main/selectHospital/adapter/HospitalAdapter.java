/*
 * Binds each HospitalInfoVo to a row built from the layout id given to the constructor,
 * filling name and address and switching the arrow and the no-hospital label by isEnabled(). Taps
 * on a row go to the one OnItemClickListener set through setOnItemClickListener.
 */
package com.landatro.mobilemrb.ui.main.selectHospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hessian.jxzlyy.R;

public class HospitalAdapter extends BaseQuickAdapter<HospitalInfoVo,BaseViewHolder> {

    public HospitalAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Receives the same HospitalInfoVo object that was bound to the tapped row.
     */
    public interface  OnItemClickListener {
        void onItemClick(HospitalInfoVo hospital);
    }
    private OnItemClickListener mOnItemClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HospitalInfoVo hospitalInfo) {
        helper.getAdapterPosition();
        TextView tvHospitalName = helper.getView(R.id.tv_hospi_name);
        TextView tvHospitalAddress = helper.getView(R.id.tv_hospi_icon);
        ImageView ivArrowRight = helper.getView(R.id.iv_arrow);
        TextView tvNoHospital = helper.getView(R.id.tv_no_hospital);
        RelativeLayout rlayHospital = helper.getView(R.id.rl_hospital);

        // Disabled hospitals show the label, hide the arrow and get the select_hospital_no_shape
        // background; enabled ones show the arrow, hide the label and get the row's white
        // background back, since a reused row may come from a disabled hospital.
        if (!hospitalInfo.isEnabled()){
            tvNoHospital.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.GONE);
            rlayHospital.setBackgroundResource(R.drawable.select_hospital_no_shape);
        }else {
            ivArrowRight.setVisibility(View.VISIBLE);
            tvNoHospital.setVisibility(View.GONE);
            rlayHospital.setBackgroundResource(R.color.white);
        }
        tvHospitalName.setText(hospitalInfo.getHospitalName());
        tvHospitalAddress.setText(hospitalInfo.getDetailAddress());

        // A fresh listener on every bind makes a recycled row report the item now bound to it; the
        // listener is called without a null check, so setOnItemClickListener must run before any
        // tap.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(hospitalInfo);
            }
        });

    }
}
