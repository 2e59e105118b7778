// Stand-in for the Easemob IM SDK's EMGroupManager: there are no groups in process.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Nothing to load: groups are not kept here. */
    public void loadAllGroups() {
    }
}
