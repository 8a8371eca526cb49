package com.mivorio.dev660614.app704815;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets decoding to prefer ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override public void a( f_2 builder )
    {
        // Apply options to the builder here.
        DecodeFormat bmpFormat = DecodeFormat.PREFER_ARGB_8888;
        // ARGB_8888 costs 4 bytes per pixel.
        builder.g = bmpFormat;
    }
}
