/*
 * Two-level holder shaped to match JSON of the form {type, data: {furthConsultOrderId,
 * consultBillId}}; the outer type string sits beside a nested Data object with two order ids. All
 * values are strings with plain getters and setters.
 */
package com.galritia.hybrid.bean;

/**
 * 复诊（consultType 6）页面的数据：类型与订单信息
 */
public class HybridData {
    private String type;
    private Data data;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * Static, so a JSON library can create Data with no enclosing HybridData instance.
     */
    public static class Data {
        private String furthConsultOrderId;
        private String consultBillId;

        public String getFurthConsultOrderId() { return furthConsultOrderId; }
        public void setFurthConsultOrderId(String furthConsultOrderId) { this.furthConsultOrderId = furthConsultOrderId; }
        public String getConsultBillId() { return consultBillId; }
        public void setConsultBillId(String consultBillId) { this.consultBillId = consultBillId; }
    }
}
