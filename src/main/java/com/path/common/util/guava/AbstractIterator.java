/*
 * Base for iterators whose subclasses supply elements one at a time from computeNext and mark the
 * end by calling endOfData. A four-state machine caches one computed element, so hasNext, peek and
 * next can be called in any mix and each element is computed once. NOT_READY means nothing is
 * cached. READY holds an element, DONE marks the end, and FAILED marks an exception thrown by
 * computeNext.
 */
package com.path.common.util.guava;

import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> extends UnmodifiableIterator<T> {
  private AbstractIterator$State state = AbstractIterator$State.NOT_READY;
  private T next;

  protected AbstractIterator() {
  }

  protected abstract T computeNext();

  protected final T endOfData() {
    this.state = AbstractIterator$State.DONE;
    return null;
  }

  @Override
  public final boolean hasNext() {
    // If an earlier computeNext threw, the state is still FAILED and every later call fails here.
    Preconditions.checkState(this.state != AbstractIterator$State.FAILED);
    switch(this.state) {
    case DONE:
      return false;
    case READY:
      return true;
    default:
      return this.tryToComputeNext();
    }
  }

  private boolean tryToComputeNext() {
    // FAILED is set first so that an exception from computeNext leaves the iterator failed rather
    // than ready.
    this.state = AbstractIterator$State.FAILED;
    this.next = this.computeNext();
    if(this.state != AbstractIterator$State.DONE) {
      this.state = AbstractIterator$State.READY;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final T next() {
    if(!this.hasNext()) {
      throw new NoSuchElementException();
    } else {
      // Back to NOT_READY so the next hasNext computes a fresh element instead of returning this
      // one again.
      this.state = AbstractIterator$State.NOT_READY;
      return this.next;
    }
  }

  public final T peek() {
    if(!this.hasNext()) {
      throw new NoSuchElementException();
    } else {
      // The state stays READY, so a following next returns this same element.
      return this.next;
    }
  }
}
