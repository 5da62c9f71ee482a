package com.dorratia.cdk;

/**
 * 游戏事件信息。Only a parameter type of gameEventReport, which is empty here.
 */
public class EventInfo {
}
