/*
 * Stand-in for the whiteboard SDK's view: a blank area, as the renderer is not rebuilt.
 */
package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WhiteboardView extends View {
    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
