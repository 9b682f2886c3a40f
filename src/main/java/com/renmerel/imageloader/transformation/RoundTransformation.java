package com.renmerel.imageloader.transformation;

import android.content.res.Resources;

/**
 * Rounds the picture's corners with a radius in dp.
 */
public class RoundTransformation extends RadiusTransformation {

    public RoundTransformation(int radiusDp) {
        super(Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density));
    }
}
