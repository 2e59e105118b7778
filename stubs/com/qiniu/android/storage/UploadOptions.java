// Stand-in for Qiniu's UploadOptions (callers pass null: no options).
package com.qiniu.android.storage;

public class UploadOptions {
}
