/*
 * Shows a full-width list of patient names anchored to the bottom of the screen and reports the
 * tapped row to the caller's listener. Names are added in the same order as the patients list, so
 * the position passed back indexes straight into that list.
 */
package com.landatro.mobilemrb.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换就诊人：底部弹出就诊人列表，点选后回调并关闭
 */
public class PatientSelectDialog extends Dialog {

    public interface OnPatientSelectListener {
        void onPatientSelected(AdapterView<?> adapterView, View view, int position, long id);
    }

    /**
     * Both patients and listener must be non-null: the loop walks patients directly, and the click
     * handler calls listener without a check.
     */
    public PatientSelectDialog(Activity activity, int themeResId, final OnPatientSelectListener listener, List<Patient> patients) {
        super(activity, themeResId);
        List<String> names = new ArrayList<>();
        for (Patient patient : patients) {
            names.add(patient.getName());
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then notifies. The listener gets the raw adapter arguments rather
                // than a Patient.
                dismiss();
                listener.onPatientSelected(parent, view, position, id);
            }
        });
        setContentView(listView);
        Window window = getWindow();
        // getWindow can return null for a dialog, so gravity and size are set only when a window
        // exists. Calling setLayout after setContentView makes the list span the screen width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
