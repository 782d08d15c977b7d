/*
 * Stand-in for the WeChat SDK's shared message, a service that is not rebuilt here.
 */
package wechat;

public class MediaMessage {
    /**
     * A TextMediaObject, ImageMediaObject or WebPageMediaObject.
     */
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
