/*
 * Describes what a hybrid page is opened with: a type string plus a Parameter that holds the
 * follow-up consult order id and the consult bill id. Both levels are serializable and fully
 * settable, so the whole object can be built by hand and passed along.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 混合页参数
 */
public class HybridData implements Serializable {
    private String type;
    private Parameter data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Parameter getData() {
        return data;
    }

    public void setData(Parameter data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable itself because it is a field of the serializable outer class;
     * a non-serializable field here would make Java serialization of HybridData fail.
     */
    public static class Parameter implements Serializable {
        private String furthConsultOrderId;
        private String consultBillId;

        public String getFurthConsultOrderId() {
            return furthConsultOrderId;
        }

        public void setFurthConsultOrderId(String furthConsultOrderId) {
            this.furthConsultOrderId = furthConsultOrderId;
        }

        public String getConsultBillId() {
            return consultBillId;
        }

        public void setConsultBillId(String consultBillId) {
            this.consultBillId = consultBillId;
        }
    }
}
