package com.mivorio.dev660614.app704815;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets decoding to prefer ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override public void applyOptions( Context context, GlideBuilder builder )
    {
        // Apply options to the builder here.
        DecodeFormat bmpFormat = DecodeFormat.PREFER_ARGB_8888;
        // ARGB_8888 costs 4 bytes per pixel.
        builder.setDecodeFormat(bmpFormat);
    }

    @Override public void registerComponents( Context context, Glide glide )
    {
    }
}
