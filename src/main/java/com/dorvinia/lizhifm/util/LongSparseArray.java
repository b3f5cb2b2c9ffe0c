package com.dorvinia.lizhifm.util;

/** The platform's long-keyed sparse array under the name the moments cache uses. */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
