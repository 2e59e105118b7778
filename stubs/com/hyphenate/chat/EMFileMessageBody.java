// Stand-in for the Easemob IM SDK's EMFileMessageBody: a message that carries a local file (image, video,
// file); the file stays where it is.
package com.hyphenate.chat;

import android.net.Uri;

public class EMFileMessageBody extends EMMessageBody {
    private final Uri localUri;
    private final String label;

    EMFileMessageBody(Uri localUri, String label) {
        this.localUri = localUri;
        this.label = label;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    String summary() {
        return label;
    }
}
