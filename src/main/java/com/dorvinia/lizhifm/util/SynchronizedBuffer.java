/*
 * Wraps LongKeyedArray so that remove, delete, removeAt, put and clear each hold this object's
 * lock; methods not overridden here run without it.
 */
package com.dorvinia.lizhifm.util;

/**
 * 对写操作加锁的线程安全版本
 */
public final class SynchronizedBuffer<E> extends LongKeyedArray<E>
{
  @Override
  public final synchronized void remove(long key)
  {
    super.remove(key);
  }

  @Override
  public final synchronized void delete(long key)
  {
    super.delete(key);
  }

  @Override
  public final synchronized void removeAt(int index)
  {
    super.removeAt(index);
  }

  @Override
  public final synchronized void put(long key, E value)
  {
    super.put(key, value);
  }

  @Override
  public final synchronized void clear()
  {
    super.clear();
  }
}
