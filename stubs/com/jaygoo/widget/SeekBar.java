// Stand-in for Jay-Goo's RangeSeekBar thumb: holds one thumb's value.
package com.jaygoo.widget;

public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
