// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: the beans' base; a bean is a row of the table named after its class, stored by Gson.
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** Adds this bean as a new row and returns its object id. */
    public String saveSync() throws BmobException {
        synchronized (Bmob.class) {
            JsonArray rows = Bmob.read(table());
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            rows.add(Bmob.gson.toJsonTree(this));
            Bmob.write(table(), rows);
        }
        return objectId;
    }

    public void save(final SaveListener<String> listener) {
        try {
            final String id = saveSync();
            Bmob.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(id, null);
                }
            });
        } catch (final BmobException e) {
            Bmob.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(null, e);
                }
            });
        }
    }

    /** Writes this bean's non-null fields into the row with the given object id. */
    public void update(String objectId, UpdateListener listener) {
        BmobException error = null;
        try {
            synchronized (Bmob.class) {
                JsonArray rows = Bmob.read(table());
                JsonObject row = find(rows, objectId);
                for (Map.Entry<String, JsonElement> field : Bmob.gson.toJsonTree(this).getAsJsonObject().entrySet()) {
                    row.add(field.getKey(), field.getValue());
                }
                row.addProperty("objectId", objectId);
                Bmob.write(table(), rows);
            }
        } catch (BmobException e) {
            error = e;
        }
        done(listener, error);
    }

    /** Removes the row with this bean's object id. */
    public void delete(UpdateListener listener) {
        BmobException error = null;
        try {
            synchronized (Bmob.class) {
                JsonArray rows = Bmob.read(table());
                rows.remove(find(rows, objectId));
                Bmob.write(table(), rows);
            }
        } catch (BmobException e) {
            error = e;
        }
        done(listener, error);
    }

    private String table() {
        return getClass().getSimpleName();
    }

    private static JsonObject find(JsonArray rows, String objectId) throws BmobException {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("objectId").getAsString().equals(objectId)) {
                return row.getAsJsonObject();
            }
        }
        throw new BmobException(101, "object not found for " + objectId);
    }

    private static void done(final UpdateListener listener, final BmobException e) {
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e);
            }
        });
    }
}
