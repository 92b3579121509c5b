/*
 * Turns the raw check response text into an UpdateInfo, or throws.
 */
package com.evtatro.upgrade;

/**
 * 将得到的结果解析成要的升级信息
 */
public interface IUpdateParser {
    UpdateInfo parse(String result) throws Exception;
}
