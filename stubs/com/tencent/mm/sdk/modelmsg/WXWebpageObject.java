package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for WeChat's web page share object.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
