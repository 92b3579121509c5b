/*
 * Declares an empty share class; nothing is stored or done here.
 */
package com.Evtatro.tvapp.share.platform.kakao.talk;

public class KakaoTalkShare {
}
