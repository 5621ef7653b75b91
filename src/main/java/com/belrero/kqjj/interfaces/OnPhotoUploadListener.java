/*
 * Upload progress callbacks; every method takes the index of the upload concerned, and success
 * adds the file name and URL.
 */
package com.belrero.kqjj.interfaces;

public interface OnPhotoUploadListener {
    public void onUploadStart(int index);
    public void onUploadScuuess(int index, String fileName, String fileUrl);
    public void onUploadFail(int index, String errmsg);
    public void onUploadCancel(int index);
    public void onUnloadComplate(int index);
}
