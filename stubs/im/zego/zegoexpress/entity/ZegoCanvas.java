/*
 * Stand-in for the Zego Express SDK canvas: the view a stream or the preview is drawn in.
 */
package im.zego.zegoexpress.entity;

import android.view.View;

public class ZegoCanvas {
    public View view;

    public ZegoCanvas(View view) {
        this.view = view;
    }
}
