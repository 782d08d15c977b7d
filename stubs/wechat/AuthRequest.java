/*
 * Stand-in for the WeChat SDK's login request, a sign-in service that is not rebuilt here.
 */
package wechat;

public class AuthRequest {
    public String scope;
    public String state;
    public String transaction;
}
