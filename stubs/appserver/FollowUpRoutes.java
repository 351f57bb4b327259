// Stand-in for the app's server: follow-up questionnaires.
package appserver;

import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

/**
 * Table follows: {userId, hospitalNo, kind ("" or "bjzl"), eventName, patientName, endDateTime, questionnaireState,
 * param, pid, patientId, visitId}. The "" list is paged with pageNo (or pageNum) and pageSize; the bjzl list is whole.
 */
class FollowUpRoutes {

    static void register(AppServer server) {
        final Store db = server.store();
        server.route(ApiEndpoints.FOLLOW_UP_PAGE[0], r -> Store.page(follows(db, r, ""), r.intOr("pageNo", r.intOr("pageNum", 1)), r.intOr("pageSize", 20)));
        server.route(ApiEndpoints.FOLLOW_UP_LIST[0], r -> follows(db, r, "bjzl"));
    }

    private static List<JsonObject> follows(Store db, AppServer.Request r, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : db.where("follows", "userId", r.str("userId"))) {
            if (kind.equals(f.get("kind").getAsString())) {
                found.add(f);
            }
        }
        return found;
    }
}
