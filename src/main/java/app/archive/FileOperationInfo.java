/*
 * Holds one file operation record: an id, an operation type, and source and target paths.
 * isValid() requires a chosen type and two non-empty paths.
 */
package app.archive;

import android.text.TextUtils;

public class FileOperationInfo {
    public enum OperateType {
        NONE, NEW, DELETE, RENAME, COPY, CUT
    }

    private int id;
    private OperateType operate = OperateType.NONE;
    private String source;
    private String target;

    public FileOperationInfo() {
    }


    public int getId() {
        return id;
    }

    public void setId(int i) {
        this.id = i;
    }

    public OperateType getOperate() {
        return operate;
    }

    public void setOperate(OperateType operateType) {
        this.operate = operateType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * A new instance is invalid, because operate starts as NONE and both paths are null.
     */
    public boolean isValid() {
        return operate != OperateType.NONE
                && !TextUtils.isEmpty(source)
                && !TextUtils.isEmpty(target);
    }
}
