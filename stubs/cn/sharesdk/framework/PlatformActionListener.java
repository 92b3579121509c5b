// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk, a share/sign-in service not served by
// Maven Central): the type WechatShare keeps; no platform calls back in this build.
package cn.sharesdk.framework;

public interface PlatformActionListener {
}
