/*
 * Contract for receiving a delivered ad model of type T.
 */
package biz.dalrilor.adcore;

public interface AdCallback<T extends AdModel> {
  void deliver(T ad);
}
