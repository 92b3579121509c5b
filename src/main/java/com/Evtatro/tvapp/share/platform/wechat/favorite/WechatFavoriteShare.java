/*
 * Declares an empty share class with no fields, methods or constructors.
 */
package com.Evtatro.tvapp.share.platform.wechat.favorite;

public class WechatFavoriteShare{
}
