/*
 * Shows an order's details and payment breakdown in a popup window, where each row appears only
 * when its value is non-empty. The constructor sizes the window, inflates the layout and calls
 * initViews. initViews caches every value TextView and its row container, and uses a feature flag
 * to choose which of two close buttons to show. bindData then fills the rows from a CaceleDataVo,
 * with setScheduleTime joining the start and end times into one label. The class never shows
 * itself, so a caller displays it through PopupWindow's own show methods.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.utils.FeatureFlags;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.dorredor.baseframe.utils.StringUtil;

/**
 * @类描述：取消订单对话框
 */
public class CancelOrderPopup extends PopupWindow {
    private TextView flowText;//流水号
    private TextView cardText;//就诊卡号
    private TextView cureTypeText;//就诊类型
    private TextView timeText;//预约时间
    private TextView illTypeText;//疾病类型
    private TextView totalCostText;//总费用
    private TextView yibaoPayText;//医保支付
    private TextView cashPayText;//现金支付
    private TextView selfPayText;//个人账户支付
    private TextView feeInText;
    private TextView feeOutText;
    private TextView deductibleText;//起付线
    private TextView selfPay2Text;//自费费用
    private TextView largePayText;//大额报销
    private TextView largeSelfPayText;//大额自付
    private TextView overLargeLimitText;//超大额支付
    private TextView supplyPayText;//补充保险支付
    private TextView disabilityPayText;//伤残基金支付

    /**
     * Row containers that pair with the text views above. When a value is empty, bindData hides
     * the whole row, label included, with GONE so it takes no space; a non-empty value only makes
     * the TextView visible.
     */
    private RelativeLayout flowLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout cureTypeLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout illTypeLayout;
    private RelativeLayout totalCostLayout;
    private RelativeLayout yibaoPayLayout;
    private RelativeLayout cashPayLayout;
    private RelativeLayout selfPayLayout;
    private RelativeLayout feeInLayout;
    private RelativeLayout feeOutLayout;
    private RelativeLayout deductibleLayout;
    private RelativeLayout selfPay2Layout;
    private RelativeLayout largePayLayout;
    private RelativeLayout largeSelfPayLayout;
    private RelativeLayout overLargeLimitLayout;
    private RelativeLayout supplyPayLayout;
    private RelativeLayout disabilityPayLayout;

    /**
     * Two alternative close buttons. initViews makes exactly one of them visible, and both dismiss
     * the popup.
     */
    private TextView ensureText;
    private TextView sjtEnsureText;
    //上下文
    private Context context;
    //视图
    private final View contentView;

    /**
     * width and height go straight to setWidth and setHeight, so they can be exact pixel sizes or
     * ViewGroup.LayoutParams constants such as WRAP_CONTENT.
     */
    public CancelOrderPopup(Context context, int width, int height) {
        this.context = context;
        setWidth(width);
        setHeight(height);
        // Together with the background drawable set below, these let the popup take focus and key
        // input and close when the user taps outside it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹窗的背景
        setBackgroundDrawable(new BitmapDrawable());
        // The layout is inflated with no parent, so the root's XML layout params are not applied;
        // the popup's size comes only from the width and height set above.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order_layout, null);
        this.setContentView(contentView);
        // Must run after contentView is assigned, because every lookup in initViews searches that
        // view.
        initViews();

    }

    /**
     * Each cast assumes the id names a widget of that type in dialog_cancel_order_layout. A wrong
     * type throws ClassCastException here, and a missing id leaves a null field that fails later
     * in bindData.
     */
    private void initViews() {
        flowText = (TextView) contentView.findViewById(R.id.tv_flow);
        flowLayout = (RelativeLayout) contentView.findViewById(R.id.rel_flow);
        cardText = (TextView) contentView.findViewById(R.id.tv_card);
        cardLayout = (RelativeLayout) contentView.findViewById(R.id.rel_card);
        cureTypeText = (TextView) contentView.findViewById(R.id.tv_type2);
        cureTypeLayout = (RelativeLayout) contentView.findViewById(R.id.rel_type2);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        illTypeText = (TextView) contentView.findViewById(R.id.tv_report_type);
        totalCostText = (TextView) contentView.findViewById(R.id.tv_total_cost);
        yibaoPayText = (TextView) contentView.findViewById(R.id.tv_yibao_pay);
        cashPayText = (TextView) contentView.findViewById(R.id.tv_xianjin_pay);
        selfPayText = (TextView) contentView.findViewById(R.id.tv_selfpay);
        feeInText = (TextView) contentView.findViewById(R.id.tv_feeIn);
        feeOutText = (TextView) contentView.findViewById(R.id.tv_feeOut);
        deductibleText = (TextView) contentView.findViewById(R.id.tv_deductible);
        selfPay2Text = (TextView) contentView.findViewById(R.id.tv_selfpay2);
        largePayText = (TextView) contentView.findViewById(R.id.tv_largePay);
        largeSelfPayText = (TextView) contentView.findViewById(R.id.tv_largeSelfPay);
        overLargeLimitText = (TextView) contentView.findViewById(R.id.tv_overLargeLimit);
        supplyPayText = (TextView) contentView.findViewById(R.id.tv_supplyPay);
        disabilityPayText = (TextView) contentView.findViewById(R.id.tv_disabilityPay);

        // Row containers for the time row onward are looked up here. The first three were paired
        // with their text views above; all eighteen rows match a TextView field.
        timeLayout = (RelativeLayout) contentView.findViewById(R.id.rel_time);
        illTypeLayout = (RelativeLayout) contentView.findViewById(R.id.rel_report_type);
        totalCostLayout = (RelativeLayout) contentView.findViewById(R.id.rel_total_cost);
        yibaoPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_yibao_pay);
        cashPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_xianjin_pay);
        selfPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_selfpay);
        feeInLayout = (RelativeLayout) contentView.findViewById(R.id.rel_feeIn);
        feeOutLayout = (RelativeLayout) contentView.findViewById(R.id.rel_feeOut);
        deductibleLayout = (RelativeLayout) contentView.findViewById(R.id.rel_deductible);
        selfPay2Layout = (RelativeLayout) contentView.findViewById(R.id.rel_selfpay2);
        largePayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_largePay);
        largeSelfPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_largeSelfPay);
        overLargeLimitLayout = (RelativeLayout) contentView.findViewById(R.id.rel_overLargeLimit);
        supplyPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_supplyPay);
        disabilityPayLayout = (RelativeLayout) contentView.findViewById(R.id.rel_disabilityPay);

        ensureText = (TextView) contentView.findViewById(R.id.ensure);
        sjtEnsureText = (TextView) contentView.findViewById(R.id.sjtensure);
        // The flag decides which button is visible, and the other is set to GONE so only one takes
        // layout space. Listeners are attached to both regardless, so whichever one shows will
        // close the popup.
        if (FeatureFlags.isEnabled("400003235_1")) {
            sjtEnsureText.setVisibility(View.VISIBLE);
            ensureText.setVisibility(View.GONE);
        } else {
            sjtEnsureText.setVisibility(View.GONE);
            ensureText.setVisibility(View.VISIBLE);
        }

        // dismiss is PopupWindow's own, so tapping the button closes this popup and nothing else.
        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sjtEnsureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示订单数据
     *
     * @param data
     */
    public void bindData(CaceleDataVo data) {
        // With null data nothing is changed, and every row keeps the visibility it has in the
        // layout XML.
        if (data != null) {
            // Every field below follows one pattern: a non-empty string is shown as is, with no
            // formatting or number parsing, while an empty or absent value hides the whole row
            // rather than just the text.
            if (!StringUtil.isEmpty(data.getTradeNo())) {
                flowText.setVisibility(View.VISIBLE);
                flowText.setText(data.getTradeNo());
            } else {
                flowLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getIcno())) {
                cardText.setVisibility(View.VISIBLE);
                cardText.setText(data.getIcno());
            } else {
                cardLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getCureType())) {
                cureTypeText.setVisibility(View.VISIBLE);
                cureTypeText.setText(data.getCureType());
            } else {
                cureTypeLayout.setVisibility(View.GONE);
            }
            // The time row needs both ends. If either is empty the whole row is hidden, so
            // setScheduleTime never receives an empty start or end from here.
            if (!StringUtil.isEmpty(data.getScheduleStartTime()) && !StringUtil.isEmpty(data.getScheduleEndTime())) {
                timeText.setVisibility(View.VISIBLE);
                setScheduleTime(data.getScheduleStartTime(), data.getScheduleEndTime());
            } else {
                timeLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getIllType())) {
                illTypeText.setVisibility(View.VISIBLE);
                illTypeText.setText(data.getIllType());
            } else {
                illTypeLayout.setVisibility(View.GONE);
            }
            // The amount fields are strings from the data object and are displayed exactly as
            // received.
            if (!StringUtil.isEmpty(data.getFee())) {
                totalCostText.setVisibility(View.VISIBLE);
                totalCostText.setText(data.getFee());
            } else {
                totalCostLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getFund())) {
                yibaoPayText.setVisibility(View.VISIBLE);
                yibaoPayText.setText(data.getFund());
            } else {
                yibaoPayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getCash())) {
                cashPayText.setVisibility(View.VISIBLE);
                cashPayText.setText(data.getCash());
            } else {
                cashPayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getPersonAccountPay())) {
                selfPayText.setVisibility(View.VISIBLE);
                selfPayText.setText(data.getPersonAccountPay());
            } else {
                selfPayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getFeeIn())) {
                feeInText.setVisibility(View.VISIBLE);
                feeInText.setText(data.getFeeIn());
            } else {
                feeInLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getFeeOut())) {
                feeOutText.setVisibility(View.VISIBLE);
                feeOutText.setText(data.getFeeOut());
            } else {
                feeOutLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getDeductible())) {
                deductibleText.setVisibility(View.VISIBLE);
                deductibleText.setText(data.getDeductible());
            } else {
                deductibleLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getSelfPay2())) {
                selfPay2Text.setVisibility(View.VISIBLE);
                selfPay2Text.setText(data.getSelfPay2());
            } else {
                selfPay2Layout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getLargePay())) {
                largePayText.setVisibility(View.VISIBLE);
                largePayText.setText(data.getLargePay());
            } else {
                largePayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getLargeSelfPay())) {
                largeSelfPayText.setVisibility(View.VISIBLE);
                largeSelfPayText.setText(data.getLargeSelfPay());
            } else {
                largeSelfPayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getOverLargeLimit())) {
                overLargeLimitText.setVisibility(View.VISIBLE);
                overLargeLimitText.setText(data.getOverLargeLimit());
            } else {
                overLargeLimitLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getSupplyPay())) {
                supplyPayText.setVisibility(View.VISIBLE);
                supplyPayText.setText(data.getSupplyPay());
            } else {
                supplyPayLayout.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getDisabilityPay())) {
                disabilityPayText.setVisibility(View.VISIBLE);
                disabilityPayText.setText(data.getDisabilityPay());
            } else {
                disabilityPayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拼接预约起止时间（"开始~结束"），各去掉末尾三个字符
     */
    private void setScheduleTime(String startTime, String endTime) {
        // Builds "start~end". For a start of "X 08:00:00" and an end of "Y 09:30:00", the start
        // loses its last three characters to give "X 08:00~", and only the part of the end after
        // the first space is kept, trimmed to "09:30", giving "X 08:00~09:30".
        StringBuilder timeSb = new StringBuilder();
        if (!StringUtil.isEmpty(startTime)) {
            // The start must have at least three characters, or substring throws
            // StringIndexOutOfBoundsException.
            String tmpTime = startTime.substring(0, startTime.length() - 3);
            timeSb.append(tmpTime + "~");
        }
        if (!StringUtil.isEmpty(endTime)) {
            // The end is split on single spaces and only the second piece is used. With no space,
            // nothing is appended and the label ends with "~". A second piece shorter than three
            // characters makes substring throw.
            String[] split = endTime.split(" ");
            if (split.length > 1) {
                String time2 = split[1];
                if (!StringUtil.isEmpty(time2)) {
                    timeSb.append(time2.substring(0, time2.length() - 3));
                }
            }
        }
        // Writes the label even when it holds only "~" or the start part.
        timeText.setText(timeSb.toString());
    }


}
