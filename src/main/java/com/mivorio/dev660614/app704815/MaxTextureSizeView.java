/*
 * View that, on its first draw on a hardware-accelerated canvas (ICE_CREAM_SANDWICH and later),
 * stores the canvas's maximum bitmap width and height in MaxTextureSize's static fields. It then
 * removes itself from its parent, which must be a ViewGroup, whether or not a measurement was
 * taken.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View
{
    public MaxTextureSizeView( Context context, AttributeSet attrs, int defStyle)
    {
        super( context, attrs, defStyle );
        this.setWillNotDraw( false );
    }
    public MaxTextureSizeView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.setWillNotDraw( false );
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw(canvas);
        // On a software canvas no measurement is taken, and the earlier values stay in place.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated() )
        {
            MaxTextureSize.maxWidth = canvas.getMaximumBitmapWidth();
            MaxTextureSize.maxHeight = canvas.getMaximumBitmapHeight();
        }
        ((ViewGroup)getParent()).removeView(this);
        // Drawing is switched off as well, so nothing runs again if the view is reattached.
        this.setWillNotDraw( true );
    }
}
