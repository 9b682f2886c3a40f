package com.renmerel.imageloader.transformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Crops the picture from its centre to fill the requested size.
 */
public class CropTransformation extends CenterCrop {
}
