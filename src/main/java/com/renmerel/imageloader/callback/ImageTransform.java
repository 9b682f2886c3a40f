package com.renmerel.imageloader.callback;

/**
 * The size a picture is loaded at.
 */
public interface ImageTransform {

    int getWidth();

    int getHeight();
}
