// Stand-in for AutoLayout (com.zhy.autolayout), written for this project.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app's screens. The stand-in keeps layouts as written and adds nothing to
 * AppCompatActivity.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
