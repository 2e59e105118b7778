// Stand-in for Qiniu's Configuration: only the region is set, and it does not change where files go.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {
    private Configuration() {
    }

    public static class Builder {
        public Builder zone(FixedZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
