package co.il.cybevel.group.consumers.interfaces;

/**
 * A form that checks its own fields, showing the errors; true when all are valid.
 */
public interface ValidatableForm {

    /**
     * Has a visible effect: each call shows the fields' errors, not only the answer.
     */
    boolean validate();
}
