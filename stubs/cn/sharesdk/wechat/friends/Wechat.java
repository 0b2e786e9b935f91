// Stand-in for ShareSDK's WeChat platform (servers outside this machine): only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
