package com.belrario.agent.activity;

import android.app.Activity;

/**
 * 普通界面的基类
 */
public class BasicActivity extends Activity {
}
