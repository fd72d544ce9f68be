// Replacement for AndroidPicker's FilePicker (stubs/: no registry serves it).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for AndroidPicker's FilePicker: show() opens a dialog listing the folders, then the
 * files, of the current folder (starting at the root path; ".." goes up, but not above the root).
 * Tapping a folder opens it; tapping a file hands its path to the listener and closes the dialog.
 */
public class FilePicker {
    public static final int FILE = 1;

    private final Activity activity;
    private String rootPath;
    private boolean showHideDir = true;
    private OnFilePickListener listener;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private Dialog dialog;

    public interface OnFilePickListener {
        void onFilePicked(String currentPath);
    }

    /**
     * The mode is ignored, so this stub always picks a file; AndroidPicker's FilePicker also has a
     * DIRECTORY mode, in which a folder is picked instead.
     */
    public FilePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setShowHideDir(boolean showHideDir) {
        this.showHideDir = showHideDir;
    }

    public void setOnFilePickListener(OnFilePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(activity);
        root.addView(pathView);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntry(entries.get(position)));
        root.addView(list);
        dialog.setContentView(root);
        open(new File(rootPath));
        dialog.show();
    }

    private void onEntry(File entry) {
        if (entry.isDirectory()) {
            open(entry);
        } else {
            dialog.dismiss();
            if (listener != null) {
                listener.onFilePicked(entry.getAbsolutePath());
            }
        }
    }

    private void open(File folder) {
        current = folder;
        entries.clear();
        adapter.clear();
        if (!folder.getAbsolutePath().equals(new File(rootPath).getAbsolutePath()) && folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] children = folder.listFiles();
        if (children == null) {
            children = new File[0];
        }
        Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        for (File child : children) {
            if (showHideDir || !child.getName().startsWith(".")) {
                entries.add(child);
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        pathView.setText(current.getAbsolutePath());
    }
}
