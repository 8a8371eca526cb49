/*
 * Glide module that asks Glide to decode images as 32-bit ARGB_8888 where it can, giving full
 * color and alpha at the cost of more memory per bitmap. It registers no extra components.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override public void applyOptions( Context context, GlideBuilder builder )
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override public void registerComponents( Context context, Glide glide )
    {
    }
}
