/*
 * Checks the given URL and reports the result or a failure through the agent.
 */
package com.evtatro.upgrade;

/**
 * 检测新版本的部件都需要继承此接口，可以自定义。
 */
public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
