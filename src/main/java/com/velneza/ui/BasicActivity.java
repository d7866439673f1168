package com.velneza.ui;

import android.app.Activity;

/**
 * Both hooks are package-private, so subclasses must be in com.velneza.ui.
 */
public abstract class BasicActivity  extends Activity{

    abstract void initAllViews();
    abstract void initListener();
}
