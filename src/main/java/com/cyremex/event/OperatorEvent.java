/*
 * Event carrying one int, operator, in a public field set at construction.
 */
package com.cyremex.event;

public class OperatorEvent {

    public int operator;

    public OperatorEvent(int operator) {
        this.operator = operator;
    }
}
