// Stand-in for AndroidAutoSize's CustomAdapt: the interface a screen implements to choose its design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
