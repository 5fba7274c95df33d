// Stand-in for the Firebase Realtime Database reference: reads one node of a local JSON file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    /** System property naming the JSON file that holds the database. */
    public static final String DATABASE_PROPERTY = "quotes.database";
    /** File used when the property is not set, relative to the working directory. */
    public static final String DEFAULT_DATABASE = "stubs/database.json";

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /** Reference to the node at the given path ("a/b/c") below this one. */
    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(segments.toArray(new String[0]));
    }

    /** Reads the file on the main looper and answers the listener once. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                read(listener);
            }
        });
    }

    private void read(ValueEventListener listener) {
        File file = new File(System.getProperty(DATABASE_PROPERTY, DEFAULT_DATABASE));
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
        } catch (IOException | JsonParseException e) {
            listener.onCancelled(new DatabaseError("Cannot read database file " + file + ": " + e.getMessage()));
            return;
        }
        for (String segment : path) {
            node = DataSnapshot.childElement(node, segment);
        }
        String key = path.length == 0 ? null : path[path.length - 1];
        listener.onDataChange(new DataSnapshot(key, node));
    }
}
