package com.selvizo.common.app;

import android.app.Application;

/**
 * Init hook of a component module; App calls init once at start for each module it lists.
 */
public interface IComponentApplication {
    void init(Application app);
}
