/*
 * Declares a share class with no fields, constructors or methods defined.
 */
package com.Evtatro.tvapp.share.platform.kakao.story;

public class KakaoStoryShare {
}
