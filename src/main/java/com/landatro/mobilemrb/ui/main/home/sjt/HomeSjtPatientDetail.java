/*
 * A home-screen card that shows one patient from a list, with a barcode of that patient's card
 * number, and falls back to a prompt when there is no patient. setData picks the initial patient,
 * and the switch link lets the user pick another through PatientSelectDialog. Every change goes
 * through setCardPatient, which rebuilds the bitmap, updates the labels and notifies the
 * PatientRefreshListener, so that listener must be set before data arrives. Whether the empty
 * prompt asks the user to log in or to add a patient depends on the stored "ticket" preference.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.common.code.CodeBitmapUtils;
import com.landatro.mobilemrb.view.PatientCardDialog;
import com.landatro.mobilemrb.view.PatientSelectDialog;
import com.landatro.mobilemrb.view.ServiceEntryHelper;
import com.landatro.mociremrb.bean.Patient;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.PreferenceHelper;

import java.util.List;

public class HomeSjtPatientDetail extends RelativeLayout implements View.OnClickListener {
    /**
     * Used for inflating, for building dialogs and for the Activity cast in showPatientDialog.
     */
    private Context context;
    private ImageView cardImage;
    private TextView patientNameView;

    private TextView cardNameView;
    private TextView switchPatientView;
    private RelativeLayout addPatientLayout;
    private LinearLayout patientLayout;
    private ImageView addPatientImage;
    private TextView noPatientView;

    /**
     * Null until a non-empty setData; shown by the card preview dialog.
     */
    private Patient currentPatient;
    /**
     * Rebuilt on every patient change and reused by each preview tap, so the barcode is not
     * regenerated per click.
     */
    private Bitmap cardBitmap;
    private PatientCardDialog patientCardDialog;
    /**
     * The list from the last non-empty setData; the switch dialog indexes into it.
     */
    private List<Patient> patients;
    /**
     * setCardPatient calls this without a null check, so it must be set before setData receives a
     * non-empty list or a patient is switched.
     */
    private PatientRefreshListener refreshListener;

    public void setPatientRefrshListener(PatientRefreshListener listener) {
        this.refreshListener = listener;
    }


    public HomeSjtPatientDetail(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeSjtPatientDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this layout itself, so the children found below are descendants of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.home_sjt_patientdetail, this);
        cardImage = findViewById(R.id.iv_patient_card);
        patientNameView = findViewById(R.id.patient_name);
        cardNameView = findViewById(R.id.card_name);
        switchPatientView = findViewById(R.id.tv_sw_patient);
        patientLayout = findViewById(R.id.ll_patient);
        addPatientLayout = findViewById(R.id.rl_add_patient);
        addPatientImage = findViewById(R.id.iv_add_patient);
        noPatientView = findViewById(R.id.tv_no_patient);
        cardImage.setOnClickListener(this);
        switchPatientView.setOnClickListener(this);
        addPatientImage.setOnClickListener(this);
        // With no login ticket the empty state is shown at once, before any data arrives. With a
        // ticket, the layout's initial visibility stays until setData runs.
        if (hasNoTicket()) {
            showNoPatient();
        }
    }


    public void setData(List<Patient> patientList) {
        // An empty list shows the empty state but leaves patients and currentPatient as they were.
        if (patientList.size() <= 0) {
            showNoPatient();
        } else {
            addPatientLayout.setVisibility(GONE);
            patientLayout.setVisibility(VISIBLE);
            this.patients = patientList;
            // Reset so that a default chosen from an earlier list cannot carry over.
            currentPatient = null;
            // The loop does not stop at the first match, so the last patient flagged "1" wins: for
            // flags 0, 1, 1 the patient at index 2 is chosen. getDefaultIs must not return null
            // here.
            for (int i = 0; i < patientList.size(); i++) {
                if (patientList.get(i).getDefaultIs().equals("1")) {
                    currentPatient = patientList.get(i);
                }
            }
            // When no patient is flagged, the first entry is used.
            if (currentPatient == null) {
                currentPatient = patientList.get(0);
            }
            setCardPatient(currentPatient);
        }

    }

    private void setCardPatient(Patient patient) {
        // The barcode encodes getCardNo, the same value that is shown as text.
        cardBitmap = CodeBitmapUtils.createCodeBitmap(patient.getCardNo());
        patientNameView.setText(patient.getName());
        cardNameView.setText(patient.getCardNo());
        // Fired on every change, including the initial choice made in setData.
        refreshListener.onPatientChanged(patient);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_patient_card:
                // Each tap creates a new dialog from the cached bitmap and current patient,
                // replacing the stored reference.
                patientCardDialog = new PatientCardDialog(context, cardBitmap, currentPatient);
                patientCardDialog.show();
                break;
            case R.id.tv_sw_patient:
                // Offers the list stored by setData, so the choices match the latest data.
                showPatientSelector(patients);
                break;
            case R.id.iv_add_patient:
                // Opens the add-card service with fixed arguments.
                ServiceEntryHelper.getInstance().openService(getContext(), "000001", "1", "", null, "", "0");
                break;
        }
    }

    /**
     * 切换就诊人
     */
    private void showPatientSelector(final List<Patient> list) {
        showPatientDialog(new PatientSelectDialog.OnPatientSelectListener() {
            @Override
            public void onPatientSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes the same list the dialog was given, so it maps
                // straight to a Patient.
                currentPatient = list.get(i);
                setCardPatient(currentPatient);
            }
        }, list);
    }

    private PatientSelectDialog showPatientDialog(PatientSelectDialog.OnPatientSelectListener listener, List<Patient> list) {
        // The context is cast to Activity, so this view must be created with an Activity context.
        // The caller does not keep the returned dialog.
        PatientSelectDialog dialog = new PatientSelectDialog((Activity) context, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

    /**
     * Hides the patient block and shows the add prompt. The message depends on the ticket: an
     * empty ticket gives home_no_login, otherwise home_no_add_patient.
     */
    private void showNoPatient() {
        patientLayout.setVisibility(GONE);
        addPatientLayout.setVisibility(VISIBLE);
        if (hasNoTicket()) {
            noPatientView.setText(R.string.home_no_login);
        } else {
            noPatientView.setText(R.string.home_no_add_patient);
        }

    }

    private boolean hasNoTicket() {
        // TextUtils.isEmpty treats both a missing (null) and an empty stored ticket as not logged
        // in.
        return TextUtils.isEmpty(PreferenceHelper.getInstance().getString("ticket"));
    }

    /**
     * Implemented by the host to react to the patient now shown, whether it was chosen by default
     * or by the user.
     */
    public interface PatientRefreshListener {
        void onPatientChanged(Patient patient);
    }
}
