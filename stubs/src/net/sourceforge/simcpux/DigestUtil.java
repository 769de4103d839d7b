// Replacement for the WeChat-pay sample helper DigestUtil: lower-case hex MD5 digest (a sample's package, not a served library).
package net.sourceforge.simcpux;

public final class DigestUtil {
    public static String digest(byte[] buffer) {
        return MD5.getMessageDigest(buffer);
    }
}
