/*
 * Stand-in for the engine's MP3 recorder: only the type of an unused ThirdParty field.
 */
package org.cocos2dx.utils;

public class MP3Recorder {
}
