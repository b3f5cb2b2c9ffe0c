package com.dorvinia.lizhifm.util;

import android.util.LongSparseArray;

/** The platform's long-keyed sparse array under the name the code uses. */
public class LongKeyedArray<E> extends LongSparseArray<E> {
}
