package com.dorvinia.lizhifm.barrage;

/** A presenter: the logic behind a view, kept out of it. */
public abstract class BasePresenter {
}
