/*
 * Builds a list dialog from a folder listing filtered by name ending, and hands the chosen entry
 * to each registered listener as a File inside that folder. Set the ending and add listeners
 * before calling showDialog. Each call re-reads the folder, so files created later appear on the
 * next call.
 */
package com.pelnetra.sealegs.daturadiary.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of one folder whose names end with the given ending, and hands the chosen file
 * to every added listener. A missing or empty folder gives an empty list.
 */
public class FileListDialog {
    private Activity activity;
    private File path;
    /**
     * Empty by default, and every name ends with the empty string, so all entries are listed until
     * an ending is set.
     */
    private String fileEndsWith = "";
    private List<FileSelectedListener> fileListeners = new ArrayList<FileSelectedListener>();

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    public FileListDialog(Activity activity, File path) {
        this.activity = activity;
        this.path = path;
    }

    public void setFileEndsWith(String fileEndsWith) {
        this.fileEndsWith = fileEndsWith;
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListeners.add(listener);
    }

    public void showDialog() {
        final List<String> fileList = new ArrayList<String>();
        // File.list gives null when the path is not a readable folder. The check turns that case
        // into an empty list instead of an exception.
        String[] names = path.list();
        if (names != null) {
            for (String name : names) {
                // The match is case-sensitive: with the ending .zip, a name ending in .ZIP is left
                // out.
                if (name.endsWith(fileEndsWith)) {
                    fileList.add(name);
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(path.getPath());
        builder.setItems(fileList.toArray(new CharSequence[fileList.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The captured final list holds the same filtered names in the same order as the
                // dialog rows, so which indexes the right name. The File is rebuilt under the
                // dialog's folder.
                File file = new File(path, fileList.get(which));
                // Listeners run in the order they were added. With none registered, a choice has
                // no further effect.
                for (FileSelectedListener listener : fileListeners) {
                    listener.fileSelected(file);
                }
            }
        });
        builder.show();
    }
}
