package com.prilatia.poetry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: answers of the API stand-in, what it was asked, and waiting on the main looper. */
public final class Api {

    private static final List<String> changed = new ArrayList<>();

    private Api() {
    }

    /** Makes the stand-in answer path (e.g. ent/game/get_question) with json until {@link #reset}. */
    public static void put(String path, String json) throws Exception {
        Files.write(file(path), json.getBytes(StandardCharsets.UTF_8));
        changed.add(path);
    }

    /** Gives back the shipped answers and forgets the requests seen so far. */
    public static void reset() throws Exception {
        for (String path : changed) {
            Path shipped = Paths.get("stubs/api", path + ".json");
            if (Files.exists(shipped)) {
                Files.copy(shipped, file(path), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.deleteIfExists(file(path));
            }
        }
        changed.clear();
        synchronized (log()) {
            log().reset();
        }
    }

    /** What the stand-in printed: each request's path and form fields. */
    public static String requests() {
        synchronized (log()) {
            return new String(log().toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until condition holds, for five seconds at most; returns it. */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 5000);
    }

    private static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The row the list shows at position. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position, bound into a new holder as the list does when it shows the row. */
    @SuppressWarnings("unchecked")
    public static android.view.View bound(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** Launches MainActivity and waits until the start has made its pages. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        return controller;
    }

    /** Lets requests in flight finish. */
    public static void settle() {
        await(() -> false, 500);
    }

    private static java.io.ByteArrayOutputStream log() {
        return (java.io.ByteArrayOutputStream) System.getProperties().get("api.requests");
    }

    private static Path file(String path) throws Exception {
        Path file = Paths.get(System.getProperty("api.dir"), path + ".json");
        Files.createDirectories(file.getParent());
        return file;
    }
}
