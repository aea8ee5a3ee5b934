/*
 * Creates JPEG File objects in the app-specific external files directory: one with a generated
 * name, and one written from a bitmap.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.content.Context;
import android.graphics.Bitmap;

import app.bundle.ImageFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReceiptImageFiles {
    public static File newImageFile(Context context) {
        String imageFileName = ImageFileHelper.generateFileName();
        // Only builds the path; nothing is written here and no file is created on disk.
        File imageFile = new File(context.getExternalFilesDir(null), imageFileName + ".jpg");
        return imageFile;
    }

    public static File saveBitmapToFile(Context context, Bitmap bitmap, String name, String suffix) {
        // The file name is name + suffix + ".jpg"; for example name "r1" and suffix "_crop" give
        // r1_crop.jpg, and FileOutputStream overwrites any existing file of that name.
        File imageFile = new File(context.getExternalFilesDir(null), name + suffix + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            // Quality 100 is the top of the JPEG scale, which runs from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            // the file is returned even if writing failed
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return imageFile;
    }
}
