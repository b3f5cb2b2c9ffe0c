package com.dorvinia.lizhifm.subApp.views;

import android.view.View;

final class SubMenuShowListener
        implements com.h.a.a_2.a_3 {
    final SubMenuFrameLayout menu;

    SubMenuShowListener(SubMenuFrameLayout subMenuFrameLayout) {
        this.menu = subMenuFrameLayout;
    }

    @Override
    public final void a(com.h.a.a_2 animation) {
        menu.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b(com.h.a.a_2 animation) {

    }

    @Override
    public final void c(com.h.a.a_2 animation) {

    }

    @Override
    public final void d(com.h.a.a_2 animation) {

    }
}
