// Stand-in for the app's server: its in-memory tables, loaded from a seed file.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON objects by name (seed.json: {"users":[...], "patients":[...], ...}); rows are changed in place.
 */
public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    static Store load(String seedPath) throws IOException {
        Store store = new Store();
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            List<JsonObject> rows = store.table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return store;
    }

    /** The table (created empty when new). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Rows whose field equals value (as text); reads a copy, so a reader beside the serving thread sees no change mid-way. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : new ArrayList<>(table(table))) {
            if (value != null && row.has(field) && value.equals(row.get(field).getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One page (pageNum from 1) as {pageNum, pageSize, pages, total, list}. */
    public static JsonObject page(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < rows.size() && i < pageNum * pageSize; i++) {
            list.add(rows.get(i));
        }
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("total", rows.size());
        page.add("list", list);
        return page;
    }
}
