/*
 * Stand-in for the WeChat SDK's share request, a service that is not rebuilt here.
 */
package wechat;

public class SendMessageRequest {
    public String transaction;
    public MediaMessage message;
    public int scene;
    public String appId;
}
