// Stand-in for the Easemob IM SDK's EMMessageBody: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** A one-line text for lists and bubbles. */
    abstract String summary();
}
