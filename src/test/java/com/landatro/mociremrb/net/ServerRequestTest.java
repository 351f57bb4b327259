/*
 * Runs real HTTP round trips against AppServer, with a fresh server for each test. post() sends a
 * JSON body to an endpoint pair and blocks until the reply is converted to a BaseModel. One test
 * sends a plain body to PATIENT_LIST. The other sends a signed body to HOSPITAL_PATIENT_LIST, then
 * sends it again with bizContent swapped and the old sign kept.
 */
package com.landatro.mociremrb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

/**
 * A request built the way the models build theirs (OkGo post, api-version header, RequestBodies body,
 * ResponseConverter) reaches the server, and its BaseModel comes back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port. start first stops any server left running, then sets the
        // base-URL system property that ApiEndpoints.buildUrl reads, so it must run before post
        // builds a URL. The seed is reloaded each time, so one test's changes never reach the
        // next.
        AppServer.start(0);
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /**
     * endpoint[0] is the path and endpoint[1] the api-version header value; blockingFirst holds
     * the test thread until the response is parsed, so the asserts always see a finished model.
     */
    private static BaseModel<List<Patient>> post(String[] endpoint, String body) {
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.buildUrl(endpoint[0]))
                .headers("api-version", endpoint[1])
                .upJson(body)
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<Patient>>>())
                .blockingFirst();
    }

    /**
     * User u1001 at H0001: both tests expect the seed to hold two patients for this user, both at
     * that hospital, with p1 first and marked as the default.
     */
    private static Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("userId", "u1001");
        params.put("hospitalNo", "H0001");
        return params;
    }

    @Test
    public void plainRequestReturnsParsedModel() {
        BaseModel<List<Patient>> model = post(ApiEndpoints.PATIENT_LIST, RequestBodies.toJson(userParams()));

        assertTrue(model.isDataRight());
        assertEquals(2, model.getData().size());
        assertEquals("p1", model.getData().get(0).getPid());
        assertEquals("1", model.getData().get(0).getDefaultIs());
    }

    @Test
    public void signedRequestIsUnwrappedAndATamperedOneRefused() {
        // toJsonWrapped gives the signed form. Because the body has both sign and bizContent, the
        // server recomputes the sign from the body's fields and, on a match, hands the route only
        // bizContent's parameters.
        String signed = RequestBodies.toJsonWrapped(userParams());
        BaseModel<List<Patient>> model = post(ApiEndpoints.HOSPITAL_PATIENT_LIST, signed);
        assertTrue(model.isDataRight());
        assertEquals(2, model.getData().size());

        // Replacing bizContent with another user's parameters while keeping the old sign makes the
        // recomputed sign differ. The server then answers errCode 401 without running the route,
        // and isDataRight is false for that envelope.
        JsonObject tampered = JsonParser.parseString(signed).getAsJsonObject();
        tampered.addProperty("bizContent", "{\"userId\":\"u1002\",\"hospitalNo\":\"H0001\"}");
        BaseModel<List<Patient>> refused = post(ApiEndpoints.HOSPITAL_PATIENT_LIST, tampered.toString());
        assertFalse(refused.isDataRight());
        assertEquals("401", refused.getErrCode());
    }
}
