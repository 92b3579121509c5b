/*
 * Shows the found update to the user, who acts through the agent.
 */
package com.evtatro.upgrade;

/**
 * 检测到新版本后向用户提示更新的方法，
 * 可以自定义。
 */
public interface IUpdatePrompter {
    void prompt(IUpdateAgent agent);
}
