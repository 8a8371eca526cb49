/*
 * LinearLayout that acts as a probe of the maximum texture size. On its first draw on a
 * hardware-accelerated canvas (ICE_CREAM_SANDWICH and later), it stores the canvas's maximum
 * bitmap width and height in MaxTextureSize's static fields. It then turns drawing back off, so
 * later passes skip onDraw.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout( Context context, AttributeSet attrs, int defStyle)
    {
        super( context, attrs, defStyle );
        // A LinearLayout normally skips onDraw, so drawing has to be turned on for the probe to
        // run.
        this.setWillNotDraw( false );
    }
    public MaxTextureSizeLinearLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.setWillNotDraw( false );
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw(canvas);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated() )
        {
            MaxTextureSize.maxWidth = canvas.getMaximumBitmapWidth();
            MaxTextureSize.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // A software canvas leaves the stored limits as they were.
        this.setWillNotDraw( true );
    }
}
