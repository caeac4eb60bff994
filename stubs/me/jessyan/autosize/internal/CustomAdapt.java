// Stand-in for AndroidAutoSize's CustomAdapt (not served by any registry here): the interface with
// its two members only; no screen adaptation is done.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
