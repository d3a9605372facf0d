package com.cyremex.event;

/**
 * A forage item was checked or unchecked on the basis-two screen.
 */
public class BasisTwoEvent {

    private String name;
    private boolean checked;

    public BasisTwoEvent(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
