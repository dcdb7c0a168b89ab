/*
 * Stand-in for the Zego Express SDK enum ZegoScenario.
 */
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL
}
