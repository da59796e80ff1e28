package org.ow2.petals.jbi.management;

/**
 * A step of a management process, with the undo that rolls it back.
 */
public interface Task {

    /**
     * Runs the step on the given context.
     * 
     * @param context
     *            the values shared by the steps of the process
     * @throws Exception
     *             if the step fails
     */
    void execute(Context context) throws Exception;

    /**
     * Rolls back what {@link #execute(Context)} did on the given context.
     * 
     * @param context
     *            the values shared by the steps of the process
     */
    void undo(Context context);
}
