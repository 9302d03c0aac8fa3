/*
 * Callbacks a Task invokes on each registered listener after updates.
 */
package swdl.SystemComponents;

public interface TaskListnerIF
{
    void progressUpdate( Task task );
    void percentUpdate( Task task );
}
