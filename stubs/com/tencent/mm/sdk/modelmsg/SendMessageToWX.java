package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for WeChat's send-message request.
 */
public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
