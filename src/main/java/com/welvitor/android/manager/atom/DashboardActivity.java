package com.welvitor.android.manager.atom;

import android.app.Activity;

/**
 * The base of the knowledge-base screens (MiniKnowledgeActivity, MiniKnowledgeDetileActivity):
 * plain activities that reach the knowledge host themselves and go back with their home button.
 */
public class DashboardActivity extends Activity {
}
