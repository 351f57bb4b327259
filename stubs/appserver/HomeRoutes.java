// Stand-in for the app's server: home page, patients, services, notices, records, hospitals, app version and its file.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Tables: patients (userId), adverts (locationCode), services (nested aisAppPublicServicesVos), notices,
 * noticeRecords, pageConfs, visitRecords (userId, pid, hospitalNo, visitTime; visit/antcount counts the patient's at the
 * hospital), cloudImages (pid, hospitalNo, url), dynamicRecords (userId, dynamicId, status),
 * indexMessages (pUserId), hospitals (hospitalNo, bindMode, services: [serviceCode...]), appVersion (url: a file
 * below the server's own address), files (name, content: served as they are at their name).
 */
class HomeRoutes {

    static void register(AppServer server) {
        final Store db = server.store();
        server.route(ApiEndpoints.PATIENT_LIST[0], r -> db.where("patients", "userId", r.str("userId")));
        server.route(ApiEndpoints.HOSPITAL_PATIENT_LIST[0], r -> atHospital(db.where("patients", "userId", r.str("userId")), r.str("hospitalNo")));
        server.route(ApiEndpoints.ADVERT_LIST[0], r -> db.where("adverts", "locationCode", r.str("locationCode")));
        server.route(ApiEndpoints.APP_SERVICE_LIST[0], r -> db.table("services"));
        server.route(ApiEndpoints.NOTICE_LIST[0], r -> db.table("notices"));
        server.route("weobt/YOUR_APP_CODE/spider/", r -> new AppServer.Raw(db.table("noticeRecords")));
        server.route(ApiEndpoints.PAGE_CONF[0], r -> db.table("pageConfs"));
        server.route(ApiEndpoints.LATEST_VISIT_RECORD[0], r -> latestFirst(db.where("visitRecords", "userId", r.str("userId"))));
        server.route(ApiEndpoints.LATEST_RECORD[0], r -> {
            for (JsonObject v : latestFirst(db.where("visitRecords", "userId", r.str("userId")))) {
                if (r.str("pid").equals(v.get("pid").getAsString())) {
                    return v;
                }
            }
            throw new AppServer.ApiError("1", "暂无就诊记录");
        });
        server.route(ApiEndpoints.QUERY_ANTCOUNT[0], r -> {
            JsonObject count = new JsonObject();
            int n = atHospital(db.where("visitRecords", "pid", r.str("pid")), r.str("hospitalNo")).size();
            count.addProperty("count", String.valueOf(n));
            count.addProperty("haveProcessFlag", n > 0 ? "1" : "0");
            return count;
        });
        server.route(ApiEndpoints.CLOUD_IMAGES[0], r -> {
            List<JsonObject> images = atHospital(db.where("cloudImages", "pid", r.str("pid")), r.str("hospitalNo"));
            return images.isEmpty() ? null : images.get(0);
        });
        server.route(ApiEndpoints.DYNAMIC_RECORD_LIST[0], r -> db.where("dynamicRecords", "userId", r.str("userId")));
        server.route(ApiEndpoints.DYNAMIC_DETAIL[0], r -> {
            JsonObject record = db.first("dynamicRecords", "dynamicId", r.str("dynamicId"));
            if (record == null) {
                throw new AppServer.ApiError("1", "动态不存在");
            }
            record.addProperty("status", r.str("status"));
            JsonObject hr = new JsonObject();
            hr.addProperty("dynamicId", r.str("dynamicId"));
            hr.addProperty("status", r.str("status"));
            return hr;
        });
        server.route(ApiEndpoints.INDEX_MESSAGES[0], r -> db.where("indexMessages", "pUserId", r.str("userId")));
        server.route(ApiEndpoints.SERVICE_ENABLED[0], r -> {
            JsonObject service = findService(db.table("services"), r.str("serviceCode"));
            return service != null && "1".equals(service.get("status").getAsString());
        });
        server.route(ApiEndpoints.HOSP_BIND_MODE_CONF[0], r -> {
            JsonObject hospital = db.first("hospitals", "hospitalNo", r.str("hospitalNo"));
            if (hospital == null) {
                throw new AppServer.ApiError("1", "医院不存在");
            }
            JsonObject conf = new JsonObject();
            conf.addProperty("hospitalNo", r.str("hospitalNo"));
            conf.add("bindMode", hospital.get("bindMode"));
            return conf;
        });
        server.route(ApiEndpoints.PATIENT_HOSPITAL_PAGE[0], r -> {
            List<JsonObject> offering = new ArrayList<>();
            for (JsonObject h : db.table("hospitals")) {
                JsonArray services = h.getAsJsonArray("services");
                if (services != null && services.toString().contains("\"" + r.str("serviceCode") + "\"")) {
                    offering.add(h);
                }
            }
            return Store.page(offering, r.intOr("pageNum", 1), r.intOr("pageSize", 20));
        });
        server.route(ApiEndpoints.IN_HOSPITAL_TOKEN[0], r -> {
            JsonObject token = new JsonObject();
            token.addProperty("appToken", UUID.randomUUID().toString());
            token.addProperty("userId", r.str("userId"));
            db.table("inHospitalTokens").add(token);
            return token;
        });
        server.route(ApiEndpoints.APP_VERSION[0], r -> {
            JsonObject version = db.table("appVersion").get(0).deepCopy();
            version.addProperty("url", ApiEndpoints.buildUrl(version.get("url").getAsString()));
            return version;
        });
        for (JsonObject file : db.table("files")) {
            server.route(file.get("name").getAsString(),
                    r -> new AppServer.Raw(file.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static List<JsonObject> atHospital(List<JsonObject> rows, String hospitalNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (hospitalNo.equals(row.get("hospitalNo").getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> latestFirst(List<JsonObject> visits) {
        visits.sort(Comparator.comparing((JsonObject v) -> v.get("visitTime").getAsString()).reversed());
        return visits;
    }

    static JsonObject findService(List<JsonObject> services, String code) {
        for (JsonObject s : services) {
            if (code.equals(s.get("serviceCode").getAsString())) {
                return s;
            }
            JsonArray children = s.getAsJsonArray("aisAppPublicServicesVos");
            if (children != null) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement c : children) {
                    list.add(c.getAsJsonObject());
                }
                JsonObject found = findService(list, code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
