/*
 * Stand-in for the Zego Express SDK callback of ZegoExpressEngine.destroyEngine.
 */
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
