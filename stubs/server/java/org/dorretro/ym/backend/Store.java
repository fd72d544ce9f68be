// Stand-in for the app's servers: the backend stand-in's memory. Named collections of records (JSON objects), seeded
// from stubs/server/data/<name>.json (a JSON array each) and added to by what the app posts; users are the
// collection "users", and a session id (sid) stands for one of them.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private long lastId;

    /** Loads each data file of the folder as the collection of its name. */
    synchronized void seed(File folder) throws Exception {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data folder " + folder.getAbsolutePath());
        }
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (JSONObject item : JSON.parseArray(text, JSONObject.class)) {
                add(file.getName().replace(".json", ""), item);
            }
        }
    }

    /** The records of a collection, in the order they were added. */
    public synchronized List<JSONObject> list(String collection) {
        return new ArrayList<>(collections.getOrDefault(collection, new ArrayList<>()));
    }

    /** Adds a record, giving it an "id" when it has none; returns it. */
    public synchronized JSONObject add(String collection, JSONObject item) {
        if (item.get("id") == null) {
            item.put("id", String.valueOf(++lastId));
        }
        collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(item);
        return item;
    }

    /** One more than the highest value of the id field in the collection: the id a new record there takes. */
    public synchronized long nextId(String collection, String field) {
        long max = 0;
        for (JSONObject item : list(collection)) {
            max = Math.max(max, item.getLongValue(field));
        }
        return max + 1;
    }

    /** The first record whose field equals the value (compared as text), or null. */
    public synchronized JSONObject find(String collection, String field, Object value) {
        for (JSONObject item : list(collection)) {
            if (String.valueOf(item.get(field)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** Removes the records whose field equals the value; returns how many. */
    public synchronized int remove(String collection, String field, Object value) {
        List<JSONObject> items = collections.getOrDefault(collection, new ArrayList<>());
        int before = items.size();
        items.removeIf(item -> String.valueOf(item.get(field)).equals(String.valueOf(value)));
        return before - items.size();
    }

    /** Opens a session for a user record; returns its sid. */
    /** Keeps in items (and returns) only the records of the member. */
    public static List<JSONObject> mine(List<JSONObject> items, JSONObject user) {
        items.removeIf(item -> !String.valueOf(item.get("memberId")).equals(String.valueOf(user.get("memberId"))));
        return items;
    }

    public synchronized String login(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    /** Ends a session. */
    public synchronized void logout(String sid) {
        sessions.remove(sid);
    }

    /** The user of a session, or null when the sid is unknown. */
    public synchronized JSONObject user(String sid) {
        return sid == null ? null : sessions.get(sid);
    }
}
