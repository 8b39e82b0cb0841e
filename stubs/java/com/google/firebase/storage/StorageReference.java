/*
 * Stand-in for Firebase Storage's StorageReference (not served): a file below the folder of
 * FirebaseStorage.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        try (OutputStream out = open()) {
            out.write(bytes);
            return new UploadTask(new UploadTask.TaskSnapshot(Uri.fromFile(file)), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    public UploadTask putFile(Uri uri) {
        // Firebase's putFile reads the Uri through a ContentResolver, so content: URIs work there;
        // this stub opens uri.getPath() as a file, so only file: URIs can be read.
        try (InputStream in = new FileInputStream(uri.getPath()); OutputStream out = open()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new UploadTask(new UploadTask.TaskSnapshot(Uri.fromFile(file)), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    private OutputStream open() throws IOException {
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        return new FileOutputStream(file);
    }
}
