/*
 * Background task that deletes leftover .jpg receipt pictures for a logged-in user. It first loads
 * the items that getErrorsByUserId returns for the current user. It then scans the StorageUtils
 * pictures directory and the app's external files directory, deleting each .jpg whose absolute
 * path matches neither stored path of any of those items. Nothing is done when no user is logged
 * in, and the task returns true in every case.
 */
package co.il.cybevel.group.consumers.tasks;

import android.content.Context;
import android.os.AsyncTask;

import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;

import lib.common.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class CleanupTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Weak so the task does not keep the caller alive; only the application context is taken from
     * it.
     */
    private final WeakReference<Context> contextRef;

    public CleanupTask(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... voids) {


        SessionStore sessionStore = new SessionStore(contextRef.get().getApplicationContext());
        if(sessionStore.isLoggedIn()) {

            ReceiptItemDao dao = new ReceiptItemDao(contextRef.get().getApplicationContext());

            dao.open();

            List<ReceiptItem> uncompletedItems = dao.getErrorsByUserId(sessionStore.getUserInfo().getId());
            // The DAO is closed right after the query, and the rest of the work uses the in-memory
            // list.
            dao.close();

            // removing old scanned pictures
            File dcimStorageDir = StorageUtils.getPicturesDir(contextRef.get().getApplicationContext());

            // Each directory is cleaned inside its own try, so a failure in the first still lets
            // the second run; exceptions are dropped.
            try {

                deleteStalePictures(uncompletedItems, dcimStorageDir);

            } catch (Exception ex) {
            }

            // getExternalFilesDir returns null when shared storage is unavailable, hence the check
            // below.
            File picturesStorageDir = contextRef.get().getApplicationContext().getExternalFilesDir(null);


            if(picturesStorageDir != null) {
                try {

                    deleteStalePictures(uncompletedItems, picturesStorageDir);

                } catch (Exception ex) {
                }
            }

        }

        return Boolean.TRUE;
    }

    private void deleteStalePictures(List<ReceiptItem> uncompletedItems, File storageDir) {
        boolean deleteFile;

        if (storageDir.isDirectory()) {

            File[] files = storageDir.listFiles();

            for (File file : files) {
                // Only names ending in .jpg are candidates, and every other entry is left alone.
                deleteFile = file.getAbsoluteFile().toString().endsWith(".jpg");
                if (deleteFile) {

                    for (ReceiptItem receiptItem: uncompletedItems) {

                        // A file is kept when its absolute path equals the TIFF path or the full
                        // path of any listed item. For example, with one item whose full path is
                        // /x/a.jpg, /x/a.jpg stays and /x/b.jpg is deleted.
                        if (receiptItem.getTiffFullPath().equals(file.getAbsolutePath()) ||
                                (receiptItem.getFullPath().equals(file.getAbsolutePath()))) {

                            deleteFile = false;
                            break;
                        }

                    }


                    if (deleteFile) {
                        // The result of delete is ignored, so a file that cannot be removed is
                        // simply skipped.
                        file.delete();
                    }

                }
            }
        }
    }
}
