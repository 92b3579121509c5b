/*
 * Keeps the ShareSDK action listener it is given and, while being constructed, passes the
 * com.tencent.mm package name to DemoUtils.isValidClient.
 */
package com.Evtatro.tvapp.share.platform.wechat.friends;

import cn.sharesdk.framework.PlatformActionListener;

import com.Evtatro.tvapp.share.utils.DemoUtils;

public class WechatShare {
    private PlatformActionListener platformActionListener;
    public  WechatShare(PlatformActionListener mListener)
    {
        this.platformActionListener=mListener;
        DemoUtils.isValidClient("com.tencent.mm");
    }
}
