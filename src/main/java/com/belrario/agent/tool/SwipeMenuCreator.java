/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.belrario.agent.tool;

/**
 * 滑动菜单接口
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
