/*
 * Result codes whose ordinal, 0 through 7, is sent as text.
 */
package bridge;

public enum StatusCode{
    InitSuccess,
    InitFail,
    LoginSuccess,
    LoginCancel,
    LoginFail,
    LogoutFinish,
    LocationSuccess,
    LocationFail
}
