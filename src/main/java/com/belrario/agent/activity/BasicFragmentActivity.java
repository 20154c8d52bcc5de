package com.belrario.agent.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment界面的基类
 */
public class BasicFragmentActivity extends FragmentActivity {
}
