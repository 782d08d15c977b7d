/*
 * Holds constants shared with the third-party code: the WeChat app id and the command names that
 * the voiceRecord event accepts.
 */
package com.cocos.thirdparty;

public class ThirdDefine {
    /**
     * A placeholder: the app id that WeChat's open platform issues for this app goes here.
     */
    public static final String WeixinAppID = "wx0000000000000000";

    /**
     * The voiceRecord commands; the script sends "funcName|argument", e.g. "play|/a/b.amr".
     */
    public enum VoiceEnum {
        /**
         * The script sends the funcName, not the constant's name, before the bar; an unknown
         * funcName matches none of these.
         */
        SET_PATH("setPath"), PREPARE("prepare"), RELEASE("release"), PLAY("play"), CANCEL("cancel");

        private final String funcName;

        VoiceEnum(String funcName) {
            this.funcName = funcName;
        }

        public String getFuncName() {
            return funcName;
        }
    }
}
