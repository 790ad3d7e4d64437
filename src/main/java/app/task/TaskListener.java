/*
 * Generic listener interface with no methods declared.
 */
package app.task;

public interface TaskListener<T> {
}
