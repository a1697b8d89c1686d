// Stand-in for AndroidAutoSize's CustomAdapt: an activity that picks its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: the size is a width in dp; false: a height in dp. */
    boolean isBaseOnWidth();

    /** Design size in dp; 0 takes the global design width or height from AutoSizeConfig. */
    float getSizeInDp();
}
