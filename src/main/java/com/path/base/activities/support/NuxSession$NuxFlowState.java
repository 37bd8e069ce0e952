/*
 * Tracks position in the signup flow as a stack of integer states plus a one-shot current state.
 * push records a state and clears both the current and pending states. pop removes the top and, if
 * it succeeded, promotes a pending state to current. consumeState returns the current state once
 * and clears it. rewind and setStack rebuild the stack but keep the old top on top.
 */
package com.path.base.activities.support;

import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.common.util.Ln;

import java.util.LinkedList;

public class NuxSession$NuxFlowState {
    private int currentState;
    private int pendingState;
    private LinkedList<Integer> stateStack;
    final NuxSession session;

    public NuxSession$NuxFlowState(NuxSession session) {
        this.session = session;
        currentState = 0;
        stateStack = new LinkedList<Integer>();
    }

    public void push(final int state) {
        Ln.d("NUX_DEBUG - state: %s", toString());
        stateStack.addLast(state);
        currentState = 0;
        pendingState = 0;
        Ln.d("NUX_DEBUG - state: %s", toString());

    }

    public void pop(final boolean successful) {
        Ln.d("NUX_DEBUG - state: %s", toString());
        if (stateStack.size() > 0) {
            stateStack.removeLast();
        }
        // Example: after setPendingState(5), pop(true) makes currentState 5 and pop(false) makes
        // it 0; the pending state is cleared in both cases.
        if (successful && pendingState != 0)
            currentState = pendingState;
        else
            currentState = 0;
        pendingState = 0;
        Ln.d("NUX_DEBUG - state:" + toString());

    }

    public void reset() {
        currentState = 0;
        stateStack.clear();
    }

    public int peekState() {
        Ln.d("NUX_DEBUG - state: %s", toString());
        // -1 stands for an empty stack; rewind and setStack treat it as having no top state.
        return stateStack.size() == 0 ? -1 : stateStack.peekLast();
    }

    @Override
    public String toString() {
        return currentState + ";" + describeStack();
    }

    /**
     * Each entry gets a trailing comma, so a stack of 1 and 2 gives "1,2," and toString gives
     * "0;1,2,".
     */
    public String describeStack() {
        ReusableStringBuilderPool$ReusableStringBuilder sb = ReusableStringBuilderPool.getInstance().obtain();
        for (Integer state : stateStack) {
            sb.append(state.toString()).append(",");
        }
        return sb.toString();
    }

    public int consumeState() {
        int consumedState = currentState;
        if (consumedState != 0) currentState = 0;
        return consumedState;
    }

    public void setPendingState(final int pendingState) {
        this.pendingState = pendingState;
    }

    // Drops the top state and everything down to the given state, then pushes the given state and the old top back.
    public void rewind(final int stateToRewindTill) {
        currentState = 0;
        // This local copy of the top shadows the field cleared just above. Example: stack 1,2,3,4
        // and rewind(2) removes 4, 3 and 2, then pushes 2 and 4, leaving 1,2,4. If the target is
        // absent the stack empties and ends as target, old top.
        int currentState = peekState();
        if (currentState != -1) {
            stateStack.removeLast();
            while (stateStack.size() > 0) {
                int removed = stateStack.removeLast();
                if (removed == stateToRewindTill) break;
            }
            push(stateToRewindTill);
            push(currentState);
        }
    }

    public void setStack(final int... states) {
        // The old top is kept: top 4 with setStack(1,2) gives 1,2,4.
        int currentState = peekState();
        reset();
        for (int state : states) {
            push(state);
        }
        if (currentState != -1) {
            push(currentState);
        }

    }
}
