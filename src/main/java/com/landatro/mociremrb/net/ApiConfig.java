package com.landatro.mociremrb.net;

/**
 * 同 {@link ApiEndpoints}；API_PARAMS 在这里指开通服务的医院分页接口
 */
public class ApiConfig extends ApiEndpoints {
    public static final String[] API_PARAMS = PATIENT_HOSPITAL_PAGE;
}
