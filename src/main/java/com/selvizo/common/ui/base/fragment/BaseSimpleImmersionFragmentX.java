package com.selvizo.common.ui.base.fragment;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

/**
 * The androidx fragment base whose initImmersionBar the immersion bar calls when it shows.
 */
public abstract class BaseSimpleImmersionFragmentX extends SimpleImmersionFragment {
}
