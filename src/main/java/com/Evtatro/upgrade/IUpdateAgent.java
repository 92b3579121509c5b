/*
 * Three calls: one reads the version info, two report the user's decision.
 */
package com.evtatro.upgrade;

/**
 * Prompter等会使用此接口获得版本信息，
 * 用户选择更新或忽略时调用对应的方法。
 */
public interface IUpdateAgent {
    UpdateInfo getInfo();
    void update();
    void ignore();
}
