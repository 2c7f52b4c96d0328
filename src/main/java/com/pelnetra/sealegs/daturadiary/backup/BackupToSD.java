/*
 * Copies the app database file DaturaDiary from the app data directory into a zip under
 * DaturaDiary/backup on external storage and reports whether the copy finished. The zip holds one
 * entry named DaturaDiary. Each file name carries the current time to the second, so earlier
 * backups are kept.
 */
package com.pelnetra.sealegs.daturadiary.backup;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackupToSD {

    public static boolean saveToSD() {
        boolean ret;
        // Produces 14 digits, year through second, which become part of the zip name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dt = new Date();
        File data = Environment.getDataDirectory();
        File myDir = new File(Environment.getExternalStorageDirectory(), "DaturaDiary/backup");
        if (!myDir.exists()) {
            // mkdirs also creates a missing DaturaDiary parent.
            myDir.mkdirs();
        }

        String outFilePath = "/DaturaDiary" + sdf.format(dt) + ".zip";
        String currentDBPath = "/data/com.pelnetra.sealegs.daturadiary/databases/DaturaDiary";

        // The path is resolved under the data directory returned above.
        File dbFile = new File(data, currentDBPath);
        File outFile = new File(myDir, outFilePath);
        int length;
        byte[] buffer = new byte[1024];

        // The streams are closed when the try ends, also when a step throws. Closing the zip stream
        // finishes the entry and also closes fos.
        try (FileInputStream fis = new FileInputStream(dbFile);
             FileOutputStream fos = new FileOutputStream(outFile);
             ZipOutputStream mZipOutputStream = new ZipOutputStream(fos)) {
            ZipEntry mZipEntry = new ZipEntry("DaturaDiary");
            mZipOutputStream.putNextEntry(mZipEntry);

            // read returns -1 at the end of the file, which ends the loop.
            while ((length = fis.read(buffer)) > 0) {
                mZipOutputStream.write(buffer, 0, length);
            }

            // Set before the streams close; if closing throws, the IOException branch turns the
            // result back to false.
            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
