/*
 * Pairs an item with a string id and an integer score so that leader entries can be validated and
 * sorted, with the highest score first.
 */
package com.path.server.path;

import com.path.common.util.guava.Preconditions;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;

/**
 * Represents a score for a specific item.
 */
public class BaseItemLeader<T extends ValidateIncoming> implements ValidateIncoming, Serializable, Comparable<BaseItemLeader> {
    private static final long serialVersionUID = 1L;
    protected String id;
    protected int score;
    protected T item;

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public T getItem() {
        return item;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setItem(T item) {
        this.item = item;
    }

    @Override
    public boolean validate() {
        // A failed null check or an item whose own validate returns false ends in a
        // RuntimeException, which the catch turns into false.
        try {
            Preconditions.checkNotNull(id);
            Preconditions.checkNotNull(score);
            Preconditions.checkNotNull(item);
            if (!item.validate()) {
                throw new RuntimeException();
            }
            return true;
        } catch(RuntimeException ex) {
            return false;
        }
    }

    @Override
    public int compareTo(BaseItemLeader another) {
        // Descending by score: scores 10 and 3 give 3 - 10 = -7, so the 10 sorts first, and a null
        // argument also returns -1.
        return another == null ? -1 : (another.getScore() - getScore());
    }

}
