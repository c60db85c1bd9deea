/*
 * Runnable that passes one file to TempFiles.deleteWithRetry; an InterruptedException from that
 * call is caught and dropped, so run never throws it.
 */
package com.lordania.vocabularium.speech;

import com.lordania.vocabularium.util.TempFiles;

import java.io.File;

// deletes the given temporary file when run
final class DeleteFileTask implements Runnable {

    private final File file;

    DeleteFileTask(File file) {
        this.file = file;
    }

    public final void run() {
        try {
            TempFiles.deleteWithRetry(file);
        }
        catch (InterruptedException e) {
        }
    }
}
