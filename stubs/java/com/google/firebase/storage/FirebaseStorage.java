/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served). Uploaded
 * bytes are kept as local files under the temporary folder, and a download URL is the file: URI
 * of that file, which image loaders can open.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
