package app.norvavan;

/**
 * Operation names as string constants. Code that matches operations by these values relies on the
 * exact spelling.
 */
public class FileOperation
{
    // The target is a folder. List the files of the folder.
    public static final String LIST = "list";
    // Create a new empty folder
    public static final String CREATE_FOLDER = "createFolder";
    // Return the content of the target file.
    public static final String GET_CONTENT = "getContent";
    // Rename the file
    public static final String RENAME = "rename";
    // Copy the file
    public static final String COPY = "copy";
    // Move the file
    public static final String MOVE = "move";
    // Edit a text file
    public static final String EDIT = "edit";
    // Compress multiple items into an archive
    public static final String COMPRESS = "compress";

    // Extract a compressed file
    public static final String EXTRACT = "extract";
    // Download multiple files
    public static final String DOWNLOAD_MULTIPLE = "downloadMultiple";
    // Download file
    public static final String DOWNLOAD = "download";

    public static final String REMOVE = "remove";
}
