// Stand-in for Qiniu's UpCompletionHandler: the outcome of one upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** response holds key and hash; null when the upload failed. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
