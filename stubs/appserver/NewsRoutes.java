// Stand-in for the app's server: the message centre.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table messages: {messageId, userId, messageTitle (its category), messageContent, serviceCode, objectId,
 * extraParams, isRead "0"/"1", createTime}; offlineMessages: the same rows, not yet pulled into messages.
 * Lists are newest first and page with pageNum/pageSize; read, read-all and delete change the table.
 */
class NewsRoutes {

    static void register(AppServer server) {
        final Store db = server.store();
        server.route(ApiEndpoints.NEWS_LIST[0], r -> Store.page(newestFirst(db.where("messages", "userId", r.str("userId"))),
                r.intOr("pageNum", 1), r.intOr("pageSize", 20)));
        server.route(ApiEndpoints.PATIENT_NEWS_LIST[0], r -> {
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject m : db.where("messages", "userId", r.str("userId"))) {
                if (r.str("messageTitle").equals(m.get("messageTitle").getAsString())) {
                    inCategory.add(m);
                }
            }
            return Store.page(newestFirst(inCategory), r.intOr("pageNum", 1), r.intOr("pageSize", 20));
        });
        server.route(ApiEndpoints.MESSAGE_LIST_API[0], r -> {
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            for (JsonObject m : db.where("messages", "userId", r.str("userId"))) {
                String title = m.get("messageTitle").getAsString();
                JsonObject category = categories.get(title);
                if (category == null) {
                    category = m.deepCopy();
                    category.addProperty("newCount", "0");
                    categories.put(title, category);
                }
                if (!"1".equals(m.get("isRead").getAsString())) {
                    category.addProperty("newCount", String.valueOf(category.get("newCount").getAsInt() + 1));
                }
            }
            return new ArrayList<>(categories.values());
        });
        server.route(ApiEndpoints.UPDATE_NEWS_READ[0], r -> {
            JsonObject message = db.first("messages", "messageId", r.str("messageId"));
            if (message == null) {
                throw new AppServer.ApiError("1", "消息不存在");
            }
            message.addProperty("isRead", "1");
            return true;
        });
        server.route(ApiEndpoints.UPDATE_ALL_NEWS_READ[0], r -> {
            for (JsonObject m : db.where("messages", "userId", r.str("userId"))) {
                m.addProperty("isRead", "1");
            }
            return true;
        });
        server.route(ApiEndpoints.DELETE_NEWS[0], r -> {
            JsonElement ids = r.params.get("ids");
            List<String> toDelete = new ArrayList<>();
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    toDelete.add(id.getAsString());
                }
            } else {
                toDelete.addAll(Arrays.asList(r.str("ids").split(",")));
            }
            boolean removed = false;
            for (Iterator<JsonObject> it = db.table("messages").iterator(); it.hasNext(); ) {
                if (toDelete.contains(it.next().get("messageId").getAsString())) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        });
        server.route(ApiEndpoints.SUPPLEMENT_OFFLINE[0], r -> {
            List<JsonObject> pulled = db.where("offlineMessages", "userId", r.str("userId"));
            db.table("messages").addAll(pulled);
            db.table("offlineMessages").removeAll(pulled);
            return !pulled.isEmpty();
        });
        server.route(ApiEndpoints.OFFLINE_NET_REEX[0], r -> {
            for (JsonObject v : db.where("visitRecords", "userId", r.str("userId"))) {
                if (r.str("hisRegNo").equals(v.get("hisRegNo").getAsString())) {
                    return true;
                }
            }
            throw new AppServer.ApiError("1", "该次就诊不支持线上复诊");
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> messages) {
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString()).reversed());
        return messages;
    }
}
