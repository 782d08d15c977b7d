/*
 * Stand-in for the WeChat SDK's web-page content, a service that is not rebuilt here.
 */
package wechat;

public class WebPageMediaObject {
    public String url;
}
