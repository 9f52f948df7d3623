// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: equality queries over a local table.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;

public class BmobQuery<T> {

    private final JsonObject where = new JsonObject();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.add(key, Bmob.gson.toJsonTree(value));
        return this;
    }

    /** The rows of the class's table whose fields equal every condition. */
    public List<T> findObjectsSync(Class<T> clazz) throws BmobException {
        JsonArray rows;
        synchronized (Bmob.class) {
            rows = Bmob.read(clazz.getSimpleName());
        }
        List<T> found = new ArrayList<>();
        for (JsonElement row : rows) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
                match &= condition.getValue().equals(row.getAsJsonObject().get(condition.getKey()));
            }
            if (match) found.add(Bmob.gson.fromJson(row, clazz));
        }
        return found;
    }
}
