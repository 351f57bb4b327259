/*
 * Fills follow-up rows from item_follow_up, one row per PatientFollowsVo, and reuses recycled rows
 * through a ViewHolder kept in the view tag. Each row shows the end time, event name and patient
 * name, and the questionnaire state string picks the status label, text color and background.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientFollowsVo;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.StringUtil;

import java.util.List;

public class PatientFollowsAdapter extends BaseAdapter {

  private Context context;
  /**
   * Held by reference; getCount and getView read it each time they run.
   */
  private List<? extends PatientFollowsVo> patientFollows;

  public PatientFollowsAdapter(Context context, List<? extends PatientFollowsVo> patientFollows) {
    super();
    this.context = context;
    this.patientFollows = patientFollows;
  }

  @Override
  public int getCount() {
    return patientFollows.size();
  }

  @Override
  public Object getItem(int position) {
    return patientFollows.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Always 0, so the list gets no stable item ids.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new row is inflated only when there is no recycled view to reuse; otherwise the holder
    // stored in its tag is reused.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(context, R.layout.item_follow_up, null);
      holder.timeView = convertView.findViewById(R.id.tv_time);
      holder.statusView = convertView.findViewById(R.id.tv_status);
      holder.contentView = convertView.findViewById(R.id.tv_content);
      holder.nameView = convertView.findViewById(R.id.tv_name);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    PatientFollowsVo patientFollowsVo = patientFollows.get(position);

    String endDateTime = patientFollowsVo.getEndDateTime();
    String eventName = patientFollowsVo.getEventName();
    String patientName = patientFollowsVo.getPatientName();
    String status = patientFollowsVo.getQuestionnaireState();
    holder.timeView.setText(endDateTime);
    holder.contentView.setText(eventName);
    holder.nameView.setText(patientName);
    // "timeout" shows 已超窗 with style 3 and "completed" shows 已提交 with style 2. "initial", and any
    // other non-empty state, shows 待填写 with the base style.
    if(!StringUtil.isEmpty(status)){
      if("timeout".equals(status)){
        holder.statusView.setText("已超窗");
        holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_followup_o3));
        holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up3));
      }else if("initial".equals(status)){
        holder.statusView.setText("待填写");
        holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_followup_o1));
        holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
      }else if("completed".equals(status)){
        holder.statusView.setText("已提交");
        holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_followup_o2));
        holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up2));
      }else{
          holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_followup_o1));
          holder.statusView.setBackground(context.getResources().getDrawable(R.drawable.bg_cha_kan_follow_up));
         holder.statusView.setText("待填写");
      }
    }else{
      // No label: the text and the background a recycled row last had are cleared.
      holder.statusView.setText("");
      holder.statusView.setBackground(null);
    }
    return convertView;
  }

  class ViewHolder {

    private TextView statusView;
    private TextView timeView;
    private TextView contentView;
      private TextView nameView;
  }
}
