/*
 * Stand-in for the WeChat SDK's text content, a service that is not rebuilt here.
 */
package wechat;

public class TextMediaObject {
    public String text;
}
