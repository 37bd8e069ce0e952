package com.path.base.controllers;

/**
 * Common base of the app's singleton controllers.
 */
public abstract class BaseController {
    protected BaseController() {
    }
}
