/*
 * Shows the home-screen card for one patient (name, formatted ID number and a code image built
 * from the card number), or an add-patient panel when the list is empty. The constructors inflate
 * the layout and wire three click targets. setData must be called before the card or the switcher
 * is usable, because it stores the list and picks the selected patient. Tapping the card image
 * previews the cached bitmap in a dialog. The switch text opens a picker over the same list, and
 * the chosen patient redraws the card. The add image opens a service entry.
 */
package com.landatro.mobilemrb.ui.main.home.jxsryy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.landatro.mociremrb.common.TextFormatUtils;
import com.hessian.jxzlyy.R;

import java.util.List;

public class HomePatientDetail extends RelativeLayout implements View.OnClickListener {
    private ImageView patientCardImage;
    private ImageView addPatientImage;
    private TextView patientNameText;
    private TextView cardNameText;
    private TextView switchPatientText;
    /**
     * The patient currently on the card; it is replaced by setData and by picker choices, and
     * handed to the preview dialog along with cardBitmap.
     */
    private Patient selectedPatient;
    private List<Patient> patients;
    private Context context;
    /**
     * The code image for selectedPatient's card number, rebuilt in setCardPatient so the preview
     * always matches the patient shown.
     */
    private Bitmap cardBitmap;
    private PatientCardDialog previewDialog;
    private LinearLayout patientLayout;
    private RelativeLayout addPatientLayout;

    public HomePatientDetail(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomePatientDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }



    /**
     * Inflates into this view itself (attachToRoot is true), so the findViewById calls below
     * search the children just added; all three listeners route to onClick.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.homepatientdetail, this, true);
        patientCardImage = findViewById(R.id.iv_patient_card);
        patientNameText = findViewById(R.id.patient_name);
        cardNameText = findViewById(R.id.card_name);
        switchPatientText = findViewById(R.id.tv_sw_patient);
        patientLayout = findViewById(R.id.ll_patient);
        addPatientLayout = findViewById(R.id.rl_add_patient);
        addPatientImage = findViewById(R.id.iv_add_patient);
        patientCardImage.setOnClickListener(this);
        switchPatientText.setOnClickListener(this);
        addPatientImage.setOnClickListener(this);

    }

    public void setData(List<Patient> patients) {
        // An empty list only swaps the panels; the earlier patients list and selected patient are
        // left as they were.
        if (patients.size() <= 0) {
        showAddPatientView();
        } else {
        addPatientLayout.setVisibility(View.GONE);
        patientLayout.setVisibility(View.VISIBLE);
        this.patients = patients;
        // Cleared so that a patient from an earlier list cannot carry over; e.g. defaults at
        // indexes 1 and 3 select index 3, and no default selects index 0.
        selectedPatient = null;
        // the last patient marked as default wins; otherwise the first one
        for (int i = 0; i < patients.size(); i++) {
            if (patients.get(i).getDefaultIs().equals("1")) {
                selectedPatient = patients.get(i);
            }
        }
        if (selectedPatient == null) {
            selectedPatient = patients.get(0);
        }
        setCardPatient(selectedPatient);
        }
    }

    private void setCardPatient(Patient patient) {
        // Stored in a field because the card-image click reuses this bitmap instead of creating it
        // again.
        this.cardBitmap = CodeBitmapUtils.createCodeBitmap(patient.getCardNo());
        this.patientNameText.setText(patient.getName());
        this.cardNameText.setText(TextFormatUtils.formatIdNo(patient.getIdNo()));
        patientCardImage.setImageBitmap(cardBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_patient_card:
                // A new dialog is built on every tap from the current bitmap and patient.
                previewDialog = new PatientCardDialog(context, cardBitmap,selectedPatient);
                previewDialog.show();
                break;
            case R.id.tv_sw_patient:
                showPatientPicker(patients);
                break;
            case R.id.iv_add_patient:
                ServiceEntryHelper.getInstance().openService(getContext(), "000001", "1",
                        "",null,
                        "", "0");
                break;
        }
    }

    private void showPatientPicker(final List<Patient> patients) {
        showPatientDialog(new PatientSelectDialog.OnPatientSelectListener() {
            @Override
            public void onPatientSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list that was handed to the dialog, so the row maps
                // straight to a patient.
                selectedPatient = patients.get(i);
                setCardPatient(selectedPatient);
            }
        }, patients);
    }

    private PatientSelectDialog showPatientDialog(PatientSelectDialog.OnPatientSelectListener listener,
                                               List<Patient> patients) {
        // The cast requires this view's context to be an Activity.
        PatientSelectDialog dialog = new PatientSelectDialog((Activity)context,
                R.style.transparentFrameWindowStyle, listener,
                patients);
        dialog.show();
        return dialog;
    }

    private void showAddPatientView() {
        patientLayout.setVisibility(View.GONE);
        addPatientLayout.setVisibility(View.VISIBLE);
    }
}
