/*
 * Callback base whose onProgress does nothing unless a subclass overrides it.
 */
package com.rallevel.run.utils;

public class ProgressCallback {
    public void onProgress(int percent) {
    }
}
