/*
 * Checks that the CacheStore singleton keeps a snapshot of what is put, so renaming the Patient
 * afterwards leaves the stored name unchanged, and that putting null under a key makes get return
 * null.
 */
package com.landatro.mociremrb.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landatro.mociremrb.bean.Patient;

import org.junit.Test;

public class CacheStoreTest {

    @Test
    public void keepsASnapshotUntilReplacedOrCleared() {
        Patient patient = new Patient();
        patient.setPid("p1");
        patient.setName("张三");
        CacheStore.getInstance().put("currentPatient", patient);
        patient.setName("changed after put");

        assertEquals("张三", CacheStore.getInstance().get("currentPatient", Patient.class).getName());

        CacheStore.getInstance().put("currentPatient", null);
        assertNull(CacheStore.getInstance().get("currentPatient", Patient.class));
    }
}
