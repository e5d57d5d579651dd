package request;

/**
 * The command a JSON file server task runs, as the server stores it (JSON) with the task: its
 * action ("copy", "rename", "delete", ...), the path it works on and the second path (target of a
 * copy or move).
 */
public class TaskRequest {
    public String action;
    public String path;
    public String altPath;
}
