package com.jaldador.Utils.Push;

import androidx.fragment.app.FragmentActivity;

/**
 * Common base of the app's screens; each screen registers itself with MyApp and, where it can
 * show a pending push, calls PushHanderActivity.checkPush once it is ready.
 */
public class BaseActivity extends FragmentActivity {
}
