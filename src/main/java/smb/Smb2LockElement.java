package smb;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.hierynomus.mssmb2.SMB2LockFlag;

/**
 * 对于各自访问文件的多个客户端之间协调访问，加锁是必要的。
 */
public class Smb2LockElement {

    // allowed lock flag combinations
    public static final List<EnumSet<SMB2LockFlag>> LOCK_FLAG_SETS;

    public final long offset;
    public final long length;
    public final Set<SMB2LockFlag> lockFlags;

    static {
        // Only these five sets are accepted: shared or exclusive, each optionally with
        // fail-immediately, or unlock on its own.
        LOCK_FLAG_SETS = Arrays.asList(EnumSet.of(SMB2LockFlag.SMB2_LOCKFLAG_SHARED_LOCK), EnumSet.of(SMB2LockFlag.SMB2_LOCKFLAG_EXCLUSIVE_LOCK), EnumSet.of(SMB2LockFlag.SMB2_LOCKFLAG_SHARED_LOCK, SMB2LockFlag.SMB2_LOCKFLAG_FAIL_IMMEDIATELY), EnumSet.of(SMB2LockFlag.SMB2_LOCKFLAG_EXCLUSIVE_LOCK, SMB2LockFlag.SMB2_LOCKFLAG_FAIL_IMMEDIATELY), EnumSet.of(SMB2LockFlag.SMB2_LOCKFLAG_UNLOCK));
    }

    /**
     * @param offset    the byte offset within the file of that region.
     * @param length    the length, in bytes, of the region to lock.
     * @param lockFlags A flags field that indicates the type of lock operation to be performed
     */
    public Smb2LockElement(final long offset, final long length, final Set<SMB2LockFlag> lockFlags) {
        // Offset and length are stored unchecked, so any long value is accepted.
        this.offset = offset;
        this.length = length;
        // Null maps to an empty set, and no empty set is in the allowed list. Null or empty flags
        // therefore end in IllegalArgumentException.
        Set<SMB2LockFlag> lFlags = lockFlags != null ? EnumSet.copyOf(lockFlags) : EnumSet.noneOf(SMB2LockFlag.class);
        if (!LOCK_FLAG_SETS.contains(lFlags)) {
            throw new IllegalArgumentException("Invalid lock flags combination. Check SMB2 document 2.2.26.1 SMB2_LOCK_ELEMENT Structure.");
        }

        this.lockFlags = lockFlags;
    }

    @Override
    public String toString() {
        return "SMB2LockElement{" + "offset=" + offset + ", length=" + length + ", lockFlags=" + lockFlags + '}';
    }

    public long getLength() {
        return length;
    }

    public Set<SMB2LockFlag> getLockFlags() {
        return lockFlags;
    }

    public long getOffset() {
        return offset;
    }
}
