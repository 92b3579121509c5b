/*
 * Treats the long inside a StatusHolder as a set of bit flags: setStatus ORs flags in, clearStatus
 * masks them out, containStatus tests them, and checkStatusHolderContent prints all 64 bits. The
 * holder is a plain mutable object, so each helper reads the value, changes a local copy and
 * writes the whole value back.
 */
package com.evmero.common.utils;

/**
 * description: helpers to set, clear and check bit flags held in a
 * {@link StatusUtil.StatusHolder}.
 */
public class StatusUtil {

    /**
     * set the given flags
     */
    public static void setStatus(StatusUtil.StatusHolder dest, long... srcStatus) {
        if (dest == null)
            return;
        long targetStatus = dest.getStatus();
        for (long tempStatus : srcStatus) {
            targetStatus |= tempStatus;
        }
        dest.setStatus(targetStatus);
    }

    /**
     * clear target status
     */
    public static void clearStatus(StatusUtil.StatusHolder dest, long... srcStatus) {
        if (dest == null)
            return;
        long targetStatus = dest.getStatus();
        for (long tempStatus : srcStatus) {
            // Each flag is inverted and ANDed in, so clearing 0b0100 from 0b0111 leaves 0b0011;
            // bits that are not named are kept.
            tempStatus = ~tempStatus;
            targetStatus &= tempStatus;
        }
        dest.setStatus(targetStatus);
    }

    /**
     * whether the holder contains any of the given flags
     */
    public static boolean containStatus(StatusUtil.StatusHolder dest, long... srcStatus) {
        if (dest == null)
            return false;
        long targetStatus = dest.getStatus();
        boolean result = false;
        for (long tempStatus : srcStatus) {
            // A flag matches only when all of its bits are set. With status 0b0101, 0b0100 matches
            // but 0b0110 does not. A flag of 0 always matches, and passing no flags gives false.
            boolean contains = (targetStatus & tempStatus) == tempStatus;
            if (contains) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static StatusUtil.StatusHolder getNewStatusHolder() {
        return new StatusHolder();
    }

    /**
     * returns the status bits as a binary string, for debugging
     */
    public static final String checkStatusHolderContent(StatusHolder dest) {
        // Unlike the other helpers, this one has no null check, so dest must be non-null.
        long status = dest.getStatus();
        int tempStatus = 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            tempStatus = (int) ((status >> i) & 1);
            // Bits are appended lowest first, with an underscore before bits 10, 20 and so on up
            // to 60. Reversing then puts bit 63 on the left, so the string is 70 characters long:
            // a 4-bit leading group followed by six groups of 10.
            if (i % 10 == 0 && i != 0) {
                builder.append("_");
            }
            builder.append(tempStatus);
        }
        String result = builder.reverse().toString();
        LogUtils.d(LogUtils.TAG,"StatusUtil--checkStatusHolderContent s="+result); 
        return result;
    }

    /**
     * holder for status
     */
    public final static class StatusHolder {

        private long status;

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }
    }
}
